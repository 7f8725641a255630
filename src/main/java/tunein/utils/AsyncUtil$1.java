package tunein.utils;

/**
 * Runnable whose run does nothing, so posting it has no effect.
 */
final class AsyncUtil$1 implements Runnable {

	public void run() {
	}

}
