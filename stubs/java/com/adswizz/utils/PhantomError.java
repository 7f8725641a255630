// Stand-in for the AdsWizz SDK's request error: its message.
package com.adswizz.utils;

public class PhantomError {
    private final String mMessage;

    public PhantomError(String message) {
        mMessage = message;
    }

    @Override
    public String toString() {
        return "PhantomError: " + mMessage;
    }
}
