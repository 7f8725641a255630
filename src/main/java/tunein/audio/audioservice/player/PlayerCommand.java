/*
 * Base for a cancellable unit of player work. run calls the subclass's onRun only if cancel has
 * not happened first, and cancel sets the flag and then calls the onCancel hook. finish asserts
 * the main thread and warns if called after cancellation.
 */
package tunein.audio.audioservice.player;

import tunein.log.LogHelper;
import tunein.utils.AsyncUtil;

public abstract class PlayerCommand {
    
    private static final String LOG_TAG = LogHelper.getTag(PlayerCommand.class);
    
    private boolean mIsCancelled;
    
    public final void cancel() {
        LogHelper.d(LOG_TAG, "Cancelled");
        mIsCancelled = true;
        onCancel();
    }
    
    /**
     * A cancel that arrives after onRun has started does not stop it; onRun must check isCancelled
     * itself.
     */
    public final void run() {
        if (!mIsCancelled) {
            onRun();
        }
    }
    
    protected abstract void onRun();
    
    protected void finish() {

        AsyncUtil.assertOnMainThread();

        if (mIsCancelled) {
            LogHelper.w(LOG_TAG, "Should not be calling finish if cancelled?");
        }
        
    }
    
    protected boolean isCancelled() {
        return mIsCancelled;        
    }
    
    protected void onCancel() {
    }

    
}
