/*
 * Wraps another AudioPlayer so that each state-changing call is timed and reported to a
 * MetricCollector, while the query methods pass straight through untimed. Each timed method wraps
 * its delegate call in a Runnable and hands it to monitorAction. monitorAction starts a short
 * timer labelled "audioPlayer", the delegate's simple class name and the method name, runs the
 * call, and stops the timer even if the call throws. The wrapper holds no playback state of its
 * own.
 */
package tunein.audio.audioservice.player;

import tunein.analytics.metrics.MetricCollector;
import tunein.analytics.metrics.MetricCollectorHelper;
import tunein.analytics.metrics.MetricCollectorHelper.MetricTimer;
import tunein.audio.audioservice.model.AudioStatus.State;
import tunein.audio.audioservice.model.ServiceConfig;

public class MonitoredAudioPlayer implements AudioPlayer {
    
    /**
     * The wrapped player; every method here ends in a call on it.
     */
    private final AudioPlayer mAudioPlayer;
    private final MetricCollector mMetricCollector;
    
    private final String mName;
    
    public MonitoredAudioPlayer(final AudioPlayer audioPlayer, final MetricCollector metricCollector) {
        mAudioPlayer = audioPlayer;
        mMetricCollector = metricCollector;
        // Computed once in the constructor, so every metric from this wrapper carries the same
        // player label, the delegate's class name without its package.
        mName = audioPlayer.getClass().getSimpleName();
    }
    
    @Override
    public void destroy() {
        monitorAction("destroy", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.destroy();
            }
        });
    }

    /**
     * Query methods like this are delegated without timing.
     */
    @Override
    public boolean isActiveWhenNotPlaying() {
        return mAudioPlayer.isActiveWhenNotPlaying();
    }
    
    @Override
    public boolean isPrerollSupported() {
        return mAudioPlayer.isPrerollSupported();
    }

    @Override
    public boolean isReusableFor(ServiceConfig serviceConfig) {
        return mAudioPlayer.isReusableFor(serviceConfig);
    }

    @Override
    public void pause() {
        monitorAction("pause", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.pause();
            }
        });
    }

    @Override
    public void play(final PlayerTuneRequest tuneParams) {
        // The parameter is final so the anonymous Runnable can capture it; the other timed methods
        // with arguments do the same.
        monitorAction("play", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.play(tuneParams);
            }
        });
    }

    @Override
    public void recordingStart() {
        monitorAction("recordingStart", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.recordingStart();
            }
        });
    }
    
    @Override
    public void recordingStop() {
        monitorAction("recordingStop", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.recordingStop();
            }
        });
    }

    @Override
    public void resume() {
        monitorAction("resume", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.resume();
            }
        });
    }

    @Override
    public void seekRelative(final int seconds) {
        monitorAction("seekRelative", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.seekRelative(seconds);
            }
        });
    }

    @Override
    public void setVolume(final int volume) {
        monitorAction("setVolume", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.setVolume(volume);
            }
        });
    }

    @Override
    public void stop(final boolean isForChange) {
        monitorAction("stop", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.stop(isForChange);
            }
        });
    }

    @Override
    public boolean supportsDownloads() {
        return mAudioPlayer.supportsDownloads();
    }

    @Override
    public void takeOverAudio(final String guideId, final long position, final State state) {
        monitorAction("takeOverAudio", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.takeOverAudio(guideId, position, state);
            }
        });
    }

    @Override
    public void updateConfig(final ServiceConfig serviceConfig) {
        monitorAction("updateConfig", new Runnable() {
            @Override
            public void run() {
                mAudioPlayer.updateConfig(serviceConfig);
            }
        });
    }
    
    /////////
    //Internal
    /////////

    private void monitorAction(final String func, final Runnable runnable) {
        // Created just before the call, so the measured span covers only the delegate call. The
        // finally block stops the timer when the delegate throws, and the exception still reaches
        // the caller.
        final MetricTimer timer = MetricCollectorHelper.createShortTimer(mMetricCollector, "audioPlayer", mName, func);
        try {
            runnable.run();
        } finally {
            timer.stop();
        }
    }
    
}
