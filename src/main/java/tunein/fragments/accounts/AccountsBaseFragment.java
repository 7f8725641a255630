package tunein.fragments.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import tunein.analytics.AnalyticsConstants;
import tunein.analytics.TuneInEventReporter;
import tunein.library.R;
import tunein.model.report.EventReport;

/**
 * Base of the account screens: a back view, a next button kept enabled only while the form is
 * complete, analytics, and the end of the accounts flow.
 */
public abstract class AccountsBaseFragment extends Fragment {

    public abstract boolean isNextButtonEnabled();

    public abstract boolean hasNextButton();

    public abstract boolean isContentLoaded();

    public abstract String getTitle();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View back = view.findViewById(R.id.accounts_back);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    /** The next button starts in the state the (possibly prefilled) form gives. */
    @Override
    public void onResume() {
        super.onResume();
        if (hasNextButton() && getView() != null) {
            setNextButtonState(getView().findViewById(R.id.sign_in_button));
        }
    }

    protected void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new NextButtonTextWatcher(this));
    }

    void setNextButtonState(View nextButton) {
        if (nextButton != null) {
            nextButton.setEnabled(isNextButtonEnabled());
        }
    }

    protected void setBackground() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.getWindow().setBackgroundDrawableResource(R.color.accounts_background);
        }
    }

    protected void trackEvent(AnalyticsConstants.EventCategory category, AnalyticsConstants.EventAction action,
                              AnalyticsConstants.EventLabel label) {
        new TuneInEventReporter().reportEvent(EventReport.create(category, action, label));
    }

    /** The user is signed in (or up): the accounts activity returns OK to its caller. */
    protected void completeAccountsFlow() {
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
