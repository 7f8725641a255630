/*
 * A gallery container that uses the compact layout and reports view type 22.
 */
package tunein.model.viewmodels.container;

public class CompactGalleryContainer extends GalleryContainer {
    protected int getLayoutId() {
        return R.layout.compact_gallery_container;
    }

    public int getViewType() {
        return 22;
    }
}
