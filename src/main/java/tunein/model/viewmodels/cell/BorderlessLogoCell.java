package tunein.model.viewmodels.cell;

/**
 * A logo cell; shown as a SquareImageCell.
 */
public class BorderlessLogoCell extends SquareImageCell {
    @Override
    public int getViewType() {
        return 3;
    }
}
