/*
 * submit records the observer, the command and the guide ids in this instance's fields, builds the
 * request with FollowRequestFactory and queues it on the shared NetworkRequestExecutor with a
 * FollowResponseObserver. That observer reads those same fields when the reply arrives, so they
 * are assigned before the request is queued. The song observer reports the topicId, songKey and
 * method fields in the same way. The static helpers show a toast whose string resource is chosen
 * by the command.
 */
package tunein.network.controller;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import tunein.base.network.request.BaseRequest;
import tunein.base.network.response.ErrorInfo;
import tunein.library.R;
import tunein.library.common.TuneIn;
import tunein.model.common.OpmlResponseObject;
import tunein.network.NetworkRequestExecutor;
import tunein.network.requestfactory.FollowRequestFactory;
import tunein.network.response.OpmlUtil;

/**
 * Submits one follow or unfollow request for a set of items. On success it notifies the observer,
 * then broadcasts one FOLLOW or UNFOLLOW per guide id.
 */
public class FollowController {

    public interface IFollowObserver {

        /**
         * requestId is the command that was given to submit, so observers can tell a follow from
         * an unfollow.
         */
        void onFollowSuccess(int requestId, String[] ids);
        void onFollowError(int requestId, String[] ids, String error);

    }

    public interface IFollowSongObserver {

        /**
         * The title argument carries the songKey field.
         */
        void onFollowSongSuccess(int requestId, String topicId, String title, String method);
        void onFollowSongError(int requestId, String topicId, String title, String method, String error);
    }

    private IFollowObserver listener;
    private int requestId;
    private String[] itemIDs;
    private IFollowSongObserver songListener;
    private String topicId;
    private String songKey;
    private String method;
    // Each instance may submit only once.
    private boolean mUsed = false;

    /**
     * An inner class, so it reads the controller's listener, requestId and itemIDs at reply time
     * rather than copies taken earlier.
     */
    class FollowResponseObserver extends OpmlUtil.OpmlResponseObserver {

        private void onError(String message) {
            if (listener != null) {
                listener.onFollowError(requestId, itemIDs, message);
            }
        }

        @Override
        public void onOpmlResponseError(OpmlResponseObject response) {
            // An OPML-level failure carries no message, so the observer gets a null error.
            onError(null);
        }

        @Override
        public void onOpmlResponseSuccess(OpmlResponseObject response) {
            if (listener != null) {
                listener.onFollowSuccess(requestId, itemIDs);
            }

            // Runs after the observer is told; requestId holds the command, which picks FOLLOW or
            // UNFOLLOW for each id.
            for (String itemId : itemIDs) {
                FollowController.updateFollowCache(requestId, itemId);
            }
        }

        @Override
        public void onResponseError(ErrorInfo error) {
            // A transport failure passes on the ErrorInfo message.
            onError(error.getErrorMessage());
        }

    }

    class FollowSongResponseObserver extends OpmlUtil.OpmlResponseObserver {

        private void onError(String message) {
            if (songListener != null) {
                songListener.onFollowSongError(requestId, topicId, songKey, method, message);
            }
        }

        @Override
        public void onOpmlResponseError(OpmlResponseObject response) {
            onError(null);
        }

        @Override
        public void onOpmlResponseSuccess(OpmlResponseObject response) {
            if (songListener != null) {
                songListener.onFollowSongSuccess(requestId, topicId, songKey, method);
            }
        }

        @Override
        public void onResponseError(ErrorInfo error) {
            onError(error.getErrorMessage());
        }

    }

    /**
     * @param command Command.ADD follows, Command.REMOVE unfollows; anything else throws
     * @param itemIds the guide ids; they are reported back and broadcast on success
     */
    public void submit(int command, String[] favoriteIds, String[] itemIds, String[] itemTokens, IFollowObserver observer) {
        // The command is checked before mUsed is set, so an unsupported command throws without
        // using up the instance.
        if (command != Command.ADD && command != Command.REMOVE) {
            throw new RuntimeException("FollowController submit: unsupported command: " + command);
        }
        if (mUsed) {
            throw new RuntimeException("FollowController instance cannot be re-used! You must create a new instance.");
        }
        mUsed = true;
        listener = observer;
        // requestId stores the command itself; both the callbacks and updateFollowCache rely on it
        // being ADD or REMOVE.
        requestId = command;
        itemIDs = itemIds;

        BaseRequest<OpmlResponseObject> request = new FollowRequestFactory().buildRequest(command, favoriteIds, itemIds, itemTokens);
        // The reply arrives later through Volley on the main thread, not during this call.
        NetworkRequestExecutor.getInstance(TuneIn.get()).executeRequest(request, new FollowResponseObserver());
    }

    /**
     * Tells the app's receivers (the player's follow state among them) that the item's follow
     * state changed.
     */
    static void updateFollowCache(int command, String guideId) {
        Context context = TuneIn.get();
        // Only Command.ADD gives FOLLOW; REMOVE, or any other value, gives UNFOLLOW.
        String intentAction = (command == Command.ADD)
                ? "tunein.network.controller.FollowController.FOLLOW"
                : "tunein.network.controller.FollowController.UNFOLLOW";
        Intent intent = new Intent(intentAction);
        // Restricting the intent to this package keeps the broadcast inside the app.
        intent.setPackage(context.getPackageName());
        intent.putExtra("guideId", guideId);
        context.sendBroadcast(intent);
    }

    public static void showSuccessToast(Context context) {
        Toast.makeText(context, context.getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
    }

    public static void showErrorToast(Context context, int command) {
        // Command.ADD shows follow_error; any other command shows unfollow_error.
        int message = (command == Command.ADD) ? R.string.follow_error : R.string.unfollow_error;
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
    }
}
