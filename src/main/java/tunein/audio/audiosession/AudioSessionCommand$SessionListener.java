package tunein.audio.audiosession;

import tunein.audio.audiosession.model.AudioSession;
import tunein.log.LogHelper;

class SessionListener implements AudioSessionController$AudioSessionListener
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
        // The running flag makes this run once: only the first session update runs the command,
        // and later updates do nothing until the flag is cleared.
        if(!AudioSessionCommand.isRunning(outerClass))
        {
            LogHelper.d(AudioSessionCommand.getLogTag(), "Running command: %s", AudioSessionCommand.getDescription(outerClass) );
            AudioSessionCommand.setRunning(outerClass, true);
            outerClass.run(audioSession);
            // When finish is deferred, some other callback has to call finish later.
            if(!AudioSessionCommand.shouldDeferFinish(outerClass))
            {
                outerClass.finish();
            }
        }
    }
}
