/*
 * Broadcast receiver that resumes the given provider when an intent with one specific action
 * string arrives and ignores any other action. Each matching broadcast logs the action and calls
 * resume() again, with no deduplication.
 */
package com.beltadex.tuneinadsdkv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltadex.tuneinadsdkv2.util.LogHelper;

/* package */ class AudioPlayedReceiver extends BroadcastReceiver {
    final AdProvider provider;

    /* package */ AudioPlayedReceiver(AdProvider provider) {
        this.provider = provider;
    }
        
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("adswizzAudioPlayed".equals(intent.getAction())) {
            LogHelper.d("tuneinadsdkv2", "[AdProvider] onReceive(): intent=" + intent.getAction());
            
            provider.resume();
        }
    }   
}
