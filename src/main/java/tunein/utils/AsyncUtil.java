package tunein.utils;

public class AsyncUtil {
    /** A Runnable that does nothing, for callers that must pass one. */
    public static final Runnable EMPTY_RUNNABLE = new AsyncUtil$1();
}
