package tunein.model.viewmodels;

/**
 * An item of a view-model list: a cell or a container.
 */
public interface IViewModel {
    String getTitle();

    boolean isLocked();

    /**
     * The item's index in ViewModelParser.VIEW_TYPES.
     */
    int getViewType();
}
