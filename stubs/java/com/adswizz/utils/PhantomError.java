package com.adswizz.utils;

/**
 * Stands in for the AdsWizz SDK's request error: its message.
 */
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
