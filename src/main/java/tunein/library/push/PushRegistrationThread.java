/*
 * Runs one push registration pass of the given type on a background-priority thread by passing
 * util and regType to PushNotificationUtility.performRegistration, with false as its flag.
 */
package tunein.library.push;

import android.os.Process;

class PushRegistrationThread extends Thread {
    final PushNotificationUtility util;
    final PushRegistrationType regType;
    
    PushRegistrationThread(PushNotificationUtility util, PushRegistrationType regType) {
        super();
        this.util = util;
        this.regType = regType;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        PushNotificationUtility.performRegistration(util, regType, false);
    }
}
