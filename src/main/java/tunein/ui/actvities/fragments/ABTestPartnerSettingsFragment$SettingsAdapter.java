package tunein.ui.actvities.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class SettingsAdapter extends ArrayAdapter<tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem> {

	public View getView(int i, View view, ViewGroup viewgroup) {
		tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem settingitem = (tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem)getItem(i);
		tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.ViewHolder viewholder;
		// Rows are recycled, so the holder is created only for a freshly inflated view and is read
		// back from the tag otherwise.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(0x7f030104, viewgroup, false);
			viewholder = new tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.ViewHolder();
			viewholder.tvKey = (TextView)view.findViewById(0x7f120330);
			viewholder.tvValue = (TextView)view.findViewById(0x7f120193);
			view.setTag(viewholder);
		} else {
			viewholder = (tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.ViewHolder)view.getTag();
		}
		viewholder.tvKey.setText(settingitem.key);
		viewholder.tvValue.setText(settingitem.value);
		// overridden settings are highlighted in yellow
		if (settingitem.modified) {
			view.setBackgroundColor(0xffffff00);
		} else {
			// -1 is 0xFFFFFFFF, opaque white. It must be set explicitly because a recycled row may
			// still carry the yellow of a modified item.
			view.setBackgroundColor(-1);
		}
		return view;
	}

	public SettingsAdapter(Context context, ArrayList<tunein.ui.actvities.fragments.ABTestPartnerSettingsFragment.SettingItem> arraylist) {
		super(context, 0, arraylist);
	}
}
