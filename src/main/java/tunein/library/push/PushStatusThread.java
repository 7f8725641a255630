/*
 * Acts on a push status code on a background-priority thread. Codes 1 and 2 run a registration or
 * unregistration pass through PushNotificationUtility. Codes 3 and 4 repeat the register or
 * unregister request with the token saved in PushSettings. Any other code does nothing.
 */
package tunein.library.push;

import android.os.Process;

import tunein.analytics.CrashReporter;
import tunein.library.common.TuneIn;
import tunein.settings.PushSettings;

final class PushStatusThread extends Thread {
    final int status;
    final PushNotificationUtility util;
    
    PushStatusThread(int status, PushNotificationUtility util) {
        super();
        this.status = status;
        this.util = util;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        
        try {
            // Codes 3 and 4 are the values PushNotificationRegistrationHandler writes just before
            // sending its request.
            switch(status) {
            	case 1: {
                    PushNotificationUtility.performRegistration(util, PushRegistrationType.Register, true);
                    break;
                }
                case 2: {
                    PushNotificationUtility.performRegistration(util, PushRegistrationType.Unregister, true);
                    break;
                }
                case 3: {
                    PushNotificationUtility.performRegistrationWithToken(util, true, 
                    			PushSettings.getPushNotificationToken(TuneIn.get()));
                    break;
                }
                case 4: {
                    PushNotificationUtility.performRegistrationWithToken(util, false, 
                    			PushSettings.getPushNotificationToken(TuneIn.get()));
                    break;
                }
            }
        } catch(Exception e) {
            // Any exception ends the flow the same way a successful response does, and is then
            // reported to CrashReporter.
            PushSettings.markFlowComplete();
            CrashReporter.logException(e);
        }
        
    }
}
