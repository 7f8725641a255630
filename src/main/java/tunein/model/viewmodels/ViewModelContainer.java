package tunein.model.viewmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import tunein.model.viewmodels.cell.ViewModelContainerFooterCell;

/**
 * A titled group of cells. In a list it shows as its header row, its cells (unless it shows them
 * in its own horizontal row) and a footer row.
 */
public abstract class ViewModelContainer extends ViewModel {
    @Expose
    @SerializedName("Children")
    protected ViewModelCell[] mCells;
    @Expose
    @SerializedName("Pivot")
    protected ViewModelContainerNavigation mPivot;

    public void setCells(ViewModelCell[] cells) {
        mCells = cells;
    }

    public List<ViewModelCell> getChildren() {
        return mCells == null ? Collections.<ViewModelCell>emptyList() : Arrays.asList(mCells);
    }

    public ViewModelContainerNavigation getViewModelPivot() {
        return mPivot;
    }

    /**
     * Where the pivot shows: 0 in the header row, 1 in the footer row.
     */
    public int getNavigationPosition() {
        return 0;
    }

    public String getLogoUrlForToolbarColor() {
        return null;
    }

    public boolean hasHeader() {
        return true;
    }

    public boolean scrollsHorizontally() {
        return false;
    }

    @Override
    public List<IViewModel> getViewModelItems() {
        List<IViewModel> items = new ArrayList<>();
        if (hasHeader()) {
            items.add(this);
        }
        if (!scrollsHorizontally()) {
            items.addAll(getChildren());
        }
        ViewModelContainerFooterCell footer = new ViewModelContainerFooterCell();
        if (getNavigationPosition() == 1) {
            footer.mContainerNavigation = mPivot;
        }
        items.add(footer);
        return items;
    }
}
