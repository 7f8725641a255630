package tunein.model.viewmodels.cell;

/**
 * A square image cell for a dated item; shown as a SquareImageCell.
 */
public class CalendarImageCell extends SquareImageCell {
    @Override
    public int getViewType() {
        return 0;
    }
}
