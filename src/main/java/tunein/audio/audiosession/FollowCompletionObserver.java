/*
 * Ends the wrapped AudioSessionCommand when a follow request completes: the error and success
 * callbacks both call finish, ignoring the status codes, guide ids and error message.
 */
package tunein.audio.audiosession;

import tunein.network.controller.FollowController;

class FollowCompletionObserver implements FollowController.IFollowObserver
{

    FollowCompletionObserver(AudioSessionCommand followCommand)
    {
        super();
        this.outerClass = followCommand;
    }

    @Override
    public void onFollowError(int errorCode, String[] guideIds, String errorMessage)
    {
        this.outerClass.finish();
    }

    @Override
    public void onFollowSuccess(int statusCode, String[] guideIds)
    {
        this.outerClass.finish();
    }

    final AudioSessionCommand outerClass;
}
