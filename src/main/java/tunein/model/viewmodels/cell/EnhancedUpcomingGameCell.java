package tunein.model.viewmodels.cell;

/**
 * A game to come; shown as a MiniGameCell.
 */
public class EnhancedUpcomingGameCell extends MiniGameCell {
    @Override
    public int getViewType() {
        return 26;
    }
}
