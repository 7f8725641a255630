package tunein.ui.actvities.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Lists trace IDs. The row whose text is "+ Add ID..." is the add action and is drawn bold.
 */
class IdsAdapter
  extends ArrayAdapter<String>
{
  public IdsAdapter(Context context, List<String> ids)
  {
    super(context, 0, ids);
  }
  
  public View getView(int position, View convertView, ViewGroup parent)
  {
    String item = (String)getItem(position);
    ViewHolder holder;
    if (convertView == null)
    {
      holder = new ViewHolder();
      convertView = LayoutInflater.from(getContext()).inflate(2130903390, parent, false);
      holder.tvId = ((TextView)convertView.findViewById(2131887084));
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    holder.tvId.setText(item);
    // Style 1 is bold and 0 is normal. Both branches are needed because a recycled row keeps its
    // previous typeface.
    if ("+ Add ID...".equals(item)) {
      holder.tvId.setTypeface(null, 1);
    } else {
      holder.tvId.setTypeface(null, 0);
    }
    return convertView;
  }
}
