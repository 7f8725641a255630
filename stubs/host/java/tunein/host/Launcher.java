// Stands in for the device's launcher (the host's part): boots the app in Robolectric through
// DeviceSession and lets a person, a file or a pipe drive it with typed commands on System.in.
package tunein.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start: {@code mvn -q test-compile exec:java}, then type commands (see {@link DeviceSession}).
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[device] session ended with an error: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.out.flush();
        // The app may leave non-daemon threads behind (network dispatchers), as a device process would.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
