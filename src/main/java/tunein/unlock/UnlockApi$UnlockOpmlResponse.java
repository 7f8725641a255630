package tunein.unlock;

/**
 * Reply of the unlock request, read by Gson: {"head":{"status":200},"body":[detail]}.
 */
public class UnlockApi$UnlockOpmlResponse {
    public Head head;
    public UnlockApi$UnlockDetail[] body;

    public static class Head {
        public int status;
    }
}
