/*
 * Runs a one-time action against the audio session. The constructor registers a listener with the
 * session controller, and that registration also asks the audio service to send its status again.
 * The first full session update calls run once; metadata and position updates are ignored. finish
 * posts the cleanup to the main thread, either right after run or later if the subclass called
 * deferFinish.
 */
package tunein.audio.audiosession;

import android.os.Handler;
import android.os.Looper;

import tunein.audio.audiosession.model.AudioSession;
import tunein.log.LogHelper;

/**
 * A command on the audio session: made with the session controller, it waits for the next session
 * update and runs once with that session, then lets go of the controller.
 */
public abstract class AudioSessionCommand {
    private static final String LOG_TAG = LogHelper.getTag(AudioSessionCommand.class);

    private final String mDescription;
    private final AudioSessionController mSessionController;
    private final SessionListener mListener;
    /**
     * Bound to the main looper, so the cleanup runs on the main thread no matter which thread
     * calls finish.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set before run and never cleared here, so later session updates do not run the command
     * again.
     */
    private boolean mRunning;
    /**
     * Read right after run returns, so deferFinish only takes effect when it is called from inside
     * run.
     */
    private boolean mDeferFinish;

    static class SessionListener implements AudioSessionController.AudioSessionListener
    {
        private final AudioSessionCommand outerClass;

        private SessionListener(AudioSessionCommand outerClass)
        {
            this.outerClass = outerClass;
        }

        public void onAudioMetadataUpdate(AudioSession session)
        {
        }

        public void onAudioPositionUpdate(AudioSession session)
        {
        }

        public void onAudioSessionUpdated(AudioSession audioSession)
        {
            // Example: if two session updates arrive before the cleanup runs, the first one runs
            // the command and the second finds mRunning true and is skipped.
            if(!AudioSessionCommand.isRunning(outerClass))
            {
                LogHelper.d(AudioSessionCommand.getLogTag(), "Running command: %s", AudioSessionCommand.getDescription(outerClass) );
                AudioSessionCommand.setRunning(outerClass, true);
                outerClass.run(audioSession);
                if(!AudioSessionCommand.shouldDeferFinish(outerClass))
                {
                    outerClass.finish();
                }
            }
        }
    }

    public AudioSessionCommand(String description, AudioSessionController sessionController) {
        mDescription = description;
        mSessionController = sessionController;
        mListener = new SessionListener(this);
        sessionController.addSessionListener(mListener);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    static String getDescription(AudioSessionCommand command) {
        return command.mDescription;
    }

    static AudioSessionController getSessionController(AudioSessionCommand command) {
        return command.mSessionController;
    }

    static SessionListener getListener(AudioSessionCommand command) {
        return command.mListener;
    }

    static boolean isRunning(AudioSessionCommand command) {
        return command.mRunning;
    }

    static void setRunning(AudioSessionCommand command, boolean running) {
        command.mRunning = running;
    }

    static boolean shouldDeferFinish(AudioSessionCommand command) {
        return command.mDeferFinish;
    }

    protected abstract void run(AudioSession audioSession);

    /**
     * Called from run when the command ends later, in a callback that calls finish.
     */
    protected void deferFinish() {
        mDeferFinish = true;
    }

    public void finish() {
        // Posted rather than run inline, so the cleanup happens after the listener callback that
        // called finish has returned.
        mHandler.post(new CommandCleanupRunnable(this));
    }

    protected void onFinished() {
        LogHelper.d(LOG_TAG, "Finished command: %s", mDescription);
    }
}
