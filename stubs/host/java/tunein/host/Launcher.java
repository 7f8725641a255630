// Stand-in for the device's launcher (the host's part): boots the app in Robolectric through
// DeviceSession and lets a person, a file or a pipe drive it with typed commands on System.in.
package tunein.host;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Start: {@code mvn -q test-compile exec:java}, then type commands (see {@link DeviceSession});
 * {@code -Dexec.args=tv} starts it as a TV device.
 */
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (args.length > 0 && args[0].equals("tv")) {
            System.setProperty(DeviceSession.TV_PROPERTY, "true");
        }
        // A service the app binds to is brought up and bound for real.
        System.setProperty("robolectric.bindRealServices", "true");
        // Robolectric traces every broadcast on System.err; the status broadcasts come each second.
        System.setErr(new BroadcastTraceFilter(System.err));
        Result result = new JUnitCore().run(DeviceSession.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[device] session ended with an error: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.out.flush();
        // The app may leave non-daemon threads behind (network dispatchers), as a device process would.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Passes System.err on, less Robolectric's trace lines of sent broadcasts. */
    private static final class BroadcastTraceFilter extends PrintStream {
        private final ByteArrayOutputStream line = new ByteArrayOutputStream();
        private final PrintStream target;

        BroadcastTraceFilter(PrintStream target) {
            super((OutputStream) target, true);
            this.target = target;
        }

        @Override
        public synchronized void write(int b) {
            line.write(b);
            if (b == '\n') {
                String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                if (!(text.startsWith("Intent = ") && text.contains("; Matching wrappers: "))) {
                    target.write(line.toByteArray(), 0, line.size());
                }
                line.reset();
            }
        }

        @Override
        public synchronized void write(byte[] buf, int off, int len) {
            for (int i = 0; i < len; i++) {
                write(buf[off + i]);
            }
        }
    }
}
