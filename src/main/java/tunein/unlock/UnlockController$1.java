/*
 * Audio session command that resumes playback after an unlock. When the session exists and is not
 * active, it plays with the auto-restart item token; a null or already active session is left
 * alone.
 */
package tunein.unlock;

import tunein.analytics.AnalyticsSettings;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audiosession.AudioSessionCommand;
import tunein.audio.audiosession.AudioSessionController;
import tunein.audio.audiosession.model.AudioSession;

final class UnlockController$1 extends AudioSessionCommand
{
    UnlockController$1(final String s, final AudioSessionController audioSessionController) {
        super(s, audioSessionController);
    }
    
    @Override
    protected void run(final AudioSession audioSession) {
        if (audioSession != null && !audioSession.isActive()) {
            audioSession.play(new TuneConfig().withItemToken(AnalyticsSettings.getItemTokenAutoRestart()));
        }
    }
}
