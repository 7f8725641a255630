package tunein.fragments.browse;

/**
 * Runnable that forwards to _access$100 with the captured fragment.
 */
class RecentsFragment$2 implements Runnable {
    final RecentsFragment fragment;

    RecentsFragment$2(RecentsFragment recentsfragment) {
        fragment = recentsfragment;
    }

    @Override
    public void run() {
        RecentsFragment._access$100(fragment);
    }
}
