// Stand-in for the device (the host's part): runs the app in Robolectric as a phone would, with
// the stand-in back end, and carries out typed commands. Started by Launcher; not a test of its own.
package tunein.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.IdentityProviders;
import com.google.android.gms.cast.CastReceiver;
import com.google.android.gms.gcm.GcmListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Commands: screen (the screen, then the posted notifications) | click &lt;id name, text or
 * notification button, or a link's text on a web page&gt; | press &lt;id name or text&gt; | type &lt;id name&gt; &lt;text&gt; |
 * key &lt;media key&gt; | push &lt;command&gt; &lt;guide id&gt; &lt;title&gt; (a push message) |
 * smartlock &lt;e-mail&gt; &lt;password&gt; or google|facebook &lt;e-mail&gt; (a Smart Lock credential) | pull &lt;id name or text&gt; (drag a list down) |
 * network wifi|mobile|none (with the system's connectivity broadcast) | server stop | widget &lt;n&gt; [&lt;rows&gt;] |
 * home (the home key; starting the launcher activity again brings the app back) | back | wait &lt;ms&gt; |
 * shot &lt;file.png&gt; | quit.
 * Downloads the app enqueues complete as the device's download manager would (DeviceDownloads), and wall-clock
 * alarms go off at their time (DeviceAlarms). Time on the device
 * passes only while a command runs: after each one the device runs until nothing has happened for
 * a moment (at most a few seconds); "wait" lets it run for the given time. With -Drobolectric.logging=stderr the app's log goes to System.err.
 */
@RunWith(RobolectricTestRunner.class)
// A phone-sized screen: 360x780 dp.
@Config(sdk = 35, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceSession {
    /** Main setting holding the service base URL (the app's Opml.BASE_URL_SETTING). */
    static final String BASE_URL_SETTING = "opml.base.url";
    /** System property: "true" makes the device a TV (television UI mode, TV launcher activity). */
    static final String TV_PROPERTY = "tunein.host.tv";
    private static final long STEP_MS = 20;
    private static final long QUIET_MS = 300;
    private static final long SETTLE_MAX_MS = 3000;
    private static final String HELP = "commands: screen, start <activity class> (as the system starts a manifest activity), click <id|text|notification button or title|web page link>, press <id|text> (long press), type <id> <text>, key <media key>, push <command> <guide id> <title>, smartlock <e-mail> <password>|google <e-mail>|facebook <e-mail> (a credential saved on another install), pull <id|text> (drag a list down), network wifi|mobile|none, server stop, widget <n> [<rows>] (add the n-th home-screen widget, that many rows high), home (the home key), back, wait <ms>, shot <file.png>, quit";

    private static final Map<String, Integer> MEDIA_KEYS = new LinkedHashMap<>();
    static {
        MEDIA_KEYS.put("play", KeyEvent.KEYCODE_MEDIA_PLAY);
        MEDIA_KEYS.put("pause", KeyEvent.KEYCODE_MEDIA_PAUSE);
        MEDIA_KEYS.put("playpause", KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        MEDIA_KEYS.put("stop", KeyEvent.KEYCODE_MEDIA_STOP);
        MEDIA_KEYS.put("next", KeyEvent.KEYCODE_MEDIA_NEXT);
        MEDIA_KEYS.put("previous", KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    private final PrintStream out = System.out;
    private final List<Screen> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    private StandInServer server;
    private int startId;
    private int toastCount;
    private int toneCount;
    /** The home-screen widgets added, by id. */
    private final List<Integer> widgetIds = new ArrayList<>();
    private String lastTop;
    private boolean movedToBack;
    /** The home key was pressed: the app's screens are stopped until it is started again. */
    private boolean home;
    private String launcherActivity;

    /** One activity on the back stack, with the lifecycle state the device has given it. */
    private static final class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Intent requestIntent;
        int requestCode;
        Screen caller;
        boolean resumed;
        boolean stopped;
    }

    @Test
    public void run() throws Exception {
        server = new StandInServer();
        String baseUrl = server.start();
        try {
            app = RuntimeEnvironment.getApplication();
            DeviceDownloads.start();
            // Alarms the app sets go off once the device's time reaches them.
            ShadowAlarmManager.setAutoSchedule(true);
            PreferenceManager.getDefaultSharedPreferences(app).edit().putString(BASE_URL_SETTING, baseUrl).commit();
            out.println("[device] stand-in server at " + baseUrl);
            // The cast device on the network looks its items up at the same service.
            CastReceiver.setServiceBase(baseUrl);
            boolean tv = Boolean.getBoolean(TV_PROPERTY);
            if (tv) {
                // A television-sized screen in the television UI mode.
                RuntimeEnvironment.setQualifiers("+w960dp-h540dp-land-television");
            }
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(tv ? Intent.CATEGORY_LEANBACK_LAUNCHER : Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
            }
            main.setPackage(null);
            launcherActivity = found.get(0).activityInfo.name;
            main.setClassName(app.getPackageName(), launcherActivity);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launch(main, -1, null);
            settle();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while (running() && (line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                boolean more;
                try {
                    more = command(line);
                } catch (RuntimeException e) {
                    // As on a device: the app's screens close, and the person starts it again.
                    out.println("[device] the app stopped: " + e.getMessage() + "; starting it again");
                    for (Screen screen : stack) {
                        screen.activity.finish();
                    }
                    sweepFinished();
                    launch(main, -1, null);
                    more = true;
                }
                if (!more) {
                    break;
                }
                settle();
            }
            out.println(running() ? "[device] session over" : "[device] the app has closed");
        } finally {
            server.stop();
        }
    }

    private boolean running() {
        return !stack.isEmpty() && !movedToBack;
    }

    private boolean command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String arg = words.length > 1 ? words[1].trim() : "";
        if (arg.isEmpty() && !words[0].equals("screen") && !words[0].equals("back") && !words[0].equals("quit")
                && !words[0].equals("home")
                || words[0].equals("wait") && !arg.matches("\\d+")) {
            words[0] = "help";
        }
        switch (words[0]) {
            case "screen":
                printScreen();
                return true;
            case "start":
                if (home && arg.equals(launcherActivity)) {
                    // The launcher's icon brings the app's task back as it was.
                    home = false;
                    sweepFinished();
                } else {
                    launch(new Intent().setClassName(app.getPackageName(), arg), -1, top());
                }
                return true;
            case "home":
                home();
                return true;
            case "click":
                click(arg);
                return true;
            case "press":
                press(arg);
                return true;
            case "type":
                String[] parts = arg.split("\\s+", 2);
                type(parts[0], parts.length > 1 ? parts[1] : "");
                return true;
            case "back":
                back();
                return true;
            case "wait":
                runFor(Long.parseLong(arg), false);
                return true;
            case "widget":
                addWidget(arg);
                return true;
            case "key":
                key(arg);
                return true;
            case "shot":
                shot(new File(arg));
                return true;
            case "push":
                push(arg);
                return true;
            case "smartlock":
                smartLock(arg);
                return true;
            case "pull":
                pull(arg);
                return true;
            case "network":
                network(arg);
                return true;
            case "server":
                if (arg.equals("stop")) {
                    server.stop();
                    out.println("[device] stand-in server stopped");
                }
                return true;
            case "quit":
                return false;
            default:
                out.println("[device] " + HELP);
                return true;
        }
    }

    // ---- the device's work -------------------------------------------------------------------

    private void settle() throws InterruptedException {
        runFor(SETTLE_MAX_MS, true);
    }

    /**
     * Lets the device run for up to {@code ms}: real background threads run, the main looper's
     * clock follows in small steps, and started activities and services are brought up. With
     * untilQuiet it stops once nothing has happened for QUIET_MS.
     */
    private void runFor(long ms, boolean untilQuiet) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quiet = 0;
        for (long spent = 0; spent < ms && running(); spent += STEP_MS) {
            looper.idle();
            boolean changed = pump();
            quiet = changed ? 0 : quiet + STEP_MS;
            if (untilQuiet && quiet >= QUIET_MS) {
                break;
            }
            Thread.sleep(STEP_MS);
            looper.idleFor(Duration.ofMillis(STEP_MS));
            if (top() != null) {
                frame(top().activity.getWindow().getDecorView());
            }
        }
        looper.idle();
        pump();
        String top = topName();
        if (top != null && !top.equals(lastTop)) {
            out.println("[device] showing " + top);
            lastTop = top;
        }
    }

    /** Brings up what the app asked for since the last call; true when anything changed. */
    private boolean pump() {
        boolean changed = false;
        Screen top = top();
        if (top != null) {
            ShadowActivity shadow = shadowOf(top.activity);
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                started.add(next);
            }
            shadowOf(app).clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult next : started) {
                File picture;
                if (DevicePermissions.prompt(top.activity, next) != null) {
                    out.println("[device] the app asks for a permission");
                } else if ((picture = DevicePictures.answer(top.activity, next)) != null) {
                    out.println("[device] picture picker: picked " + picture.getName());
                } else {
                    launch(next.intent, next.requestCode, top);
                }
                changed = true;
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            startService(intent);
            changed = true;
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
            ComponentName name = intent.getComponent();
            changed |= name != null && stopService(name.getClassName());
        }
        for (String name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                changed |= stopService(name);
            }
        }
        changed |= sweepFinished();
        changed |= DeviceDownloads.completePending(app) > 0;
        if (DeviceAlarms.fireDue(app, System.currentTimeMillis()) > 0) {
            out.println("[device] an alarm of the app goes off");
            changed = true;
        }
        if (ShadowToast.shownToastCount() > toastCount) {
            toastCount = ShadowToast.shownToastCount();
            out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        if (ShadowToneGenerator.getPlayedTones().size() > toneCount) {
            toneCount = ShadowToneGenerator.getPlayedTones().size();
            out.println("[device] a tone sounds");
        }
        return changed;
    }

    private void launch(Intent intent, int requestCode, Screen caller) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            component = info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            out.println("[device] no app on the device handles " + intent.getAction() + (intent.getData() == null ? "" : " " + intent.getDataString())
                    + (component == null ? "" : " (" + component.flattenToShortString() + ")"));
            return;
        }
        home = false;
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            out.println("[device] activity class not found: " + component.getClassName());
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            for (Screen screen : stack) {
                screen.activity.finish();
            }
        } else if ((flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
            boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Screen screen = stack.get(i);
                if (screen.activity.getClass() == cls && !screen.activity.isFinishing()) {
                    for (int j = i + 1; j < stack.size(); j++) {
                        stack.get(j).activity.finish();
                    }
                    sweepFinished();
                    screen.controller.newIntent(intent);
                    return;
                }
                if (!clearTop) {
                    break;
                }
            }
        }
        Screen below = top();
        if (below != null) {
            pause(below);
        }
        Intent launched = new Intent(intent).setComponent(component);
        Screen screen = new Screen();
        screen.controller = Robolectric.buildActivity(cls, launched);
        screen.activity = screen.controller.get();
        screen.requestIntent = intent;
        screen.requestCode = requestCode;
        screen.caller = caller;
        stack.add(screen);
        screen.controller.setup();
        screen.resumed = true;
        if (below != null) {
            stop(below);
        }
    }

    /** Destroys finished activities, hands results back and resumes the new top. */
    private boolean sweepFinished() {
        boolean changed = false;
        for (Screen screen : new ArrayList<>(stack)) {
            if (!screen.activity.isFinishing()) {
                continue;
            }
            stop(screen);
            screen.controller.destroy();
            stack.remove(screen);
            changed = true;
            if (screen.requestCode >= 0 && screen.caller != null && stack.contains(screen.caller)) {
                ShadowActivity shadow = shadowOf(screen.activity);
                shadowOf(screen.caller.activity).receiveResult(screen.requestIntent, shadow.getResultCode(), shadow.getResultIntent());
            }
        }
        Screen top = top();
        if (top != null && !top.resumed && !home) {
            if (top.stopped) {
                top.controller.restart();
                top.stopped = false;
            }
            top.controller.resume().topActivityResumed(true);
            top.resumed = true;
            changed = true;
        }
        return changed;
    }

    private void pause(Screen screen) {
        if (screen.resumed) {
            screen.controller.pause();
            screen.resumed = false;
        }
    }

    private void stop(Screen screen) {
        pause(screen);
        if (!screen.stopped) {
            screen.controller.stop();
            screen.stopped = true;
        }
    }

    /** The home key: the app's screens stop, and the app is told its UI is hidden. */
    private void home() {
        if (home) {
            out.println("[device] home screen already");
            return;
        }
        for (Screen screen : stack) {
            stop(screen);
        }
        home = true;
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        out.println("[device] home screen");
    }

    private void startService(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            component = info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            out.println("[device] no service of the app handles " + intent);
            return;
        }
        ServiceController<? extends Service> controller = services.get(component.getClassName());
        // A service that has stopped itself is gone, as on a device: this start brings up a new one.
        if (controller != null && shadowOf(controller.get()).isStoppedBySelf()) {
            stopService(component.getClassName());
            controller = null;
        }
        try {
            if (controller == null) {
                Class<? extends Service> cls = Class.forName(component.getClassName()).asSubclass(Service.class);
                controller = Robolectric.buildService(cls, intent).create();
                services.put(component.getClassName(), controller);
            }
        } catch (ClassNotFoundException e) {
            out.println("[device] service class not found: " + component.getClassName());
            return;
        }
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private boolean stopService(String className) {
        ServiceController<? extends Service> controller = services.remove(className);
        if (controller != null) {
            controller.destroy();
        }
        return controller != null;
    }

    // ---- what is on screen -------------------------------------------------------------------

    private Screen top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow()) {
                return dialog;
            }
        }
        return null;
    }

    /** A popup menu the app shows (a ⋮ menu): it lies over the activity or dialog under it. */
    private PopupMenu topPopup() {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        return popup != null && popup.getMenuListView() != null ? popup : null;
    }

    private String topName() {
        Dialog dialog = topDialog();
        Screen top = top();
        return topPopup() != null ? PopupMenu.class.getName() : dialog != null ? dialog.getClass().getName()
                : top != null ? top.activity.getClass().getName() : null;
    }

    private View topRoot() {
        Dialog dialog = topDialog();
        PopupMenu popup = topPopup();
        View root = popup != null ? popup.getMenuListView().getRootView()
                : dialog != null ? dialog.getWindow().getDecorView() : top().activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || popup != null && popup.getMenuListView().getChildCount() == 0) {
            DisplayMetrics metrics = app.getResources().getDisplayMetrics();
            int mode = dialog != null || popup != null ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, mode),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, mode));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return root;
    }

    private void printScreen() {
        out.println(home ? "[device] home screen" : topName());
        List<View> views = new ArrayList<>();
        if (!home) {
            collect(topRoot(), views);
        }
        printViews(views, "  ");
        for (int widgetId : widgetIds) {
            out.println("  [widget " + widgetId + "]");
            List<View> widgetViews = new ArrayList<>();
            collect(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), widgetViews);
            printViews(widgetViews, "    ");
        }
        for (Notification notification : notifications()) {
            StringBuilder line = new StringBuilder("  [notification] ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
            CharSequence text = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
            line.append(text == null ? "" : " - " + text);
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                line.append(" (").append(action.title).append(')');
            }
            out.println(line);
        }
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Delivers a push message, "command guideId title", as the push service does: it starts the
     * app's push listener service (a GcmListenerService) with the message as extras.
     */
    private void push(String message) throws Exception {
        String[] parts = message.split("\\s+", 3);
        for (ServiceInfo service : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            if (GcmListenerService.class.isAssignableFrom(Class.forName(service.name))) {
                startService(new Intent().setClassName(app, service.name).putExtra("from", "push").putExtra("command", parts[0])
                        .putExtra("guideId", parts.length > 1 ? parts[1] : null).putExtra("title", parts.length > 2 ? parts[2] : parts[0])
                        .putExtra("message", parts.length > 2 ? parts[2] : parts[0]));
                settle();
                return;
            }
        }
        out.println("[device] the app has no push listener service");
    }

    /**
     * Puts a credential in the device's Smart Lock, as one saved on another install: "e-mail
     * password", or "google|facebook e-mail" for an account of that provider.
     */
    private void smartLock(String arg) {
        String[] words = arg.split("\\s+");
        if (words.length != 2) {
            out.println("[device] " + HELP);
            return;
        }
        String provider = words[0].equals("google") ? IdentityProviders.GOOGLE
                : words[0].equals("facebook") ? IdentityProviders.FACEBOOK : null;
        Credential credential = provider == null ? new Credential.Builder(words[0]).setPassword(words[1]).build()
                : new Credential.Builder(words[1]).setAccountType(provider).build();
        Auth.CredentialsApi.save(null, credential);
        out.println("[device] Smart Lock holds " + credential.getId());
    }

    /**
     * A finger's drag down the list that holds the named view, through its window (at the list's
     * top, a pull past it); the device runs what the app posts between the moves, and a row the list
     * adds meanwhile is told.
     */
    private void pull(String what) {
        View view = find(what);
        if (view == null) {
            return;
        }
        while (view != null && !(view instanceof ListView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            out.println("[device] \"" + what + "\" is in no list");
            return;
        }
        ListView list = (ListView) view;
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View window = list.getRootView();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 11; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, action, at[0] + list.getWidth() / 2f,
                    at[1] + 10 + step * list.getHeight() / 30f, 0));
            while (!looper.isIdle()) {
                int headers = list.getHeaderViewsCount();
                looper.runOneTask();
                if (list.getHeaderViewsCount() > headers) {
                    out.println("[device] the list shows a " + list.getAdapter().getView(headers, null, list).getClass().getSimpleName() + " row");
                }
            }
        }
        out.println("[device] pulled " + what + " down");
    }

    /** The device's network: "wifi", "mobile" or "none", told to the app by the system's connectivity broadcast. */
    private void network(String type) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        int kind = type.equals("wifi") ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(type.equals("none")
                ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED, kind, 0, true,
                type.equals("none") ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, type.equals("none")));
        out.println("[device] network " + type);
    }

    /**
     * Opens what a tap on the posted notification with that title opens, and removes a notification
     * marked auto-cancel, as the device does; false when there is none.
     */
    private boolean tapNotification(String title) throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            Notification notification = posted.getNotification();
            if (title.equalsIgnoreCase(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                if ((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    manager.cancel(posted.getTag(), posted.getId());
                }
                if (notification.contentIntent == null) {
                    out.println("[device] the notification \"" + title + "\" opens nothing");
                } else if (shadowOf(notification.contentIntent).isActivityIntent()) {
                    launch(shadowOf(notification.contentIntent).getSavedIntent(), -1, top());
                } else {
                    notification.contentIntent.send();
                }
                return true;
            }
        }
        return false;
    }

    /** Presses the button with that title of a posted notification; false when there is none. */
    private boolean pressNotificationButton(String title) {
        for (Notification notification : notifications()) {
            for (Notification.Action action : notification.actions == null ? new Notification.Action[0] : notification.actions) {
                if (title.equalsIgnoreCase(String.valueOf(action.title))) {
                    try {
                        action.actionIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        out.println("[device] the notification button is gone: " + title);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /** A drawn frame's part that moves things: each view advances its scrolling (a pager's page change). */
    private static void frame(View view) {
        view.computeScroll();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            frame(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The views a person can see, in drawing order. */
    private void printViews(List<View> views, String indent) {
        for (View view : views) {
            String id = idName(view);
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            StringBuilder line = new StringBuilder(indent).append(id == null ? "-" : id).append(": ");
            if (text != null && text.length() > 0) {
                line.append('"').append(text.toString().replace("\n", "\\n")).append('"');
            } else if (view instanceof WebView) {
                line.append("(web page ").append(String.valueOf(((WebView) view).getUrl()).split("[?,]")[0]).append(')');
            } else if (view instanceof EditText) {
                CharSequence hint = ((EditText) view).getHint();
                line.append("<empty").append(hint == null ? "" : ", hint \"" + hint + "\"").append('>');
            } else if (id != null && (view.isClickable() || view.getContentDescription() != null)) {
                line.append('(').append(view.getClass().getSimpleName());
                line.append(view.getContentDescription() == null ? "" : " \"" + view.getContentDescription() + "\"").append(')');
            } else {
                continue;
            }
            if (view instanceof Checkable) {
                line.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
            }
            if (view.isSelected()) {
                line.append(" [selected]");
            }
            if (!view.isEnabled()) {
                line.append(" [disabled]");
            }
            out.println(line);
            if (view instanceof WebView) {
                for (String link : ((ShadowDeviceWebView) Shadow.extract(view)).links().keySet()) {
                    out.println(indent + "  [link] \"" + link + "\"");
                }
            }
        }
    }

    /** Taps the link with that text on a web page on screen; false when none shows one. */
    private boolean tapLink(String text) {
        List<View> views = new ArrayList<>();
        collect(topRoot(), views);
        for (View view : views) {
            if (view instanceof WebView && ((ShadowDeviceWebView) Shadow.extract(view)).tap(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the n-th home-screen widget the app's manifest declares (1 the first), as a launcher
     * does: the widget's provider gets its update, and its views show on "screen". "n rows" makes it
     * that many cells high (its size in dp told in its options, as a launcher does).
     */
    private void addWidget(String arg) throws Exception {
        String[] words = arg.split("\\s+");
        String which = words[0];
        List<ResolveInfo> providers = app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA);
        int n = which.matches("\\d+") ? Integer.parseInt(which) : 0;
        if (n < 1 || n > providers.size()) {
            for (int i = 0; i < providers.size(); i++) {
                out.println("[device] widget " + (i + 1) + ": " + providers.get(i).activityInfo.name);
            }
            return;
        }
        ActivityInfo provider = providers.get(n - 1).activityInfo;
        XmlResourceParser xml = app.getResources().getXml(provider.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        while (xml.next() != XmlResourceParser.START_TAG) {
            // up to the appwidget-provider element
        }
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(
                Class.forName(provider.name).asSubclass(AppWidgetProvider.class), layout);
        widgetIds.add(widgetId);
        if (words.length > 1 && words[1].matches("\\d+")) {
            // A launcher's cell is about 70 dp, less 30 dp of margin for the widget; it spans the home screen's 4 columns.
            int width = 4 * 70 - 30;
            int height = Integer.parseInt(words[1]) * 70 - 30;
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, width);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, width);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, height);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, height);
            AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, options);
        }
    }

    private static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE
                || (view.getWidth() > 0 && view.getHeight() > 0 && !view.getGlobalVisibleRect(new Rect()))) {
            return;
        }
        into.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), into);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The first visible view with that id name, else with that text (scrolling a list to it), else
     * whose text contains it.
     */
    private View find(String what) {
        View view = findView(what, 2);
        if (view == null && scrollTo(what, 2)) {
            view = findView(what, 2);
        }
        if (view == null) {
            view = findView(what, 3);
        }
        if (view == null && scrollTo(what, 3)) {
            view = findView(what, 3);
        }
        if (view == null) {
            out.println("[device] nothing on screen matches \"" + what + "\"");
        }
        return view;
    }

    /**
     * Scrolls a list on screen to its first row that reads as the text (a person scrolling to it), else
     * row by row until a view that matches by the passes shows; a list where none shows is scrolled back.
     */
    private boolean scrollTo(String what, int passes) {
        List<View> views = new ArrayList<>();
        collect(topRoot(), views);
        // A list inside a row of another (a gallery's cards) first, before the outer list scrolls it away.
        Collections.reverse(views);
        for (View view : views) {
            if (view instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view;
                for (int i = 0; i < list.getCount(); i++) {
                    String row = String.valueOf(list.getItemAtPosition(i)).toLowerCase();
                    if (passes < 3 ? row.equals(what.toLowerCase()) : row.contains(what.toLowerCase())) {
                        show(list, i);
                        return true;
                    }
                }
                // A list's rows, not a spinner's choices.
                if (list instanceof AbsListView) {
                    int first = list.getFirstVisiblePosition();
                    for (int i = 0; i < list.getCount(); i++) {
                        show(list, i);
                        if (findView(what, passes) != null) {
                            return true;
                        }
                    }
                    show(list, first);
                }
            } else if (view instanceof RecyclerView && view.isShown()) {
                // A recycler holds only the rows on screen: scroll it on half a screen at a time (a row
                // of cards sideways).
                RecyclerView recycler = (RecyclerView) view;
                boolean across = recycler.getLayoutManager().canScrollHorizontally();
                int offset = across ? recycler.computeHorizontalScrollOffset() : recycler.computeVerticalScrollOffset();
                while (across ? recycler.canScrollHorizontally(1) : recycler.canScrollVertically(1)) {
                    recycler.scrollBy(across ? recycler.getWidth() / 2 : 0, across ? 0 : recycler.getHeight() / 2);
                    if (findView(what, passes) != null) {
                        return true;
                    }
                }
                recycler.scrollBy(across ? offset - recycler.computeHorizontalScrollOffset() : 0, across ? 0 : offset - recycler.computeVerticalScrollOffset());
            }
        }
        return false;
    }

    private static void show(AdapterView<?> list, int position) {
        list.setSelection(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** The first view that matches by the first passes: by id name, by text, by part of the text. */
    private View findView(String what, int passes) {
        List<View> views = new ArrayList<>();
        if (!home) {
            collect(topRoot(), views);
        }
        for (int widgetId : widgetIds) {
            collect(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), views);
        }
        for (int pass = 0; pass < passes; pass++) {
            for (View view : views) {
                String text = view instanceof TextView ? ((TextView) view).getText().toString() : null;
                if (pass == 0 ? what.equals(idName(view))
                        : text != null && (pass == 1 ? text.equalsIgnoreCase(what) : text.toLowerCase().contains(what.toLowerCase()))) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * A view on screen by its id name or exact text, else a link of a web page on screen or a posted
     * notification's button or title, else a view by part of its text.
     */
    private void click(String what) throws PendingIntent.CanceledException {
        if (findView(what, 2) == null && (tapLink(what) || pressNotificationButton(what) || tapNotification(what))) {
            return;
        }
        View view = find(what);
        // As a touch: the first view up from the one named that takes clicks gets it, its own listener before its list's.
        for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if ((target.hasOnClickListeners() || target.getParent() instanceof AdapterView || target.isClickable()) && !target.isEnabled()) {
                out.println("[device] \"" + what + "\" is disabled");
                return;
            }
            if (target.hasOnClickListeners()) {
                clickInWindow(target);
                return;
            }
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                return;
            }
            if (target.isClickable()) {
                target.performClick();
                return;
            }
        }
        if (view != null) {
            view.performClick();
        }
    }

    /** A widget's view is clicked in the home screen's window, as a launcher shows it; others in their own. */
    private void clickInWindow(View view) {
        if (view.getDisplay() != null) {
            view.performClick();
            return;
        }
        WindowManager windows = app.getSystemService(WindowManager.class);
        windows.addView(view.getRootView(), new WindowManager.LayoutParams());
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        windows.removeView(view.getRootView());
    }

    private void press(String what) {
        View view = find(what);
        for (View target = view; target != null; target = target.getParent() instanceof View ? (View) target.getParent() : null) {
            if (target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
                if (listener != null) {
                    listener.onItemLongClick(list, target, position, list.getItemIdAtPosition(position));
                } else {
                    // A list without its own long-press handling opens the row's context menu.
                    target.showContextMenu();
                }
                return;
            }
            if (target.isLongClickable()) {
                target.performLongClick();
                return;
            }
        }
    }

    private void type(String id, String text) {
        View view = find(id);
        if (view instanceof TextView) {
            view.requestFocus();
            ((TextView) view).setText(text);
        } else if (view != null) {
            out.println("[device] " + id + " takes no text");
        }
    }

    /** A media key (play, pause, playpause, stop, next, previous), sent to the app as the device does. */
    private void key(String name) {
        Integer code = MEDIA_KEYS.get(name.toLowerCase());
        if (code == null) {
            out.println("[device] media keys: " + MEDIA_KEYS.keySet());
            return;
        }
        for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName())
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
        }
    }

    private void back() {
        if (topPopup() != null) {
            topPopup().dismiss();
            return;
        }
        Dialog dialog = topDialog();
        if (dialog != null) {
            dialog.onBackPressed();
            return;
        }
        Activity activity = top().activity;
        activity.onBackPressed();
        movedToBack = shadowOf(activity).isTaskMovedToBack();
    }

    private void shot(File file) {
        View root = topRoot();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            out.println("[device] cannot write " + file + ": " + e.getMessage());
            return;
        }
        out.println("[device] wrote " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
