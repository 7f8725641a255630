package tunein.audio.audiosession;

/**
 * The UI side of the audio session. Only the config refresh is part of the build so far.
 */
public class AudioSessionController {
    private static AudioSessionController sInstance;

    public static synchronized AudioSessionController getInstance() {
        if (sInstance == null) {
            sInstance = new AudioSessionController();
        }
        return sInstance;
    }

    /**
     * Hands the current configuration to the audio service. No audio service is in the build
     * yet, so there is nothing to refresh; the audio session issue fills this in.
     */
    public void configRefresh() {
    }
}
