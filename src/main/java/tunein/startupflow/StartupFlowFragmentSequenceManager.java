package tunein.startupflow;

/**
 * Holds the account screens the config asks for at startup ("account.startupflow" for the first
 * launch, "account.subsequentstartupflow" for later ones), e.g. "LS,B".
 */
public class StartupFlowFragmentSequenceManager {
    public static final String DEBUG_TAG = "StartupFlowSequence";
    private static StartupFlowFragmentSequenceManager sInstance;
    private String mStartupFlowFragmentSequence;
    private String mSubsequentStartupFlowFragmentSequence;

    public static synchronized StartupFlowFragmentSequenceManager getInstance() {
        if (sInstance == null) {
            sInstance = new StartupFlowFragmentSequenceManager();
        }
        return sInstance;
    }

    public synchronized void setStartupFlowFragmentSequence(String sequence) {
        mStartupFlowFragmentSequence = sequence;
    }

    public synchronized void setSubsequentStartupFlowFragmentSequence(String sequence) {
        mSubsequentStartupFlowFragmentSequence = sequence;
    }
}
