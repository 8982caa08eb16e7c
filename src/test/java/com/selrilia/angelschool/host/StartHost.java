package com.selrilia.angelschool.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selrilia.angelschool.MainActivity;
import com.selrilia.angelschool.study.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Server;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: starts the replacement server (the app's URLs reach it through the JVM's
 * proxy setting), opens MainActivity in Robolectric and follows a steps file (-Dsteps=FILE, read line by
 * line as it comes, so a named pipe can feed it), printing after each step the foreground screen, the
 * texts of each window shown (the screen, then its dialogs and popups), the toasts, what was handed to
 * other apps and what the WebViews load. Steps, one a line ('#' starts a comment):
 *   tap ID_NAME | tap "TEXT" | type ID_NAME TEXT | enter | swipe next|previous|up|down | back | wait [MS] | png FILE
 *   pref FILE KEY VALUE   (a stored string, as a device that ran the app before has it)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    /** One opened screen, and how it was started by the one below it. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Intent intent;
        int requestCode = -1;
    }

    private final List<Screen> stack = new ArrayList<>();
    /** What happened during a step besides the screens: intents to other apps, the app closing. */
    private final List<String> events = new ArrayList<>();
    private Canvas frame;

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        Server server = Server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Robolectric prints on stderr the receivers of each broadcast and the lookups of resource id 0,
        // which a device shows nothing of
        System.setErr(new PrintStream(System.err, true) {
            @Override
            public PrintStream format(String format, Object... args) {
                return format.startsWith("Intent = ") || format.startsWith("Invalid ID") ? this : super.format(format, args);
            }
        });
        // the device's media: any source the players get is a playable five-minute stream
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0));
        // the system's part: binding the study screens' MusicService
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class, bind).create().get().onBind(bind));
        Screen first = new Screen();
        first.intent = new Intent(app, MainActivity.class);
        first.controller = Robolectric.buildActivity(MainActivity.class, first.intent).setup();
        stack.add(first);
        settle();
        print("start", 0);
        if (steps == null) {
            return;
        }
        try (BufferedReader in = Files.newBufferedReader(Paths.get(steps), StandardCharsets.UTF_8)) {
            for (String line = in.readLine(); line != null && !stack.isEmpty(); line = in.readLine()) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int toasts = shadowOf(app).getShownToasts().size();
                step(line);
                settle();
                print(line, toasts);
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).controller.get();
    }

    private void step(String line) throws Exception {
        String[] w = line.split("\\s+", 3);
        switch (w[0]) {
            case "tap":
                String target = line.substring(4).trim();
                View v = target.startsWith("\"") ? findText(window(), target.substring(1, target.length() - 1)) : byId(target);
                if (v == null) {
                    throw new AssertionError("no view to tap: " + target);
                }
                tap(v);
                break;
            case "type":
                EditText field = (EditText) byId(w[1]);
                field.requestFocus();   // the finger puts the focus in the field first
                field.setText(w.length > 2 ? w[2] : "");
                break;
            case "enter":
                key(KeyEvent.KEYCODE_ENTER);
                break;
            case "swipe":
                if (w.length > 1 && (w[1].equals("up") || w[1].equals("down"))) {
                    scroll(w[1].equals("up"));
                } else {
                    swipe(w.length > 1 && w[1].startsWith("prev"));
                }
                break;
            case "pref":
                String[] p = line.split("\\s+", 4);
                top().getSharedPreferences(p[1], Activity.MODE_PRIVATE).edit().putString(p[2], p[3]).commit();
                break;
            case "back":
                key(KeyEvent.KEYCODE_BACK);
                break;
            case "wait":
                long until = System.currentTimeMillis() + (w.length > 1 ? Long.parseLong(w[1]) : 3000);
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // timers tick too
                }
                break;
            case "png":
                View r = window();
                Bitmap bmp = Bitmap.createBitmap(Math.max(r.getWidth(), 1), Math.max(r.getHeight(), 1), Bitmap.Config.ARGB_8888);
                r.draw(new Canvas(bmp));
                try (OutputStream out = new FileOutputStream(w[1])) {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                throw new AssertionError("unknown step: " + line);
        }
    }

    /** A finger's tap: the view, or the nearest one under it that takes taps, is clicked; a list's row gets its item click. */
    private static void tap(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                if (p.isEnabled()) {
                    p.performClick();
                }
                return;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return;
            }
        }
    }

    /** A key pressed and let go, in the window on top: the focused view and the window's owner get it. */
    private void key(int code) {
        View window = window();
        shadowOf(top()).setCurrentFocus(window.findFocus());   // Robolectric keeps the activity's focus apart
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    /** A finger's swipe across the largest pager shown, to its next page (right to left) or its previous one. */
    private void swipe(boolean previous) {
        ViewPager pager = null;
        for (View v : all(window())) {
            if (v instanceof ViewPager && shown(v) && (pager == null || v.getWidth() * v.getHeight() > pager.getWidth() * pager.getHeight())) {
                pager = (ViewPager) v;
            }
        }
        if (pager == null) {
            throw new AssertionError("no pager to swipe");
        }
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        float y = at[1] + pager.getHeight() / 2f;
        float from = at[0] + pager.getWidth() * (previous ? 0.15f : 0.85f);
        float to = at[0] + pager.getWidth() * (previous ? 0.85f : 0.15f);
        drag(from, y, to, y, 0);
    }

    /**
     * A finger's swipe up (the page moves up, what lay below comes into view) or down across the middle of the window on
     * top: the innermost shown scroll view or list under it (a view group that scrolls) moves by most of its shown
     * height; the finger rests before it lifts, so nothing flings on.
     */
    private void scroll(boolean up) {
        View window = window();
        int x = window.getWidth() / 2;
        Rect area = new Rect(0, 0, window.getWidth(), window.getHeight());
        for (View v : all(window)) {
            Rect r = new Rect();
            if (v instanceof ViewGroup && (v.canScrollVertically(1) || v.canScrollVertically(-1)) && shown(v) && v.getGlobalVisibleRect(r) && r.contains(x, window.getHeight() / 2)) {
                area = r;
            }
        }
        float from = area.top + area.height() * (up ? 0.85f : 0.15f);
        float to = area.top + area.height() * (up ? 0.15f : 0.85f);
        drag(x, from, x, to, 250);
    }

    /** A finger on the window on top: put down, moved to the other point in 50 ms, resting there {@code rest} ms, lifted. */
    private void drag(float fromX, float fromY, float toX, float toY, long rest) {
        View window = window();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        if (rest > 0) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 + rest, MotionEvent.ACTION_MOVE, toX, toY, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 50 + rest, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /**
     * About a second of the device's frames: what is due on the main looper runs, each window is laid out and
     * drawn (so animations run to their end), started screens open and finished ones close.
     */
    private void settle() {
        for (int i = 0; i < 60 && !stack.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            for (View window : windows()) {
                int width = Math.max(window.getWidth(), frame == null ? 1 : frame.getWidth());
                int height = Math.max(window.getHeight(), frame == null ? 1 : frame.getHeight());
                if (frame == null || frame.getWidth() < width || frame.getHeight() < height) {
                    frame = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
                }
                window.draw(frame);
            }
            while (switchScreens()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Opens a screen the top one started or closes the top one if it finished; false if there was nothing to do. */
    private boolean switchScreens() {
        Screen screen = stack.get(stack.size() - 1);
        ShadowActivity shadow = shadowOf(screen.controller.get());
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
        if (forResult != null) {
            Intent started = forResult.intent;
            if (started.getComponent() == null) {
                ResolveInfo own = top().getPackageManager().resolveActivity(started, 0);
                if (own == null || !own.activityInfo.packageName.equals(top().getPackageName())) {
                    events.add("to another app: " + started.getAction() + (started.getData() != null ? " " + started.getDataString() : ""));
                    return true;
                }
                started = new Intent(started).setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            Screen next = new Screen();
            next.intent = started;
            next.requestCode = forResult.requestCode;
            next.controller = open(started);
            stack.add(next);
            return true;
        }
        if (screen.controller.get().isFinishing()) {
            stack.remove(stack.size() - 1);
            screen.controller.pause().stop().destroy();
            if (stack.isEmpty()) {
                events.add("the app closed");
                return false;
            }
            if (screen.requestCode >= 0) {
                shadowOf(top()).receiveResult(screen.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            stack.get(stack.size() - 1).controller.restart().resume();
            return true;
        }
        // a finished screen below the top one (started something, then finished itself)
        for (int i = stack.size() - 2; i >= 0; i--) {
            if (stack.get(i).controller.get().isFinishing()) {
                stack.remove(i).controller.destroy();
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private ActivityController<? extends Activity> open(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.get(stack.size() - 1).controller.pause().stop();
            return Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The top screen's window, then the windows shown over it (its dialogs, popup windows and sheets) in the order they opened. */
    private List<View> windows() {
        View screen = top().getWindow().getDecorView();
        List<View> all = WindowManagerGlobal.getInstance().getWindowViews();
        List<View> shown = new ArrayList<>();
        shown.add(screen);
        for (int i = all.indexOf(screen) + 1; i < all.size(); i++) {
            if (all.get(i).getVisibility() == View.VISIBLE) {
                shown.add(all.get(i));
            }
        }
        return shown;
    }

    /** The window on top, which the finger and the keys reach. */
    private View window() {
        List<View> shown = windows();
        return shown.get(shown.size() - 1);
    }

    /** The shown view of that id in the window on top. */
    private View byId(String name) {
        int id = top().getResources().getIdentifier(name, "id", R.class.getPackage().getName());
        for (View v : all(window())) {
            if (id != 0 && v.getId() == id && shown(v)) {
                return v;
            }
        }
        throw new AssertionError("no view with id " + name + " shown on " + top().getClass().getSimpleName());
    }

    /**
     * Shown: it and its parents are visible, some of it lies on the screen (within each parent's bounds, so not on a
     * pager's other page nor scrolled out of a list, and within the window), and no view drawn after it (a later
     * sibling of it or of one of its parents) covers it, as a device draws and hit-tests.
     */
    private static boolean shown(View v) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        for (View p = v; p.getParent() instanceof ViewGroup; p = (View) p.getParent()) {
            ViewGroup g = (ViewGroup) p.getParent();
            for (int i = g.indexOfChild(p) + 1; i < g.getChildCount(); i++) {
                if (covers(g.getChildAt(i), v, at)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The view is visible, with an opaque background, over the whole place of v (which lies at {@code at} in the window). */
    private static boolean covers(View over, View v, int[] at) {
        Drawable background = over.getBackground();
        if (over.getVisibility() != View.VISIBLE || over.getAlpha() < 1 || background == null || background.getOpacity() != PixelFormat.OPAQUE) {
            return false;
        }
        int[] from = new int[2];
        over.getLocationInWindow(from);
        return from[0] <= at[0] && from[1] <= at[1]
                && from[0] + over.getWidth() >= at[0] + v.getWidth() && from[1] + over.getHeight() >= at[1] + v.getHeight();
    }

    private static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        for (int i = 0; i < out.size(); i++) {
            if (out.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) out.get(i);
                for (int c = 0; c < g.getChildCount(); c++) {
                    out.add(g.getChildAt(c));
                }
            }
        }
        return out;
    }

    private static View findText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View v, List<String> out) {
        if (!shown(v)) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText && ((EditText) v).getHint() != null) {
                t = "[" + ((EditText) v).getHint() + "]";
            } else if (v instanceof EditText && (((EditText) v).getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                t = t.toString().replaceAll(".", "*");
            }
            if (t.length() > 0) {
                out.add(t.toString().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }

    /** What a WebView shows: the address it loaded, or its page as a data address. */
    private static String address(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        ShadowWebView.LoadDataWithBaseURL withBase = shadow.getLastLoadDataWithBaseURL();
        ShadowWebView.LoadData data = shadow.getLastLoadData();
        if (shadow.getLastLoadedUrl() != null) {
            return shadow.getLastLoadedUrl();
        }
        if (withBase != null) {
            return withBase.baseUrl != null ? withBase.baseUrl : "data:" + withBase.mimeType + "," + withBase.data;
        }
        return data == null ? null : "data:" + data.mimeType + "," + data.data;
    }

    private void print(String step, int toastsBefore) {
        System.out.println("> " + step);
        for (String event : events) {
            System.out.println("  " + event);
        }
        events.clear();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (Toast toast : toasts.subList(toastsBefore, toasts.size())) {
            List<String> shown = new ArrayList<>();
            if (toast.getView() != null) {
                texts(toast.getView(), shown);
            }
            Object text = ReflectionHelpers.getField(shadowOf(toast), "text");
            System.out.println("  toast: " + (text != null ? text : String.join(" | ", shown)));
        }
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("  screen: " + top().getClass().getName());
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            List<String> shown = new ArrayList<>();
            texts(windows.get(i), shown);
            System.out.println((i == 0 ? "  texts: " : "  window " + i + ": ") + String.join(" | ", shown));
            for (View v : all(windows.get(i))) {
                String address = v instanceof WebView && shown(v) ? address((WebView) v) : null;
                if (address != null) {
                    System.out.println("  web: " + address.replace('\n', ' '));
                }
            }
        }
    }
}
