package com.realstories.runner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.tv.TvContract;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.realstories.android.DeviceMediaSessions;
import com.realstories.android.TvProviderStandIn;
import com.realstories.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The host that starts the program (tools/start.sh runs it): the stub API server, then the app from
 * its launcher under Robolectric, as a TV ("device=tv", the default) or a phone ("device=phone").
 * It takes steps from the "steps" property (separated by ';') or, without it, one per line from
 * standard input: up, down, left, right, center, enter, back, click ID-OR-TEXT, type TEXT, wait SECONDS,
 * open CLASS KEY=VALUE ....
 * After the start and each step it prints the shown views (id and text) and writes a PNG to
 * target/screens. It holds no app logic.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {AppRunner.DeviceAudioTrack.class, DeviceMediaSessions.Session.class, DeviceMediaSessions.Controller.class,
        AppRunner.FlaggedResources.class})
public class AppRunner {

    /** The boolean settings that the "flags" property (names separated by ',') turns on, as a build that sets them true. */
    private static final List<String> FLAGS = Arrays.asList(System.getProperty("flags", "").split(","));

    @Implements(Resources.class)
    public static class FlaggedResources extends ShadowResources {
        @RealObject
        private Resources resources;

        @Implementation
        protected boolean getBoolean(int id) {
            return FLAGS.contains(resources.getResourceEntryName(id))
                    || (Boolean) Shadow.directlyOn(resources, Resources.class, "getBoolean", ReflectionHelpers.ClassParameter.from(int.class, id));
        }
    }

    /**
     * The device's sound output: it plays in real time, and takes no more than half a second ahead of
     * what it has played (Robolectric's own takes all at once and counts it played).
     */
    @Implements(AudioTrack.class)
    public static class DeviceAudioTrack extends ShadowAudioTrack {
        @RealObject
        private AudioTrack track;
        private long received;
        private long played;
        private long playingSince = -1;

        private long frames(int bytes) {
            int sample = track.getAudioFormat() == AudioFormat.ENCODING_PCM_FLOAT ? 4 : track.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
            return bytes / (sample * track.getChannelCount());
        }

        private long head() {
            long now = playingSince < 0 ? 0 : (SystemClock.uptimeMillis() - playingSince) * track.getSampleRate() / 1000;
            return Math.min(received, played + now);
        }

        private int take(int written) {
            received += frames(written);
            return written;
        }

        @Implementation
        protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
            return received - head() > track.getSampleRate() / 2 ? 0 : take(super.native_write_byte(data, offset, size, format, blocking));
        }

        @Implementation
        protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
            return received - head() > track.getSampleRate() / 2 ? 0 : take(super.native_write_native_bytes(data, position, size, format, blocking));
        }

        @Override
        @Implementation
        protected int getPlaybackHeadPosition() {
            return (int) head();
        }

        @Override
        @Implementation
        protected void play() {
            super.play();
            playingSince = SystemClock.uptimeMillis();
        }

        @Implementation
        protected void pause() {
            Shadow.directlyOn(track, AudioTrack.class, "pause");
            played = head();
            playingSince = -1;
        }

        @Override
        @Implementation
        protected void flush() {
            super.flush();
            received = 0;
            played = 0;
        }
    }

    private static StubServer server;
    private final Deque<Activity> activities = new ArrayDeque<>();
    /** The intents of the activities started for a result, which goes back to the one below when they finish. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    /** The services the app has started, which run until the app stops them. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** When each job of the device's job scheduler is due. */
    private final Map<Integer, Long> jobsDue = new HashMap<>();
    private int screen;
    private boolean tv;
    private Toast shownToast;

    /** The server starts before the application does, so the app's API setting points at it. */
    @BeforeClass
    public static void startServer() throws IOException {
        server = StubServer.start(Integer.getInteger("port", 0), Paths.get(System.getProperty("data", "stubs/server/data")));
        System.setProperty("api.base.url", server.baseUrl());
        System.out.println("stub server on " + server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        tv = !"phone".equals(System.getProperty("device"));
        // a TV is driven by keys, never by touch
        InstrumentationRegistry.getInstrumentation().setInTouchMode(!tv);
        RuntimeEnvironment.setQualifiers(tv ? "+w960dp-h540dp-land-television-xhdpi" : "+w411dp-h891dp-port-xxhdpi");
        Application app = RuntimeEnvironment.getApplication();
        // the device's scheduler of background work, and its TV provider (where a live TV input's channels go)
        WorkManager.initialize(app, new androidx.work.Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build());
        Robolectric.setupContentProvider(TvProviderStandIn.class, TvContract.AUTHORITY);
        // the device's network reaches the internet, as downloads require
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), validated);
        Intent launch = tv ? app.getPackageManager().getLeanbackLaunchIntentForPackage(app.getPackageName())
                : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("the manifest has no " + (tv ? "LEANBACK_LAUNCHER" : "LAUNCHER") + " activity");
            return;
        }
        String link = System.getProperty("link", "");
        if (!link.isEmpty()) {
            launch.setAction(Intent.ACTION_VIEW).setData(Uri.parse(link));
        }
        start(launch);
        System.out.println("== launch: " + activities.peek().getClass().getSimpleName());
        print(activities.peek().getWindow().getDecorView(), "");
        show("start");
        String steps = System.getProperty("steps");
        BufferedReader input = steps == null ? new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)) : null;
        String[] given = steps == null ? new String[0] : steps.split(";");
        for (int i = 0; input != null || i < given.length; i++) {
            String step = input != null ? input.readLine() : given[i];
            if (step == null) {
                break;
            }
            step = step.trim();
            if (!step.isEmpty() && !activities.isEmpty()) {
                take(step);
                show(step);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!activities.isEmpty()) {
                activities.pop().finish();
            }
        }
        if (!activities.isEmpty() && !activities.peek().isFinishing()) {
            // the screen below pauses while the new one is in front
            controllers.get(activities.peek()).pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        View decor = controller.get().getWindow().getDecorView();
        if (tv && decor.findFocus() == null) {
            // a TV has no touch mode: its first layout gives the screen's first focusable view the focus
            decor.requestFocus(View.FOCUS_FORWARD);
        }
        controllers.put(controller.get(), controller);
        activities.push(controller.get());
    }

    private void take(String step) throws IOException {
        String[] parts = step.split("\\s+", 2);
        String arg = parts.length > 1 ? parts[1] : "";
        Activity current = activities.peek();
        switch (parts[0]) {
            case "up": key(current, KeyEvent.KEYCODE_DPAD_UP); break;
            case "down": key(current, KeyEvent.KEYCODE_DPAD_DOWN); break;
            case "left": key(current, KeyEvent.KEYCODE_DPAD_LEFT); break;
            case "right": key(current, KeyEvent.KEYCODE_DPAD_RIGHT); break;
            case "center": key(current, KeyEvent.KEYCODE_DPAD_CENTER); break;
            case "enter": key(current, KeyEvent.KEYCODE_ENTER); break;
            case "rewind": key(current, KeyEvent.KEYCODE_MEDIA_REWIND); break;
            case "fastforward": key(current, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD); break;
            case "back": current.onBackPressed(); break;
            case "click":
                View view = find(front(current), arg);
                int menuItem = current.getResources().getIdentifier(arg, "id", current.getPackageName());
                Menu options = shadowOf(current).getOptionsMenu();
                if (view == null && options != null && options.findItem(menuItem) != null) {
                    // an entry of the options menu's overflow
                    shadowOf(current).clickMenuItem(menuItem);
                } else if (view == null) {
                    System.out.println("no shown view with id or text \"" + arg + "\"");
                } else {
                    // a tap lands on the nearest clickable view under it, or on the list row it is in,
                    // and focuses what it touches
                    while (!view.isClickable() && !(view.getParent() instanceof AdapterView) && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    view.requestFocus();
                    if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        int position = list.getPositionForView(view);
                        list.performItemClick(view, position, list.getItemIdAtPosition(position));
                    } else {
                        view.performClick();
                    }
                }
                break;
            case "swipe":
                View pane = find(front(current), arg);
                if (pane == null) {
                    System.out.println("no shown view with id or text \"" + arg + "\"");
                } else {
                    swipe(pane);
                }
                break;
            case "type":
                View focus = front(current).findFocus();
                if (focus instanceof EditText) {
                    ((EditText) focus).append(arg);
                } else {
                    System.out.println("no text field has the focus");
                }
                break;
            case "open": open(current, arg); break;
            case "wait": settle(Math.round(Float.parseFloat(arg) * 10)); return;
            default: System.out.println("unknown step: " + step);
        }
        settle(20);
    }

    /**
     * Starts one of the app's screens from the one in front, for a result, as the app's own code
     * does: "open CLASS KEY=VALUE ...", the class under com.welmeren.presentation or in full; a value
     * that names a constant of an enum the class declares goes in as that constant, and one in
     * brackets, "[a,b]", as a list of strings.
     */
    private void open(Activity current, String arg) {
        String[] parts = arg.split("\\s+");
        try {
            Class<?> type = Class.forName(parts[0].startsWith("com.") ? parts[0] : "com.welmeren.presentation." + parts[0]);
            Intent intent = new Intent(current, type);
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
                if (pair[1].startsWith("[") && pair[1].endsWith("]")) {
                    intent.putStringArrayListExtra(pair[0], new ArrayList<>(Arrays.asList(pair[1].substring(1, pair[1].length() - 1).split(","))));
                }
                for (Class<?> inner : type.getDeclaredClasses()) {
                    for (Object constant : inner.isEnum() ? inner.getEnumConstants() : new Object[0]) {
                        if (((Enum<?>) constant).name().equals(pair[1])) {
                            intent.putExtra(pair[0], (Enum<?>) constant);
                        }
                    }
                }
            }
            current.startActivityForResult(intent, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("no screen " + parts[0]);
        }
    }

    /** Runs a service the app starts, as the system would: created once, then given each start. */
    @SuppressWarnings("unchecked")
    private void run(Intent intent) {
        ServiceController<? extends Service> service = services.get(intent.getComponent().getClassName());
        try {
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent).create();
                services.put(intent.getComponent().getClassName(), service);
                // a bind to the running service reaches it, as on a device (Robolectric hands no binder);
                // a service that refuses binds (ExoPlayer's download service) just runs
                Intent bind = new Intent().setComponent(intent.getComponent());
                try {
                    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                            intent.getComponent(), service.get().onBind(bind));
                } catch (UnsupportedOperationException refused) {
                    // nothing binds to it
                }
            } else {
                service.withIntent(intent);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        service.startCommand(0, services.size());
    }

    /** The window in front: a dialog the activity shows, else the activity's own. */
    private static View front(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
    }

    /** A finger's quick drag across a view from right to left, as to see its next page. */
    private static void swipe(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() * (0.9f - 0.08f * step), at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    private static void key(Activity activity, int keyCode) {
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        int direction = keyCode == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : keyCode == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN
                : keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT : 0;
        View focused = front(activity).findFocus();
        if (!handled && direction != 0 && focused != null) {
            // an arrow no view takes moves the focus, as the window does on a device
            View next = focused.focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    /** The device's job scheduler: a job of WorkManager's starts its work once its delay has passed. */
    private void runDueJobs() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            long due = jobsDue.computeIfAbsent(job.getId(), id -> SystemClock.uptimeMillis() + job.getMinLatencyMillis());
            if (SystemClock.uptimeMillis() >= due) {
                scheduler.cancel(job.getId());
                jobsDue.remove(job.getId());
                WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).startWork(job.getExtras().getString("EXTRA_WORK_SPEC_ID"));
            }
        }
    }

    /** Lets the app's background work and timers run, and follows the activities it starts and finishes. */
    private void settle(int tenthsOfSecond) {
        for (int i = 0; i < tenthsOfSecond; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(100);
                ShadowActivity.IntentForResult next = shadowOf(activities.peek()).getNextStartedActivityForResult();
                ComponentName screen = next == null ? null : next.intent.resolveActivity(activities.peek().getPackageManager());
                if (next != null && (screen == null || !screen.getPackageName().equals(activities.peek().getPackageName()))) {
                    // an intent that names no screen of the app goes to another app (mail, store, browser), and the app stays as it is
                    System.out.println("-- to another app: " + next.intent.getAction() + " " + next.intent.getDataString());
                } else if (next != null) {
                    start(next.intent.setComponent(screen));
                    if (next.requestCode >= 0) {
                        requests.put(activities.peek(), next.intent);
                    }
                }
            } catch (InterruptedException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            runDueJobs();
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                run(service);
            }
            Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
            if (stopped != null && services.containsKey(stopped.getComponent().getClassName())) {
                services.remove(stopped.getComponent().getClassName()).destroy();
            }
            boolean back = false;
            while (activities.size() > 1 && activities.peek().isFinishing()) {
                Activity done = activities.pop();
                controllers.remove(done);
                back = true;
                Intent request = requests.remove(done);
                System.out.println("-- " + done.getClass().getSimpleName() + " ended: "
                        + (shadowOf(done).getResultCode() == Activity.RESULT_OK ? "OK" : "cancelled"));
                if (request != null) {
                    shadowOf(activities.peek()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
            }
            if (back && !activities.peek().isFinishing()) {
                controllers.get(activities.peek()).resume();
            }
        }
    }

    private static View find(View view, String idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(idName(view)) || view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        try {
            // ids made at run time (View.generateViewId) name no resource
            return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? null : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void show(String step) throws IOException {
        settle(20);
        Activity activity = activities.peek();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName());
        print(root, "");
        if (front(activity) != root) {
            System.out.println("-- dialog:");
            print(front(activity), "");
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("-- notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + (notification.actions == null ? "" : " [" + notification.actions[0].title + "]"));
        }
        try (Cursor channels = activity.getContentResolver().query(TvContract.Channels.CONTENT_URI, null, null, null, null);
             Cursor programmes = activity.getContentResolver().query(TvContract.Programs.CONTENT_URI, null, null, null, null)) {
            if (channels.getCount() > 0) {
                System.out.println("-- TV provider: " + channels.getCount() + " channels, " + programmes.getCount() + " programmes");
            }
        }
        File file = new File("target/screens/" + String.format("%02d", screen++) + ".png");
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (front(activity) != root) {
            front(activity).draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + file.getPath());
    }

    /** What a player view's player holds: its item, state and position. */
    private static String playing(Player player) {
        if (player == null || player.getCurrentMediaItem() == null) {
            return " (no media)";
        }
        String[] states = {"", "idle", "buffering", "ready", "ended"};
        return " (" + player.getCurrentMediaItem().localConfiguration.uri + ", " + states[player.getPlaybackState()]
                + (player.isPlaying() ? ", playing" : "") + ", at " + player.getCurrentPosition() / 1000 + " s)";
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        boolean listed = id != null || text != null && text.length() > 0 || view.isFocused();
        if (listed) {
            System.out.println(indent + (view.isFocused() ? "* " : "") + view.getClass().getSimpleName()
                    + (id == null ? "" : " #" + id) + (text == null || text.length() == 0 ? "" : " \"" + text + "\"")
                    + (view instanceof PlayerView ? playing(((PlayerView) view).getPlayer())
                    : view instanceof StyledPlayerView ? playing(((StyledPlayerView) view).getPlayer()) : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), listed ? indent + "  " : indent);
            }
        }
    }
}
