package tunein.model.viewmodels.cell;

/**
 * A tile of a brick wall of tiles; shown as a TileCell.
 */
public class BrickCell extends TileCell {
    @Override
    public int getViewType() {
        return 23;
    }
}
