package tunein.ui.actvities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

import tunein.audio.audiosession.model.AudioSession;
import tunein.library.R;
import tunein.network.controller.FollowController;
import tunein.network.requestfactory.FollowRequestFactory;
import utility.GuideItemUtils;
import utility.Utils;

/**
 * Follows or unfollows what plays, from the player. A station goes through the audio session;
 * another item (a program) through FollowController. An item with no guide id (a custom URL) is
 * asked a name first.
 */
public class PresetController {

    public interface IPresetListener {
        void onPresetChanged(boolean isPreset, String guideId);
    }

    private final Context mContext;
    private final IPresetListener mListener;
    private final Handler mHandler = new Handler();

    public PresetController(Context context, IPresetListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** Toggles the follow state of the session's item; a null session is ignored. */
    public void preset(AudioSession audioSession) {
        if (audioSession == null) {
            return;
        }
        String guideId = audioSession.getPrimaryAudioGuideId();
        boolean presetNew = !audioSession.isPreset();
        if (TextUtils.isEmpty(guideId)) {
            showNameDialog();
        } else if (GuideItemUtils.isStation(guideId)) {
            mHandler.post(new PresetRunnable(this, audioSession, presetNew, guideId));
        } else {
            mHandler.post(new PresetProgramRunnable(this, presetNew, guideId));
        }
    }

    private void showNameDialog() {
        EditText editName = new EditText(mContext);
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.preset_name_title)
                .setView(editName)
                .setPositiveButton(R.string.confirm_ok, new PresetController$1(this, editName, mContext))
                .setNegativeButton(R.string.confirm_cancel, new PresetController$2(this, editName))
                .show();
        Utils.showKeyboard(editName, true);
    }

    static IPresetListener _access$000(PresetController controller) {
        return controller.mListener;
    }

    static void _access$100(PresetController controller, AudioSession audioSession, boolean presetNew, String guideId) {
        audioSession.setPreset(presetNew);
        controller.mListener.onPresetChanged(presetNew, guideId);
    }

    static void _access$200(PresetController controller, boolean presetNew, String guideId) {
        int command = presetNew ? FollowRequestFactory.ICommand.ADD : FollowRequestFactory.ICommand.REMOVE;
        new FollowController().submit(command, null, new String[] { guideId }, null, new PresetController$3(controller, presetNew, guideId));
    }
}
