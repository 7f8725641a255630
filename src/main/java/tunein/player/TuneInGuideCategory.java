package tunein.player;

/**
 * What a guide item or a catalog level stands for; the int form is the ordinal.
 */
public enum TuneInGuideCategory {
    Unknown,
    Browse,
    Station,
    Search,
    Recents,
    NowPlaying,
    Recordings;

    public static TuneInGuideCategory fromInt(int value) {
        TuneInGuideCategory[] values = values();
        return value >= 0 && value < values.length ? values[value] : Unknown;
    }
}
