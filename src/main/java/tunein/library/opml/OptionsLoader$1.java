package tunein.library.opml;

class OptionsLoader$1 implements OptionsLoader.OptionsLoaderListener {
    final OptionsLoader loader;
    final String sourceTag;

    OptionsLoader$1(OptionsLoader loader, String sourceTag) {
        this.loader = loader;
        this.sourceTag = sourceTag;
    }

    /**
     * The state is ignored; after options load, the config refresh runs with true and keeps the
     * original source tag.
     */
    public void onOptionsLoaded(OptionsQueryEvents.OptionsState state) {
        this.loader.refreshConfig(true, this.sourceTag);
    }
}
