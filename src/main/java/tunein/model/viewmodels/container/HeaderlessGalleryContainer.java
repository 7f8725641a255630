/*
 * A gallery container with the headerless layout, reporting view type 9.
 */
package tunein.model.viewmodels.container;

public class HeaderlessGalleryContainer extends GalleryContainer {
    protected int getLayoutId() {
        return R.layout.headerless_gallery_container;
    }

    public int getViewType() {
        return 9;
    }
}
