/*
 * Subclasses answer whether the form is complete and whether there is a next button, and the base
 * turns those answers into the enabled state of the view with id sign_in_button. It checks that
 * state when the fragment resumes and again on every text change in each field registered through
 * addTextWatcher. The back view, when the layout has one, forwards to the activity's back press.
 */
package tunein.fragments.accounts;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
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

    /**
     * Read on resume and after each edit of a watched field; its answer is written straight into
     * the button's enabled flag.
     */
    public abstract boolean isNextButtonEnabled();

    /**
     * When false, neither onResume nor the text watcher looks up or touches the button.
     */
    public abstract boolean hasNextButton();

    public abstract boolean isContentLoaded();

    public abstract String getTitle();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back view is optional, so layouts without accounts_back simply get no listener.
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

    /**
     * Register every field whose content decides completeness, or edits to it leave the button's
     * state behind the form's.
     */
    protected void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new NextButtonTextWatcher(this));
    }

    /**
     * Accepts null so that a layout without a sign_in_button view is passed over.
     */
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
        // The finishing check keeps a second completion from setting the result again on an
        // activity that is already closing.
        if (activity != null && !activity.isFinishing()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    static class BackClickListener
            implements android.view.View.OnClickListener {

        final AccountsBaseFragment fragment;

        BackClickListener(AccountsBaseFragment accountsbasefragment) {
            fragment = accountsbasefragment;

        }

        public void onClick(View v) {
            // Relies on the fragment still being attached to its activity when the click arrives.
            fragment.getActivity().onBackPressed();
        }
    }

    static class NextButtonTextWatcher
            implements TextWatcher {

        final AccountsBaseFragment fragment;

        NextButtonTextWatcher(AccountsBaseFragment accountsbasefragment) {
            fragment = accountsbasefragment;

        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Runs on every keystroke, looking the button up again each time, and only when the
         * subclass reports a next button.
         */
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(!fragment.hasNextButton())
                return;
            View view = fragment.getView();
            View nextbutton = view.findViewById(R.id.sign_in_button);
            fragment.setNextButtonState(nextbutton);
        }
    }
}
