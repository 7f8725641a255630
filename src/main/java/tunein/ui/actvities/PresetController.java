package tunein.ui.actvities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
                .setPositiveButton(R.string.confirm_ok, new NameConfirmListener(this, editName, mContext))
                .setNegativeButton(R.string.confirm_cancel, new NameCancelListener(this, editName))
                .show();
        Utils.showKeyboard(editName, true);
    }

    static IPresetListener getListener(PresetController controller) {
        return controller.mListener;
    }

    static void presetStation(PresetController controller, AudioSession audioSession, boolean presetNew, String guideId) {
        audioSession.setPreset(presetNew);
        controller.mListener.onPresetChanged(presetNew, guideId);
    }

    static void followProgram(PresetController controller, boolean presetNew, String guideId) {
        int command = presetNew ? FollowRequestFactory.ICommand.ADD : FollowRequestFactory.ICommand.REMOVE;
        new FollowController().submit(command, null, new String[] { guideId }, null, new ProgramFollowObserver(controller, presetNew, guideId));
    }

    static class NameConfirmListener implements DialogInterface.OnClickListener {
        final PresetController controller;
        final Context context;
        final EditText editName;

        NameConfirmListener(PresetController controller, EditText editName, Context context) {
            this.controller = controller;
            this.editName = editName;
            this.context = context;
        }

        /**
         * The trimmed name, empty or not, leads to the same result: the keyboard is hidden and the
         * dialog dismissed.
         */
        public void onClick(DialogInterface dialog, int which) {
            String name = editName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                context.getString(R.string.preset_name_default);
            }
            // Hides the keyboard before dismissing so it does not stay open after the dialog closes.
            Utils.showKeyboard(editName, false);
            dialog.dismiss();
        }
    }

    static class NameCancelListener implements DialogInterface.OnClickListener {
        final PresetController controller;
        final EditText editName;

        NameCancelListener(PresetController controller, EditText editName) {
            this.controller = controller;
            this.editName = editName;
        }

        /**
         * Cancel path: hides the keyboard for the name field first, then closes the dialog.
         */
        public void onClick(DialogInterface dialog, int which) {
            Utils.showKeyboard(editName, false);
            dialog.dismiss();
        }
    }

    static class ProgramFollowObserver implements FollowController.IFollowObserver {
        final PresetController controller;
        final boolean presetNew;
        final String programId;

        ProgramFollowObserver(PresetController controller, boolean presetNew, String programId) {
            this.controller = controller;
            this.presetNew = presetNew;
            this.programId = programId;
        }

        /**
         * Errors are ignored, so the preset listener is only told on success.
         */
        @Override
        public void onFollowError(int requestId, String[] ids, String error) {
        }

        @Override
        public void onFollowSuccess(int requestId, String[] ids) {
            // Passes the values captured at construction, not anything from the follow result.
            PresetController.getListener(this.controller).onPresetChanged(presetNew, programId);
        }
    }

    /**
     * Defers the preset call for an audio session. All four values are captured at construction and
     * passed unchanged to presetStation on run.
     */
    static class PresetRunnable
      implements Runnable
    {
      private AudioSession mAudio = null;
      private boolean mPresetNew = false;
      private String mGuideId = null;
      private PresetController mController = null;

      public PresetRunnable(PresetController controller, AudioSession audioSession, boolean presetNew, String guideId)
      {
        this.mController = controller;
        this.mAudio = audioSession;
        this.mPresetNew = presetNew;
        this.mGuideId = guideId;
      }

      @Override
      public void run()
      {
        PresetController.presetStation(this.mController, this.mAudio, this.mPresetNew, this.mGuideId);
      }
    }

    /**
     * Defers the preset call for a guide id so it runs where this runnable is posted.
     */
    static class PresetProgramRunnable
      implements Runnable
    {
      private boolean mPresetNew = false;
      private String mGuideId = null;
      private PresetController mController = null;

      /**
       * The fields are fixed at construction and passed unchanged to followProgram on each run.
       */
      public PresetProgramRunnable(PresetController controller, boolean presetNew, String guideId)
      {
        this.mController = controller;
        this.mPresetNew = presetNew;
        this.mGuideId = guideId;
      }

      @Override
      public void run()
      {
        PresetController.followProgram(this.mController, this.mPresetNew, this.mGuideId);
      }
    }
}
