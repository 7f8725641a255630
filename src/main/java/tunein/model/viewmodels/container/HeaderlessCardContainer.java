/*
 * A headerless list container with layout id 0. Its toolbar-colour logo URL is the first non-null
 * one found among its cells, or null when no cell has one or there are no cells.
 */
package tunein.model.viewmodels.container;

import tunein.model.viewmodels.ViewModelCell;

public class HeaderlessCardContainer extends ListContainer {
    protected int getLayoutId() {
        return 0;
    }

    public String getLogoUrlForToolbarColor() {
        if (this.mCells != null) {
            for (ViewModelCell child : this.mCells) {
                if (child.getLogoUrlForToolbarColor() != null) {
                    return child.getLogoUrlForToolbarColor();
                }
            }
        }
        return null;
    }

    public boolean hasHeader() {
        return false;
    }
}
