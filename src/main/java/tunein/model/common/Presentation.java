package tunein.model.common;

/**
 * The "Presentation" of a reply: how its items are laid out.
 */
public class Presentation {
    public enum PresentationType {
        LivePlaylistTile
    }
}
