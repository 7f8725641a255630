package tunein.fragments.browse;

import tunein.ui.actvities.fragments.BaseFragment;

/**
 * Home tab (browse); its content comes with its own issue.
 */
public class ViewModelFragment extends BaseFragment {
}
