// Stand-in for the leanback library's ListRowPresenter: a row of cards.
package android.support.v17.leanback.widget;

public class ListRowPresenter extends RowPresenter {
}
