package tunein.base.views;

/**
 * One row of a ListDialog: the text shown and the work done when the row is picked.
 */
public class ContextMenuItem {
    private final String mTitle;
    private final Runnable mAction;

    public ContextMenuItem(String title, Runnable action) {
        mTitle = title;
        mAction = action;
    }

    public String getTitle() {
        return mTitle;
    }

    public void run() {
        if (mAction != null) {
            mAction.run();
        }
    }
}
