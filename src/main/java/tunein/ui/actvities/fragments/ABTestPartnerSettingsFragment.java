/*
 * Shows the partner configuration as rows of keys and values that a developer can edit as local
 * overrides. Loading starts an OptionsQuery. Its listener either builds the rows in showOptions,
 * sorted by key after a leading add row and flagged where an override exists, or shows a single
 * error row. A click opens an add or edit dialog. On OK the override is saved through
 * ABTestSettingsController, then refreshConfig and loadOptions run, so the list is rebuilt from a
 * fresh query rather than patched in place.
 */
package tunein.ui.actvities.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import tunein.base.views.ThemedAlertDialog;
import tunein.library.R;
import tunein.library.opml.OptionsLoader;
import tunein.library.opml.OptionsQuery;
import tunein.library.opml.OptionsQueryEvents;
import tunein.utils.ABTestSettingsController;

/**
 * The developer partner settings: every config key and value the options query gives (overrides
 * merged in and marked), an add row, and editing a value as an override.
 */
public class ABTestPartnerSettingsFragment extends ListFragment {
    /**
     * Key of the add row; the click listener compares a clicked row against the same text to tell
     * this row from real settings.
     */
    private static final String ADD_NEW = "+ Add New...";
    /**
     * Tags both the options query and the config refresh made from this screen.
     */
    private static final String TAG = "abtestPartnerSettings";

/**
 * One list row; modified marks a key that has an override and drives the row highlight.
 */
static class SettingItem {

	public String key;
	public boolean modified = false;
	public String value;

	public SettingItem(String key, String value, boolean modified) {
		super();
		this.key = key;
		this.value = value;
		this.modified = modified;
	}
}

/**
 * Caches a row's key and value views in its tag for recycled rows.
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
        // Set before loading; clicks read the adapter at click time, so they follow each new list
        // the query installs.
        getListView().setOnItemClickListener(new SettingsOnItemClickListener(this));
        loadOptions(this);
    }

    /** "+ Add New..." first, then the settings by key. */
    static void showOptions(ABTestPartnerSettingsFragment fragment, Map<String, String> options) {
        Map<String, String> overrides = ABTestSettingsController.getAllPartnerSettingsOverride();
        ArrayList<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(ADD_NEW, "", false));
        // Copying into a TreeMap sorts the rows by key in String order, upper case before lower
        // case; for example, keys b, A, a give rows A, a, b after the add row.
        for (Map.Entry<String, String> entry : new TreeMap<>(options).entrySet()) {
            // With no override map every row is unmarked, and an override whose key the options
            // lack gets no row here.
            items.add(new SettingItem(entry.getKey(), entry.getValue(), overrides != null && overrides.containsKey(entry.getKey())));
        }
        showItems(fragment, items);
    }

    static void showItems(ABTestPartnerSettingsFragment fragment, ArrayList<SettingItem> items) {
        // A query can answer after the fragment has left its activity; then no adapter is set and
        // the old list stays.
        if (fragment.getActivity() != null) {
            fragment.setListAdapter(new SettingsAdapter(fragment.getActivity(), items));
        }
    }

    /** Applies the overrides to the app's config. */
    static void refreshConfig(ABTestPartnerSettingsFragment fragment) {
        OptionsLoader.getInstance().refreshConfig(true, TAG);
    }

    /** Lists the options again. */
    static void loadOptions(ABTestPartnerSettingsFragment fragment) {
        // Each call sends a new query, and each answer replaces the whole adapter, add row
        // included.
        new OptionsQuery(TAG, new OptionsListener(fragment)).fetch();
    }

    /**
     * The add row sits at index 0 of the same list, so positions map straight to items with no
     * offset.
     */
    static SettingItem getSettingItem(ABTestPartnerSettingsFragment fragment, int position) {
        return (SettingItem) fragment.getListAdapter().getItem(position);
    }

    /**
     * Key above value in one vertical layout; the fields are read only when OK is pressed.
     */
    static void showAddDialog(ABTestPartnerSettingsFragment fragment) {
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
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new AddOkListener(fragment, keyText, valueText));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new AddCancelListener(fragment));
        dialog.show();
    }

    /**
     * The field starts with the current value, so pressing OK without an edit still records an
     * override, and after the reload that row shows as modified.
     */
    static void showEditDialog(ABTestPartnerSettingsFragment fragment, SettingItem item) {
        EditText editText = new EditText(fragment.getActivity());
        editText.setId(R.id.abtest_input);
        editText.setText(item.value);
        ThemedAlertDialog dialog = new ThemedAlertDialog(fragment.getActivity());
        dialog.setTitle(item.key);
        dialog.setView(editText);
        dialog.setButton(ThemedAlertDialog.BUTTON_POSITIVE, fragment.getString(android.R.string.ok), new EditOkListener(fragment, editText, item));
        dialog.setButton(ThemedAlertDialog.BUTTON_NEGATIVE, fragment.getString(android.R.string.cancel), new EditCancelListener(fragment));
        dialog.show();
    }

    /**
     * Routes the query's answer into the list; unlike the click listener, it holds the fragment
     * strongly.
     */
    static class OptionsListener implements OptionsQueryEvents {

        final ABTestPartnerSettingsFragment fragment;

        /**
         * The state argument is not read; every answer, whatever its state, rebuilds the list from
         * the options.
         */
        public void onOptionsAvailable(Map<String, String> options, OptionsQueryEvents.OptionsState state) {
            ABTestPartnerSettingsFragment.showOptions(fragment, options);
        }

        /**
         * The failure row replaces the whole list, add row included, until the next successful
         * load.
         */
        public void onOptionsFailed() {
            ArrayList items = new ArrayList();
            items.add(new SettingItem("Error loading settings", "", false));
            ABTestPartnerSettingsFragment.showItems(fragment, items);
        }

        OptionsListener(ABTestPartnerSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Holds the field and the row, so OK stores the field's text under that row's key.
     */
    static class EditOkListener implements DialogInterface.OnClickListener {

        final ABTestPartnerSettingsFragment fragment;

        final EditText editText;

        final SettingItem item;

        /**
         * Saves the edited text as the override for this item's key, even when it is empty, then calls
         * refreshConfig and loadOptions on the fragment, in that order.
         */
        public void onClick(DialogInterface dialog, int which) {
            String value = editText.getText().toString();
            ABTestSettingsController.setPartnerSettingOverride(item.key, value);
            ABTestPartnerSettingsFragment.refreshConfig(fragment);
            ABTestPartnerSettingsFragment.loadOptions(fragment);
        }

        EditOkListener(ABTestPartnerSettingsFragment fragment, EditText editText, SettingItem item) {
            this.fragment = fragment;
            this.editText = editText;
            this.item = item;
        }
    }

    /**
     * Cancel saves nothing and reloads nothing.
     */
    static class EditCancelListener implements DialogInterface.OnClickListener {

        final ABTestPartnerSettingsFragment fragment;

        public void onClick(DialogInterface dialog, int which) {
        }

        EditCancelListener(ABTestPartnerSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Saves a typed key with its value as an override.
     */
    static class AddOkListener implements DialogInterface.OnClickListener {

        final ABTestPartnerSettingsFragment fragment;

        final EditText editTextKey;

        final EditText editTextValue;

        public void onClick(DialogInterface dialog, int which) {
            String key = editTextKey.getText().toString();
            String value = editTextValue.getText().toString();
            // An empty key is dropped silently with no reload, while an empty value is still
            // saved.
            if (!TextUtils.isEmpty(key)) {
                ABTestSettingsController.setPartnerSettingOverride(key, value);
                ABTestPartnerSettingsFragment.refreshConfig(fragment);
                ABTestPartnerSettingsFragment.loadOptions(fragment);
                return;
            } else {
                return;
            }
        }

        AddOkListener(ABTestPartnerSettingsFragment fragment, EditText editTextKey, EditText editTextValue) {
            this.fragment = fragment;
            this.editTextKey = editTextKey;
            this.editTextValue = editTextValue;
        }
    }

    /**
     * Cancel saves nothing and reloads nothing.
     */
    static class AddCancelListener implements DialogInterface.OnClickListener {

        final ABTestPartnerSettingsFragment fragment;

        public void onClick(DialogInterface dialog, int which) {
        }

        AddCancelListener(ABTestPartnerSettingsFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Resource 0 is unused, because getView inflates abtest_partner_setting_item itself.
     */
    static class SettingsAdapter extends ArrayAdapter<SettingItem> {

        public View getView(int position, View view, ViewGroup parent) {
            SettingItem item = getItem(position);
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.abtest_partner_setting_item, parent, false);
                holder = new ViewHolder();
                holder.tvKey = view.findViewById(R.id.abtest_partner_setting_key);
                holder.tvValue = view.findViewById(R.id.abtest_item_value);
                view.setTag(holder);
            } else {
                holder = (ViewHolder)view.getTag();
            }
            holder.tvKey.setText(item.key);
            holder.tvValue.setText(item.value);
            // overridden settings are highlighted in yellow
            if (item.modified) {
                view.setBackgroundColor(0xffffff00);
            } else {
                // Recycled rows keep the last background they were given, so unmodified rows are
                // set back explicitly; -1 is the int with every ARGB bit set, opaque white.
                view.setBackgroundColor(-1);
            }
            return view;
        }

        public SettingsAdapter(Context context, ArrayList<SettingItem> items) {
            super(context, 0, items);
        }
    }

    static class SettingsOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        private WeakReference<ABTestPartnerSettingsFragment> mFragmentRef;

        /**
         * Looks the fragment up at click time; after it is collected, clicks do nothing.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SettingItem item;
            ABTestPartnerSettingsFragment fragment = mFragmentRef.get();
            if (fragment == null) {
                return;
            }
            item = ABTestPartnerSettingsFragment.getSettingItem(fragment, position);
            // the special "add" entry opens the new-setting dialog, any other entry is edited
            if ("+ Add New...".equals(item.key)) {
                ABTestPartnerSettingsFragment.showAddDialog(fragment);
                return;
            } else {
                ABTestPartnerSettingsFragment.showEditDialog(fragment, item);
                return;
            }
        }

        /**
         * Weak, so the list view's listener never keeps the fragment alive.
         */
        public SettingsOnItemClickListener(ABTestPartnerSettingsFragment fragment) {
            mFragmentRef = null;
            mFragmentRef = new WeakReference<>(fragment);
        }
    }
}
