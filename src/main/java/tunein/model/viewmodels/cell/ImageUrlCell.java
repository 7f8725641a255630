package tunein.model.viewmodels.cell;

/**
 * An image that links to its action; shown as a SquareImageCell.
 */
public class ImageUrlCell extends SquareImageCell {
    @Override
    public int getViewType() {
        return 6;
    }
}
