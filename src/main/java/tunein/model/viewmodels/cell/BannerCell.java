package tunein.model.viewmodels.cell;

/**
 * A banner image with a title; shown as a SquareImageCell.
 */
public class BannerCell extends SquareImageCell {
    @Override
    public int getViewType() {
        return 12;
    }
}
