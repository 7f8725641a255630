package tunein.controllers;

import android.content.DialogInterface;

class ChromeCastLocalController$2
    implements android.content.DialogInterface.OnClickListener {
    final ChromeCastLocalController controller;

    ChromeCastLocalController$2(ChromeCastLocalController controller) {
        this.controller = controller;
    }

    /**
     * Every button is handled the same way: nothing happens to the controller or dialog here.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
