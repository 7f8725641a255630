package tunein.library.opml;

import java.util.Map;

/**
 * Outcome of an OptionsQuery.
 */
public interface OptionsQueryEvents {
    /**
     * Where the applied options came from.
     */
    enum OptionsState {
        /** Fresh reply from the server. */
        REMOTE,
        /** Stored server reply, still within its TTL. */
        LOCAL_CACHE,
        /** Server failed; stored reply used. */
        REMOTE_FAIL_LOCAL_CACHE,
        /** Bundled snapshot used without asking the server. */
        DEFAULT_SNAPSHOT,
        /** Server failed and no stored reply; bundled snapshot used. */
        REMOTE_FAIL_NO_LOCAL_CACHE_DEFAULT_SNAPSHOT,
        /** No options at all. */
        FAIL
    }

    void onOptionsAvailable(Map<String, String> options, OptionsState state);

    void onOptionsFailed();
}
