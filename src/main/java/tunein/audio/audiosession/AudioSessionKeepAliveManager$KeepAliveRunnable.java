package tunein.audio.audiosession;

import tunein.audio.audioservice.AudioServiceIntentFactory;

class KeepAliveRunnable implements Runnable
{
    @Override
    public void run()
    {
        // Once disabled, the task neither sends intents nor posts itself again, which ends the
        // cycle.
        if(AudioSessionKeepAliveManager.isEnabled(outerClass))
        {
            AudioSessionKeepAliveManager.getServiceContext(outerClass).startService(AudioServiceIntentFactory.createKeepAliveIntent(AudioSessionKeepAliveManager.getServiceContext(outerClass)));
            AudioSessionKeepAliveManager.getServiceContext(outerClass).startService(AudioSessionIntentFactory.createKeepAliveIntent(AudioSessionKeepAliveManager.getServiceContext(outerClass)));
            // Removing any pending copy before reposting keeps at most one keep-alive task queued,
            // so it repeats every 4000 ms instead of multiplying.
            AudioSessionKeepAliveManager.getHandler(outerClass).removeCallbacks(AudioSessionKeepAliveManager.getKeepAliveTask(outerClass));
            AudioSessionKeepAliveManager.getHandler(outerClass).postDelayed(AudioSessionKeepAliveManager.getKeepAliveTask(outerClass), 4000L);
        }
    }

    KeepAliveRunnable(AudioSessionKeepAliveManager outerClass)
    {
        this.outerClass = outerClass;
    }

    private final AudioSessionKeepAliveManager outerClass;
}
