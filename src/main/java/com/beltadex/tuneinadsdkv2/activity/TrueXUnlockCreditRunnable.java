/*
 * Task that marks the activity's watch as completed, stores the signature and its arguments
 * received at construction, then reports an unlock-credit event, so these values are already in
 * place when the event is reported.
 */
package com.beltadex.tuneinadsdkv2.activity;

/* package */ class TrueXUnlockCreditRunnable implements Runnable {
    final BaseUnlockActivity.TrueXCallback callback;
    final String signature;
    final String signatureArgs;
    
    /* package */ TrueXUnlockCreditRunnable(BaseUnlockActivity.TrueXCallback callback, String signature, String signatureArgs) {
        this.callback = callback;
        this.signature = signature;
        this.signatureArgs = signatureArgs;
    }
    
    @Override
    public void run() {
        BaseUnlockActivity activity = callback.activity;
        activity.mWatchCompleted = true;
        activity.mSignature = signature;
        activity.mSignatureArgs = signatureArgs;

        activity.reportEvent("unlockcredit");
    }
}
