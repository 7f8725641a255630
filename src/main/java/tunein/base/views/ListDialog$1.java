package tunein.base.views;

import android.content.DialogInterface;

class ListDialog$1 implements DialogInterface.OnClickListener {

	final ListDialog dialog;

	ListDialog$1( final ListDialog listDialog ) {
		dialog = listDialog;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which ) {
		// Ignores which values outside mItems, such as the negative button constants.
		if (which >= 0 && which < dialog.mItems.size()) {
			dialog.mItems.get(which).run();
			dialogInterface.dismiss();
		}
	}
}
