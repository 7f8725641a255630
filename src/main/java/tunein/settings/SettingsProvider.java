/*
 * Adapts OptionsSettings to the OptionsSettingsProvider interface, handing back the last remote
 * config fetch time, its version and the config time-to-live in seconds by direct delegation.
 */
package tunein.settings;

class SettingsProvider implements OptionsSettingsProvider
{
    @Override
    public long getLastFetchedRemoteTime() {
        return OptionsSettings.getLastFetchedRemoteAppConfig();
    }

    @Override
    public String getLastFetchedRemoteVersion() {
        return OptionsSettings.getLastFetchedRemoteVersion();
    }

    @Override
    public int getRemoteTtlSeconds() {
        return OptionsSettings.getTtlDurationAppConfig();
    }
}
