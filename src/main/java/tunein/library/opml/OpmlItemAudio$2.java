package tunein.library.opml;

import tunein.network.controller.FollowController;

/**
 * Both callbacks ignore the result, so a failed follow does not revert the icon set on click.
 */
class OpmlItemAudio$2 implements FollowController.IFollowObserver {
    final OpmlItemAudio audio;

    OpmlItemAudio$2(OpmlItemAudio audio) {
        this.audio = audio;
    }

    @Override
    public void onFollowError(int errCode, String[] guideIds, String message) {
    }

    @Override
    public void onFollowSuccess(int errCode, String[] guideIds) {
    }
}
