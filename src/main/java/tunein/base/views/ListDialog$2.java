package tunein.base.views;

import android.content.DialogInterface;

class ListDialog$2 implements DialogInterface.OnDismissListener {

	final ListDialog dialog;

	ListDialog$2( final ListDialog listDialog ) {
		dialog = listDialog;
	}

	@Override
	public void onDismiss(final DialogInterface dialogInterface ) {
		// Forwards any dismissal of the dialog to ListDialog.onDismiss.
		dialog.onDismiss();
	}
}
