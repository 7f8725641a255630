package tunein.model.viewmodels.cell;

/**
 * A game between two sides; shown as a MiniGameCell.
 */
public class GameCell extends MiniGameCell {
    @Override
    public int getViewType() {
        return 24;
    }
}
