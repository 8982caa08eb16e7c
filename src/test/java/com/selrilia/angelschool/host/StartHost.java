package com.selrilia.angelschool.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import stubserver.Server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: starts the replacement server (the app's URLs reach it through the JVM's
 * proxy setting), opens MainActivity in Robolectric and follows a steps file
 * (-Dsteps=FILE), printing the foreground activity and the texts shown after each step.
 * Steps, one a line ('#' starts a comment):
 *   tap ID_NAME | tap "TEXT" | type ID_NAME TEXT | back | wait [MS] | png FILE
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

    @Test
    public void run() throws Exception {
        String steps = System.getProperty("steps");
        Server server = Server.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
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
        print("start");
        if (steps == null) {
            return;
        }
        for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            settle();
            print(line);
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
                View v = target.startsWith("\"") ? findText(root(), target.substring(1, target.length() - 1)) : byId(target);
                if (v == null) {
                    throw new AssertionError("no view to tap: " + target);
                }
                if (!v.performClick()) {
                    View p = v;
                    while (p.getParent() instanceof View && !p.performClick()) {
                        p = (View) p.getParent();
                    }
                }
                break;
            case "type":
                ((EditText) byId(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "pref":
                String[] p = line.split("\\s+", 4);
                top().getSharedPreferences(p[1], Activity.MODE_PRIVATE).edit().putString(p[2], p[3]).commit();
                break;
            case "back":
                top().onBackPressed();
                break;
            case "wait":
                long until = System.currentTimeMillis() + (w.length > 1 ? Long.parseLong(w[1]) : 3000);
                while (System.currentTimeMillis() < until) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // timers tick too
                }
                break;
            case "png":
                View r = root();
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

    /** Runs what is due on the main looper, opens started screens and closes finished ones. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Screen screen = stack.get(stack.size() - 1);
            ShadowActivity shadow = shadowOf(screen.controller.get());
            ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();
            Intent started = forResult != null ? forResult.intent : null;
            if (started != null && started.getComponent() != null) {
                Screen next = new Screen();
                next.intent = started;
                next.requestCode = forResult.requestCode;
                next.controller = open(started);
                stack.add(next);
                continue;
            }
            if (screen.controller.get().isFinishing() && stack.size() > 1) {
                stack.remove(stack.size() - 1);
                Activity below = top();
                ShadowActivity gone = shadowOf(screen.controller.get());
                screen.controller.pause().stop().destroy();
                if (screen.requestCode >= 0) {
                    shadowOf(below).receiveResult(screen.intent, gone.getResultCode(), gone.getResultIntent());
                }
                stack.get(stack.size() - 1).controller.restart().resume();
                continue;
            }
            // a finished screen below the top one (started something, then finished itself)
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).controller.get().isFinishing()) {
                    stack.remove(i).controller.destroy();
                }
            }
            return;
        }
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

    private View root() {
        return top().getWindow().getDecorView();
    }

    private View byId(String name) {
        int id = top().getResources().getIdentifier(name, "id", R.class.getPackage().getName());
        View v = id == 0 ? null : root().findViewById(id);
        if (v == null) {
            throw new AssertionError("no view with id " + name + " on " + top().getClass().getSimpleName());
        }
        return v;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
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
        if (v.getVisibility() != View.VISIBLE) {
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

    private void print(String step) {
        List<String> shown = new ArrayList<>();
        texts(root(), shown);
        System.out.println("> " + step);
        System.out.println("  screen: " + top().getClass().getName());
        System.out.println("  texts: " + String.join(" | ", shown));
    }
}
