package tunein.library.widget;

/**
 * Applies a stored focusable flag to the given AbsSeekBar when run, so the change can be posted
 * and done later.
 */
class FocusableRunnable implements Runnable {
    final AbsSeekBar seekBar;
    final boolean focusable;

    FocusableRunnable(AbsSeekBar seekBar, boolean focusable) {
        this.seekBar = seekBar;
        this.focusable = focusable;
    }

    @Override
    public void run() {
        this.seekBar.setFocusable(this.focusable);
    }
}
