package tunein.model.viewmodels.cell;

/**
 * A game being played; shown as a MiniGameCell.
 */
public class EnhancedLiveGameCell extends MiniGameCell {
    @Override
    public int getViewType() {
        return 25;
    }
}
