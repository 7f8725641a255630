/*
 * Builds a dialog with no title bar from a themed layout, writes the title and a single-choice
 * list of names into it, and wires row clicks and dismissal. The context, title, names, items and
 * dialog it uses are fields inherited from ListDialog. A tapped row runs the item at the same
 * index in mItems and then closes the dialog, so mNames and mItems must line up position by
 * position. Every dismissal, a cancel included, reaches this class's onDismiss through the
 * listener set last.
 */
package tunein.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import tunein.base.R;

/**
 * Custom themed dialog class
 * 
 *
 */
public class ThemedListDialog extends ListDialog {
	
    /**
     * Constructor
     * @param context The context
     * @param title The title
     * @param items The items to display in the dialog
     * @param dismissedRunnable Callback to run on dialog dismissed
     */
	public ThemedListDialog(final Context context, final String title, final List<ContextMenuItem> items,
			OnDialogDismissed dismissedRunnable ) {
		super(context, title, items, dismissedRunnable);
	}

	/**
	 * Initializes the context menu to be of the custom themed variety.
	 * @see tunein.base.views.ListDialog#initialize()
	 */
	@Override
	protected void initialize() {
		mDialog = new Dialog( mContext );
		// The window feature has to be requested before setContentView, because Android throws if
		// features are requested after content is set.
		mDialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		mDialog.setContentView( R.layout.themed_dialog_static ); 

		final TextView titleView = (TextView)mDialog.findViewById(R.id.dialog_title);
		titleView.setText( mTitle );

		final ListView listView = (ListView) mDialog.findViewById( R.id.listViewItems );

		listView.setChoiceMode( ListView.CHOICE_MODE_SINGLE );
		// More than six names caps the list height at 300, a raw pixel value not scaled for
		// density; seven names get the cap, while six keep the layout's own height.
		if ( mNames.length > 6 ) {
			final ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = 300;
			listView.setLayoutParams( listView.getLayoutParams() );
		}
		listView.setAdapter( new BaseAdapter() {

			@Override
			public int getCount() {
				return mNames.length;
			}

			@Override
			public Object getItem( final int position ) {
				return mNames[position];
			}

			@Override
			public long getItemId( final int position ) {
				return position;
			}

			@Override
			public View getView( final int position, final View convertView, final ViewGroup parent ) {
				// A recycled row is reused and only a missing one is inflated; the cast below
				// needs dialog_row's root view to be a TextView.
				View v = convertView;
				if ( v == null ) {
					final LayoutInflater inflater = LayoutInflater.from( parent.getContext() );
					v = inflater.inflate( R.layout.dialog_row, parent, false );
				}
				final TextView textView = (TextView) v;
				textView.setText( mNames[position] );
				return v;
			}
		} );

		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick( final AdapterView<?> adapterView, final View view, final int position, final long id ) {
				// The item's action runs first and the dialog is dismissed after it returns.
				mItems.get( position ).run();
				mDialog.dismiss();
			}
		} );

		mDialog.setCancelable( true );
		mDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss( final DialogInterface dialogInterface ) {
				ThemedListDialog.this.onDismiss();
			}
		} );
	}

}
