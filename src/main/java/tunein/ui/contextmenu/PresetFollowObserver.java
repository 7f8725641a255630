/*
 * Follow-result observer tied to the preset provider. Both callbacks have empty bodies, so follow
 * errors and successes reported to it cause no visible effect.
 */
package tunein.ui.contextmenu;

import tunein.network.controller.FollowController;

class PresetFollowObserver implements FollowController.IFollowObserver {
    PresetFollowObserver(final PresetStationsContextMenuProvider _provider) {
        provider = _provider;
    }

    final PresetStationsContextMenuProvider provider;

    @Override
    public void onFollowError(final int _id, final String[] _argStrings, final String _errorString) {
        // errors are ignored
    }

    @Override
    public void onFollowSuccess(final int _id, final String[] _argStrings) {
        // don't care
    }
}
