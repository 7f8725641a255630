package tunein.ui.actvities.fragments;

/**
 * One list row: a setting key, its value, and whether it is highlighted as modified.
 */
class SettingItem {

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
