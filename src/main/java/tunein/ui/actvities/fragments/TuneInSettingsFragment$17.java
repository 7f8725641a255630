/*
 * Click listener that builds a SubscriptionController for the fragment's activity, asks it to
 * unlink the subscription, then destroys the controller.
 */
package tunein.ui.actvities.fragments;

import android.preference.Preference;

import tunein.controllers.SubscriptionController;

class TuneInSettingsFragment$17 implements Preference.OnPreferenceClickListener {

     final TuneInSettingsFragment this$0;

    TuneInSettingsFragment$17(TuneInSettingsFragment tuneinsettingsfragment) {
        this.this$0 = tuneinsettingsfragment;
    }

    public boolean onPreferenceClick(Preference preference) {
        SubscriptionController subscriptioncontroller;
        // A new controller is made on each click. getActivity() returns null while the fragment is
        // detached, and that value is passed on unchecked.
        subscriptioncontroller = new SubscriptionController(this$0.getActivity());
        subscriptioncontroller.unlinkSubscription();
        
        // If unlinkSubscription throws, this call is skipped.
        subscriptioncontroller.destroy();
        
        return true;
    }
}
