package tunein.library.push;

import android.os.Bundle;

/**
 * What a push message carries: its command (see PushCommandTypes), the guide id or link it points
 * to, its title, and the whole message.
 */
public interface IPushNotificationData {
    String getCommand();

    String getGuideId();

    String getTitle();

    Bundle getBundle();

    boolean isStation();

    boolean isProgram();
}
