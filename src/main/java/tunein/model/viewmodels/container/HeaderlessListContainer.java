/*
 * A list container with no header and layout id 0.
 */
package tunein.model.viewmodels.container;

public class HeaderlessListContainer extends ListContainer {
    protected int getLayoutId() {
        return 0;
    }

    public boolean hasHeader() {
        return false;
    }
}
