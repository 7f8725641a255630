package tunein.settings;

/**
 * The stored values that decide whether the app config is fetched again.
 */
public interface OptionsSettingsProvider {
    /** Milliseconds since the epoch of the last remote fetch, 0 if none. */
    long getLastFetchedRemoteTime();

    /** App version that made the last remote fetch. */
    String getLastFetchedRemoteVersion();

    /** Time to live of the stored config in seconds, 0 if unknown. */
    int getRemoteTtlSeconds();
}
