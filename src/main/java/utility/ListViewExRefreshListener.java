package utility;

/**
 * Told when a person pulls a ListViewEx down past its top to reload it.
 */
public interface ListViewExRefreshListener {
    void onRefresh(ListViewEx listView);
}
