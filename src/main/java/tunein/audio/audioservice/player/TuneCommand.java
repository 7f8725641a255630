/*
 * Performs a tune in steps: onRun fetches guide details, onGuideInfoLoaded sets up the audio
 * session and decides on a preroll, and doTune hands a PlayerTuneRequest with an optional ad URL
 * to the current audio player. If a preroll is wanted, the ad provider's listener calls doTune
 * once the ad loads or fails. Each asynchronous callback checks isCancelled before acting, and
 * onCancel stops the session. done finishes the command and clears it as the controller's current
 * command.
 */
package tunein.audio.audioservice.player;

import android.text.TextUtils;

import com.beltadex.tuneinadsdkv2.AdContext;
import com.beltadex.tuneinadsdkv2.AdProvider;
import com.beltadex.tuneinadsdkv2.AdProvider.IListener;
import com.beltadex.tuneinadsdkv2.model.AdRanker.RankingFilter;
import com.beltadex.tuneinadsdkv2.model.AdswizzAudioInfo;
import com.beltadex.tuneinadsdkv2.model.IAdInfo;

import tunein.ads.PrerollRulesHelper;
import tunein.audio.audioservice.dataaccess.GuideQuery;
import tunein.audio.audioservice.dataaccess.GuideQuery.ResultCallback;
import tunein.audio.audioservice.model.TuneConfig;
import tunein.audio.audioservice.model.TuneRequest;
import tunein.library.common.Globals;
import tunein.library.common.TuneIn;
import tunein.log.LogHelper;
import tunein.player.TuneInAudioError;

class TuneCommand extends PlayerCommand {
    private final AudioPlayerController controller;
    private final TuneConfig mTuneConfig;
    private final TuneRequest mTuneRequest;

    TuneCommand(final AudioPlayerController controller, final TuneRequest mTuneRequest, final TuneConfig mTuneConfig) {
        this.controller = controller;
        this.mTuneRequest = mTuneRequest;
        this.mTuneConfig = mTuneConfig;
    }

    /**
     * A null adUrl means no preroll. The request is stored as the last tune request before
     * playback, which lets shouldPlayPreroll skip the preroll when the same request is tuned
     * again.
     */
    private void doTune(final String adUrl) {
        LogHelper.d(AudioPlayerController.getLogTag(), "Tune with preroll: %s", adUrl);
        controller.setLastTuneRequest(this.mTuneRequest);
        final PlayerTuneRequest playerTuneRequest = new PlayerTuneRequest(this.mTuneRequest, this.mTuneConfig, controller.getPlayerListener());
        playerTuneRequest.setAdUrl(adUrl);
        controller.getAudioPlayer().play(playerTuneRequest);
        // The session status is published only after the player has been asked to play.
        controller.updateAudioStatus(controller.getAudioSession().getAudioStatus());
        controller.onTuneStarted();
        done();
    }

    private void done() {
        this.finish();
        controller.setCurrentCommand(null);
    }

    private void onGuideInfoLoaded(final GuideQuery.GuideDetails guideDetails) {
        LogHelper.d(AudioPlayerController.getLogTag(), "Describe response: %s", guideDetails);
        controller.getAudioSession().initWithGuideDetails(guideDetails, this.mTuneConfig.getExtras());
        // The ad provider gets the updated status before the preroll decision and the ad request.
        TuneIn.get().updateAudioStatusForAdProvider(controller.getAudioSession().getAudioStatus());
        final boolean shouldPlayPreroll = this.shouldPlayPreroll(guideDetails);
        final AdProvider adProvider = TuneIn.get().getAdProvider();
        LogHelper.d(AudioPlayerController.getLogTag(), "Should play preroll: %s", shouldPlayPreroll);
        if (shouldPlayPreroll && adProvider != null) {
            final RankingFilter rankingFilter = new RankingFilter();
            rankingFilter.addKeepSlots(new String[]{"preroll"});
            // The listener is cleared in both the loaded and the failed callback, even when the
            // command was cancelled, so it serves only this request.
            adProvider.setOneTimeMode(true);
            adProvider.setListener(new IListener() {
                @Override
                public void onAdClicked(final AdContext adContext) {
                }

                @Override
                public void onAdDestroyed(final AdContext adContext) {
                }

                @Override
                public void onAdDismissed(final AdContext adContext) {
                }

                @Override
                public void onAdFailed(final AdContext adContext) {
                    if (!TuneCommand.this.isCancelled()) {
                        // A failed ad falls back to tuning without a preroll.
                        TuneCommand.this.doTune(null);
                    }
                    adProvider.setListener(null);
                }

                @Override
                public void onAdLoaded(final AdContext adContext) {
                    if (!TuneCommand.this.isCancelled()) {
                        if (!TextUtils.isEmpty(adContext.getAudioUrl())) {
                            final IAdInfo adInfo = adContext.getAdInfo();
                            if (adInfo instanceof AdswizzAudioInfo) {
                                final AdswizzAudioInfo adswizzAudioInfo = (AdswizzAudioInfo)adInfo;
                                // Adswizz details go into the session before doTune, so they are
                                // in place when the player starts.
                                controller.getAudioSession().initAdswizzPreroll(adswizzAudioInfo.getUUID(), adswizzAudioInfo.getAdswizzContext(), adswizzAudioInfo.getTagsArray(), adswizzAudioInfo.getRefreshRate() * 1000, adswizzAudioInfo.getName(), adswizzAudioInfo.getPlayerId(), adswizzAudioInfo.getLotameAudiences());
                            }
                            TuneCommand.this.doTune(adContext.getAudioUrl());
                            // The impression is reported after the tune has been handed to the
                            // player.
                            adContext.reportImpression(TuneIn.get().getCurrentAdScreenName());
                        }
                        else {
                            // A loaded ad with an empty audio URL tunes without a preroll.
                            TuneCommand.this.doTune(null);
                        }
                    }
                    adProvider.setListener(null);
                }

                @Override
                public void onAdProviderEnabled() {
                }
            });
            // The ad request returns at once; the tune continues in the listener callbacks.
            adProvider.requestAd(null, null, rankingFilter, true);
            return;
        }
        this.doTune(null);
    }

    private boolean shouldPlayPreroll(final GuideQuery.GuideDetails guideDetails) {
        // Every condition must hold: a null last request counts as new, while a request equal to
        // the last one skips the preroll, as does a player that does not support preroll.
        return !this.mTuneConfig.isDisablePreroll() && Globals.hasUserTuned() && (controller.getLastTuneRequest() == null || !controller.getLastTuneRequest().equals(this.mTuneRequest)) && controller.getAudioPlayer().isPrerollSupported() && guideDetails.isAdEligible() && guideDetails.isPrerollEligible() && PrerollRulesHelper.canPlayPrerollAd();
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        // Cancelling a tune also stops the session.
        controller.getAudioSession().initStop();
    }

    @Override
    protected void onRun() {
        LogHelper.d(AudioPlayerController.getLogTag(), "Fetching guide item info");
        new GuideQuery().getGuideInfo(this.mTuneRequest.getGuideId(),new ResultCallback<GuideQuery.GuideDetails>() {
            @Override
            public void onFailure() {
                if (!TuneCommand.this.isCancelled()) {
                    // A failed guide lookup reports CannotContactTunein and ends the command; on
                    // success, done is reached later through doTune.
                    controller.getAudioSession().onError(TuneInAudioError.CannotContactTunein);
                    TuneCommand.this.done();
                }
            }

            @Override
            public void onResult(final GuideQuery.GuideDetails guideDetails) {
                if (!TuneCommand.this.isCancelled()) {
                    TuneCommand.this.onGuideInfoLoaded(guideDetails);
                }
            }
        });
    }
}
