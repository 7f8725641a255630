package tunein.ui.actvities.fragments;

/**
 * Home tab; its content comes with its own issue.
 */
public class RecordingFragment extends BaseFragment {
}
