package tunein.library.opml;

import java.util.Map;

class OptionsListener implements OptionsQueryEvents {
    final OptionsLoader loader;

    OptionsListener(OptionsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onOptionsAvailable(Map<String, String> map, OptionsQueryEvents.OptionsState state) {
        // These three calls run in this order; on failure only the last one runs, with FAIL.
        OptionsLoader._access$100(this.loader);
        OptionsLoader._access$200(this.loader);
        OptionsLoader._access$300(this.loader, state);
    }

    @Override
    public void onOptionsFailed() {
        OptionsLoader._access$300(this.loader, OptionsQueryEvents.OptionsState.FAIL);
    }
}
