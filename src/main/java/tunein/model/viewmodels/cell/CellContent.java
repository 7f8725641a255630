package tunein.model.viewmodels.cell;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tunein.model.viewmodels.ContentAttribute;

/**
 * A block of text and "name: text" attributes inside a cell.
 */
public class CellContent {
    @Expose
    @SerializedName("Text")
    private String mText;
    @Expose
    @SerializedName("Attributes")
    private ContentAttribute[] mAttributes;

    public String getText() {
        return mText;
    }

    public ContentAttribute[] getAttributes() {
        return mAttributes;
    }
}
