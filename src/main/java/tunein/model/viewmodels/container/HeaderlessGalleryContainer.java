package tunein.model.viewmodels.container;

/**
 * Gallery variant with its own layout and view type; binding comes from GalleryContainer.
 */
public class HeaderlessGalleryContainer extends GalleryContainer {
    protected int getLayoutId() {
        return 2130903354;
    }

    public int getViewType() {
        return 9;
    }
}
