/*
 * While the manager is enabled, sends keep-alive intents to the audio service and the audio
 * session through the manager's service context, then reposts the manager's keep-alive task on its
 * handler 4000 ms later, so the cycle stops once the manager reports disabled.
 */
package tunein.audio.audiosession;

import tunein.audio.audioservice.AudioServiceIntentFactory;

class KeepAliveRunnable implements Runnable
{
    @Override
    public void run()
    {
        if(AudioSessionKeepAliveManager.isEnabled(manager))
        {
            AudioSessionKeepAliveManager.getServiceContext(manager).startService(AudioServiceIntentFactory.createKeepAliveIntent(AudioSessionKeepAliveManager.getServiceContext(manager)));
            AudioSessionKeepAliveManager.getServiceContext(manager).startService(AudioSessionIntentFactory.createKeepAliveIntent(AudioSessionKeepAliveManager.getServiceContext(manager)));
            // Clearing pending posts first leaves exactly one queued run after this call.
            AudioSessionKeepAliveManager.getHandler(manager).removeCallbacks(AudioSessionKeepAliveManager.getKeepAliveTask(manager));
            AudioSessionKeepAliveManager.getHandler(manager).postDelayed(AudioSessionKeepAliveManager.getKeepAliveTask(manager), 4000L);
        }
    }

    KeepAliveRunnable(AudioSessionKeepAliveManager manager)
    {
        this.manager = manager;
    }

    private final AudioSessionKeepAliveManager manager;
}
