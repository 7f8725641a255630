package utility;

/**
 * Carries the list and flag until the runnable executes.
 */
class ListViewEx$1 implements Runnable {
    final ListViewEx listView;
    final boolean show;

    ListViewEx$1(ListViewEx ex1, boolean flag) {
        listView = ex1;
        show = flag;
    }

    /**
     * The flag is the one captured at construction.
     */
    public void run() {
        ListViewEx._access$000(listView, show);
    }
}
