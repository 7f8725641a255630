/*
 * Tears down a running AudioSessionCommand: removes its listener from the session controller,
 * clears its running flag, and only then calls onFinished.
 */
package tunein.audio.audiosession;

class CommandCleanupRunnable implements Runnable
{
    @Override
    public void run()
    {
        AudioSessionCommand.getSessionController(this.outerClass).removeSessionListener(AudioSessionCommand.getListener(this.outerClass));
        AudioSessionCommand.setRunning(this.outerClass, false);
        this.outerClass.onFinished();
    }

    CommandCleanupRunnable(AudioSessionCommand outerClass)
    {
        this.outerClass = outerClass;
    }

    final AudioSessionCommand outerClass;
}
