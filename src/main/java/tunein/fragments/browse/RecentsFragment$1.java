package tunein.fragments.browse;

/**
 * Keeps the fragment and id so run() can forward both later.
 */
class RecentsFragment$1
        implements Runnable {

    final RecentsFragment fragment;
    final long id;

    RecentsFragment$1(RecentsFragment fragment, long l) {
        this.fragment = fragment;
        id = l;
    }

    @Override
    public void run() {
        RecentsFragment._access$000(fragment,id);
    }
}
