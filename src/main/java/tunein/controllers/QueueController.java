/*
 * Adds guide items to a queue or removes them, using a follow request built by
 * FollowRequestFactory. A caller creates an instance and calls submit once, with command 0 to add
 * or 1 to remove. The inner response observer later reports onQueueSuccess or onQueueError. On
 * success it also broadcasts one in-package intent per guide id. Because submit stores the ids,
 * command and observer in fields that the response observer reads afterwards, an instance refuses
 * a second submit. Static helpers show the matching success or error toast for a command.
 */
package tunein.controllers;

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
import tunein.network.response.OpmlUtil.OpmlResponseObserver;

public class QueueController {

    private String[] mGuideIds;
    private IQueueObserver mObserver;
    /**
     * This stays -1 until submit stores 0 or 1. broadcastUpdate treats any value other than 0 as a
     * removal.
     */
    private int mCommand;
    // Each instance may submit only once.
    private boolean mUsed = false;

    public interface IQueueObserver {
        void onQueueSuccess();

        void onQueueError(String errorMessage);
    }

    public QueueController() {
        this.mCommand = -1;
    }

    /**
     * This is an inner (non-static) class, so its callbacks can read the mObserver, mCommand and
     * mGuideIds that submit set.
     */
    private class QueueResponseObserver extends OpmlResponseObserver {
        @Override
        public void onResponseError(ErrorInfo errorInfo) {
            onError(errorInfo.getErrorMessage());
        }

        @Override
        public void onOpmlResponseError(OpmlResponseObject response) {
            onError(response.getErrorMessage());
        }

        @Override
        public void onOpmlResponseSuccess(OpmlResponseObject response) {
            if (mObserver != null) {
                mObserver.onQueueSuccess();
            }

            // Broadcasts go out even when the observer is null, one per id, after the observer has
            // been told.
            for (String guideId : mGuideIds) {
                broadcastUpdate(mCommand, guideId);
            }
        }

        private void onError(String errorMessage) {
            if (mObserver != null) {
                mObserver.onQueueError(errorMessage);
            }
        }
    }

    // command 0 adds to the queue, command 1 removes from it
    private static void broadcastUpdate(int command, String guideId) {
        Context context = TuneIn.get();
        String intentAction;

        if (command == 0) {
            intentAction = "tunein.network.controller.QueueController.ADD_QUEUE";
        }
        else {
            intentAction = "tunein.network.controller.QueueController.REMOVE_QUEUE";
        }

        Intent intent = new Intent(intentAction);
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(context.getPackageName());
        intent.putExtra("guideId", guideId);
        TuneIn.get().sendBroadcast(intent);
    }

    public void submit(int command, String[] guideIds, String[] extraPayLoad, IQueueObserver observer) {

        int action;

        // Maps the command to the factory's action code: 0 becomes 4 and 1 becomes 5. Any other
        // command throws before mUsed is set, so the instance can still be submitted once.
        switch (command) {
        case 0:
            action = 4;
            break;

        case 1:
            action = 5;
            break;

        default:
            throw new RuntimeException("FollowController submit: unsupported command: " + command);
        }

        // This check runs after command validation. A used instance given an invalid command
        // therefore reports the command error, not the reuse error.
        if (mUsed) {
            throw new RuntimeException("FollowController instance cannot be re-used! You must create a new instance.");
        }

        mUsed = true;
        mObserver = observer;
        mCommand = command;
        mGuideIds = guideIds;

        FollowRequestFactory factory = new FollowRequestFactory();
        BaseRequest request = factory.buildRequest(action, null, guideIds, extraPayLoad);

        NetworkRequestExecutor networkRequestExecutor = NetworkRequestExecutor.getInstance(TuneIn.get());
        networkRequestExecutor.executeRequest(request, new QueueResponseObserver());
    }

    public static void showErrorToast(int command, Context context) {
        if (context == null) {
            return;
        }

        // A command other than 0 or 1 leaves the message empty, but an empty toast is still shown.
        String errorMessage = "";
        if (command == 0) {
            errorMessage = context.getString(R.string.queue_add_error);
        }
        else if (command == 1) {
            errorMessage = context.getString(R.string.queue_remove_error);
        }

        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccessToast(int command, Context context) {
        if (context == null) {
            return;
        }

        // As with errors, a command other than 0 or 1 shows an empty toast.
        String message = "";
        if (command == 0) {
            message = context.getString(R.string.queue_add_success);
        }
        else if (command == 1) {
            message = context.getString(R.string.queue_remove_success);
        }

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
