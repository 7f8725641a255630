package tunein.ui.actvities.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;
import tunein.utils.ABTestSettingsController;

/**
 * The developer partner settings: every config key and value the options query gives (overrides
 * merged in and marked), an add row, and editing a value as an override.
 */
public class ABTestPartnerSettingsFragment extends ListFragment {
    private static final String ADD_NEW = "+ Add New...";
    private static final String TAG = "abtestPartnerSettings";

/**
 * One list row: a setting key, its value, and whether it is highlighted as modified.
 */
static class SettingItem {

	public String key;
	public boolean modified = false;
	public String value;

	public SettingItem(String s, String s1, boolean flag) {
		super();
		key = s;
		value = s1;
		modified = flag;
	}
}

/**
 * Caches the key and value TextViews of a row between getView calls.
 */
static class ViewHolder
{

    TextView tvKey;
    TextView tvValue;

    ViewHolder()
    {
    }
}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setOnItemClickListener(new SettingsOnItemClickListener(this));
        _access$300(this);
    }

    /** "+ Add New..." first, then the settings by key. */
    static void _access$000(ABTestPartnerSettingsFragment fragment, Map<String, String> options) {
        Map<String, String> overrides = ABTestSettingsController.getAllPartnerSettingsOverride();
        ArrayList<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(ADD_NEW, "", false));
        for (Map.Entry<String, String> entry : new TreeMap<>(options).entrySet()) {
            items.add(new SettingItem(entry.getKey(), entry.getValue(), overrides != null && overrides.containsKey(entry.getKey())));
        }
        _access$100(fragment, items);
    }

    static void _access$100(ABTestPartnerSettingsFragment fragment, ArrayList<SettingItem> items) {
        if (fragment.getActivity() != null) {
            fragment.setListAdapter(new SettingsAdapter(fragment.getActivity(), items));
        }
    }

    /** Applies the overrides to the app's config. */
    static void _access$200(ABTestPartnerSettingsFragment fragment) {
        OptionsLoader.getInstance().refreshConfig(true, TAG);
    }

    /** Lists the options again. */
    static void _access$300(ABTestPartnerSettingsFragment fragment) {
        new OptionsQuery(TAG, new ABTestPartnerSettingsFragment$1(fragment)).fetch();
    }

    static SettingItem _access$500(ABTestPartnerSettingsFragment fragment, int position) {
        return (SettingItem) fragment.getListAdapter().getItem(position);
    }

    static void _access$600(ABTestPartnerSettingsFragment fragment) {
        LinearLayout layout = new LinearLayout(fragment.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText keyText = new EditText(fragment.getActivity());
        keyText.setId(R.id.abtest_key_input);
        keyText.setHint("key");
        EditText valueText = new EditText(fragment.getActivity());
        valueText.setId(R.id.abtest_input);
        valueText.setHint("value");
        layout.addView(keyText);
        layout.addView(valueText);
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(ADD_NEW);
        dialog.setView(layout);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestPartnerSettingsFragment$4(fragment, keyText, valueText));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestPartnerSettingsFragment$5(fragment));
        dialog.show();
    }

    static void _access$700(ABTestPartnerSettingsFragment fragment, SettingItem item) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        editText.setText(item.value);
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(item.key);
        dialog.setView(editText);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new ABTestPartnerSettingsFragment$2(fragment, editText, item));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new ABTestPartnerSettingsFragment$3(fragment));
        dialog.show();
    }
}
