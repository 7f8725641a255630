package utility;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a list row looked up once, kept as the row's tag, with the model the row shows.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private Object mModel;

    public ViewHolder(View row, int[] ids, Object model) {
        for (int id : ids) {
            mViews.put(id, row.findViewById(id));
        }
        mModel = model;
    }

    public static ViewHolder from(View row) {
        return (ViewHolder) row.getTag();
    }

    public View getView(int id) {
        return mViews.get(id);
    }

    public TextView getTextView(int id) {
        return (TextView) mViews.get(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) mViews.get(id);
    }

    public void setModel(Object model) {
        mModel = model;
    }
}
