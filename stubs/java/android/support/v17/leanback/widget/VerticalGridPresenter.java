// Stand-in for the leanback library's VerticalGridPresenter: a grid of so many columns.
package android.support.v17.leanback.widget;

public class VerticalGridPresenter extends RowPresenter {
    private int mNumColumns = 1;

    public void setNumberOfColumns(int numColumns) {
        mNumColumns = numColumns;
    }

    public int getNumberOfColumns() {
        return mNumColumns;
    }
}
