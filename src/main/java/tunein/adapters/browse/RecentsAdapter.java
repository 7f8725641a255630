/*
 * Cursor adapter that shows each cursor row as a square cell with a title, subtitle and logo
 * image. newView inflates the cell and attaches a ViewHolder for its four view ids; bindView then
 * reads the row's columns by name into those views and keeps the guide id as the holder's model.
 */
package tunein.adapters.browse;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;
import tunein.library.R;

import utility.ViewHolder;

public class RecentsAdapter
  extends CursorAdapter
{
  private static final int[] VIEW_IDS = { R.id.square_cell_layout, R.id.square_image, R.id.title, R.id.subtitle };
  private LayoutInflater mInflater;
  
  public RecentsAdapter(Context context, Cursor cursor, int flags)
  {
    super(context, cursor, flags);
    this.mInflater = LayoutInflater.from(context);
  }
  
  private String getString(Cursor cursor, String columnName)
  {
    // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column, so
    // the cursor must include title, subtitle, logoUrl and guideId.
    return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
  }
  
  public void bindView(View view, Context context, Cursor cursor)
  {
    ViewHolder holder = ViewHolder.from(view);
    holder.getTextView(R.id.title).setText(getString(cursor, "title"));
    holder.getTextView(R.id.subtitle).setText(getString(cursor, "subtitle"));
    // The cast requires the layout's square_image view to be a VolleyImageLoaderImageView.
    VolleyImageLoader.loadImageView((VolleyImageLoaderImageView)holder.getImageView(R.id.square_image), getString(cursor, "logoUrl"), R.color.image_placeholder);
    holder.setModel(getString(cursor, "guideId"));
  }
  
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    View view = this.mInflater.inflate(R.layout.square_image_cell, parent, false);
    view.setTag(new ViewHolder(view, VIEW_IDS, null));
    return view;
  }
}
