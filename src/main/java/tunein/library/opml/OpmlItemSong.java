package tunein.library.opml;

/**
 * A line of the catalog naming a song.
 */
public class OpmlItemSong extends OpmlItemText {
    public OpmlItemSong(String name) {
        super(name);
    }
}
