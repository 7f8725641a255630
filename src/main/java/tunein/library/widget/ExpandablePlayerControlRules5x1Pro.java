package tunein.library.widget;

/**
 * Five cells wide, with recording: every button.
 */
public class ExpandablePlayerControlRules5x1Pro extends ExpandablePlayerControlRules4x1Pro {
    @Override
    public boolean showButtonFastForward() {
        return true;
    }
}
