package tunein.adapters.browse;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import tunein.base.network.util.VolleyImageLoader;
import tunein.base.network.util.VolleyImageLoaderImageView;

import utility.ViewHolder;

/**
 * Cursor adapter for recents rows; the cursor must hold title, subtitle, logoUrl and guideId
 * columns.
 */
public class RecentsAdapter
  extends CursorAdapter
{
  /**
   * Ids ViewHolder looks up once per row; bindView uses three of them.
   */
  private static final int[] VIEW_IDS = { 2131886949, 2131886950, 2131886951, 2131887011 };
  private LayoutInflater mInflater;
  
  public RecentsAdapter(Context context, Cursor cursor, int flags)
  {
    super(context, cursor, flags);
    this.mInflater = LayoutInflater.from(context);
  }
  
  private String getString(Cursor cursor, String columnName)
  {
    // Throws IllegalArgumentException if the cursor lacks the column.
    return cursor.getString(cursor.getColumnIndexOrThrow(columnName));
  }
  
  public void bindView(View view, Context context, Cursor cursor)
  {
    ViewHolder holder = ViewHolder.from(view);
    holder.getTextView(2131886951).setText(getString(cursor, "title"));
    holder.getTextView(2131887011).setText(getString(cursor, "subtitle"));
    // The layout's view for this id must be a VolleyImageLoaderImageView, or the cast throws.
    VolleyImageLoader.loadImageView((VolleyImageLoaderImageView)holder.getImageView(2131886950), getString(cursor, "logoUrl"), 2131689811);
    holder.setModel(getString(cursor, "guideId"));
  }
  
  public View newView(Context context, Cursor cursor, ViewGroup parent)
  {
    View view = this.mInflater.inflate(2130903346, parent, false);
    // The holder is stored as the tag so bindView can reuse its cached views.
    view.setTag(new ViewHolder(view, VIEW_IDS, null));
    return view;
  }
}
