package tunein.ui.actvities;

import tunein.network.controller.FollowController;

class PresetController$3 implements FollowController.IFollowObserver {
    final PresetController controller;
    final boolean presetNew;
    final String programId;

    PresetController$3(PresetController paramPresetController, boolean paramBoolean, String paramString) {
        this.controller = paramPresetController;
        this.presetNew = paramBoolean;
        this.programId = paramString;
    }

    /**
     * Errors are ignored, so the preset listener is only told on success.
     */
    @Override
    public void onFollowError(int paramInt1, String[] paramArrayOfString, String paramString) {
    }

    @Override
    public void onFollowSuccess(int paramInt, String[] paramArrayOfString) {
        // Passes the values captured at construction, not anything from the follow result.
        PresetController._access$000(this.controller).onPresetChanged(presetNew, programId);
    }
}
