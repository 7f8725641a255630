/*
 * Maps a context menu item back to the list row it was opened on. Both static methods follow the
 * item's AdapterContextMenuInfo to the target view, and from there to that view's parent ListView.
 * One method reads the row's data as an OpmlItem. The other tells the list's adapter to redraw, so
 * a caller can change an item's data and then refresh the visible list.
 */
package tunein.ui.contextmenu;

import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import tunein.library.opml.OpmlItem;

public class ContextMenuHelper {

	/**
	 * Returns null when the menu info is not adapter info, the target view is not a ViewGroup, its
	 * parent is not a ListView, or the row's data is not an OpmlItem, so every caller must handle
	 * null.
	 */
	public static OpmlItem extractContextOpmlItem(MenuItem item) {
		// Extract the item
		OpmlItem selectedStation = null;
		ContextMenuInfo menuInfo = item.getMenuInfo();
		if ((menuInfo != null) && (menuInfo instanceof AdapterContextMenuInfo)) {
			AdapterContextMenuInfo listMenuInfo = (AdapterContextMenuInfo) menuInfo;
			if ((listMenuInfo != null)
					&& (listMenuInfo.targetView != null)
					&& (listMenuInfo.targetView instanceof ViewGroup)) {
				ViewParent parent = listMenuInfo.targetView.getParent();
				if ((parent != null) && (parent instanceof ListView)) {
					ListView listView = (ListView) parent;
					if (listMenuInfo != null) {
						// The position comes from the menu info and is looked up on the ListView
						// itself, so the result is whatever the list reports for the long-pressed
						// row.
						Object listContent = listView.getItemAtPosition(listMenuInfo.position);
						if ((listContent != null) && (listContent instanceof OpmlItem)) {
							selectedStation = (OpmlItem) listContent;
						}
					}
				}
			}
		}
		return selectedStation;
	}

	public static void refreshListAdapter(MenuItem item) {
		// Notify the list adapter of the item's list view
		ContextMenuInfo menuInfo = item.getMenuInfo();
		if ((menuInfo != null) && (menuInfo instanceof AdapterContextMenuInfo)) {
			AdapterContextMenuInfo listMenuInfo = (AdapterContextMenuInfo) menuInfo;
			if ((listMenuInfo != null)
					&& (listMenuInfo.targetView != null)
					&& (listMenuInfo.targetView instanceof ViewGroup)) {
				ViewParent parent = listMenuInfo.targetView.getParent();
				if ((parent != null) && (parent instanceof ListView)) {
					ListView listView = (ListView) parent;
					ListAdapter la = listView.getAdapter();
					// Only BaseAdapter subclasses get notifyDataSetChanged; any other ListAdapter
					// is left without a notification.
					if (la instanceof BaseAdapter) {
						((BaseAdapter) la).notifyDataSetChanged();
					}
				}
			}
		}
	}
}
