/*
 * Command that fetches guide details for the request's guide id and stores them in the
 * controller's audio session together with the tune config extras, without starting playback. Both
 * callbacks finish the command and clear the controller's current command unless it was cancelled.
 * A failed lookup finishes quietly, with no error reported.
 */
package tunein.audio.audioservice.player;

import tunein.audio.audioservice.dataaccess.GuideQuery;
import tunein.audio.audioservice.dataaccess.GuideQuery.ResultCallback;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.log.LogHelper;

class LoadGuideInfoCommand extends PlayerCommand {
    private final AudioPlayerController controller;
    private final TuneConfig mTuneConfig;
    private final TuneRequest mTuneRequest;

    LoadGuideInfoCommand(final AudioPlayerController controller, final TuneRequest mTuneRequest, final TuneConfig mTuneConfig) {
        this.controller = controller;
        this.mTuneRequest = mTuneRequest;
        this.mTuneConfig = mTuneConfig;
    }

    @Override
    protected void onRun() {
        LogHelper.d(AudioPlayerController.getLogTag(), "Fetching guide item info - downloaded item.");
        new GuideQuery().getGuideInfo(this.mTuneRequest.getGuideId(),new ResultCallback<GuideQuery.GuideDetails>() {
            @Override
            public void onFailure() {
                // A cancelled command does nothing here, so it cannot clear whatever command has
                // become current by then.
                if (!LoadGuideInfoCommand.this.isCancelled()) {
                    LoadGuideInfoCommand.this.finish();
                    controller.setCurrentCommand(null);
                }
            }

            @Override
            public void onResult(final GuideQuery.GuideDetails guideDetails) {
                if (!LoadGuideInfoCommand.this.isCancelled()) {
                    controller.getAudioSession().setGuideDetails(guideDetails, LoadGuideInfoCommand.this.mTuneConfig.getExtras());
                    LoadGuideInfoCommand.this.finish();
                    controller.setCurrentCommand(null);
                }
            }
        });
    }
}
