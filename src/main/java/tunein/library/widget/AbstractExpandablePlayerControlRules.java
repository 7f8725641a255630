package tunein.library.widget;

/**
 * Which player buttons a widget of a given width shows; a wider widget shows more of them, and
 * only a widget of an app that can record shows the record button.
 */
public abstract class AbstractExpandablePlayerControlRules {
    public abstract boolean showButtonPlayPause();

    public abstract boolean showButtonStop();

    public abstract boolean showButtonRecord();

    public abstract boolean showButtonRewind();

    public abstract boolean showButtonFastForward();
}
