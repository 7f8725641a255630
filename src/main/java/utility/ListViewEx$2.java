package utility;

/**
 * Runnable that defers removeLogos on the captured list until it is run.
 */
class ListViewEx$2 implements Runnable {
    final ListViewEx listView;

    ListViewEx$2(ListViewEx ex1) {
        listView = ex1;
    }

    public void run() {
        listView.removeLogos();
    }
}
