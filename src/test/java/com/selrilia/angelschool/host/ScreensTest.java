package com.selrilia.angelschool.host;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AboutActivity;
import com.selrilia.angelschool.angel.activity.BuyHistoryDetailActivity;
import com.selrilia.angelschool.angel.activity.PayActivity;
import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.activity.base.BaseFragmentActivity;
import com.selrilia.angelschool.angel.activity.push.PushActivity;
import com.selrilia.angelschool.angel.bean.BuyHistory;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.bean.Picture;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.view.common.WebViewActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailActivity;
import com.selrilia.angelschool.study.view.home.FavoriteActivity;
import com.selrilia.angelschool.study.view.home.FavoriteDetailActivity;
import com.selrilia.angelschool.study.view.home.PracticeActivity;
import com.selrilia.angelschool.study.view.user.ChoosePictureAcitivity;
import com.selrilia.angelschool.study.view.user.LoginMessageActivity;
import com.selrilia.angelschool.study.view.user.PictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * H5 every screen of the build is declared in the manifest and opens with its layout, the screens that
 * need extras getting them as their callers pass them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Declared, but no screen of their own: the bases of angel's screens. */
    private static final Set<String> NO_LAYOUT = new HashSet<>(Arrays.asList(
            BaseActivity.class.getName(), BaseFragmentActivity.class.getName()));

    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /** A caller's screen, to run the callers' own start helpers from. */
    private Activity caller;

    /** The intent a caller's own start helper built. */
    private Intent started() {
        return shadowOf(caller).getNextStartedActivity();
    }

    private Intent with(Class<?> screen, Bundle extras) {
        return new Intent(app, screen).putExtras(extras);
    }

    private Map<String, Intent> callersIntents() {
        Map<String, Intent> in = new HashMap<>();
        Bundle b;
        caller = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // angel: the buy-history list, the class lists' buy buttons
        BuyHistoryDetailActivity.startActivity(caller, gson.fromJson(
                "{\"class_id\":\"1\",\"class_name\":\"基础护理班\",\"buy_time\":\"2024-03-01\",\"expire_at\":\"2025-03-01\",\"price\":\"100\"}",
                BuyHistory.class));
        in.put(BuyHistoryDetailActivity.class.getName(), started());
        PayActivity.startActivityForResult(caller, 201, 301, "1", "68", 100.0);
        in.put(PayActivity.class.getName(), started());
        // the push SDK's click: the message JSON in "body"
        in.put(PushActivity.class.getName(), new Intent(app, PushActivity.class).putExtra("body", "{\"extra\":{}}"));
        // study: buy buttons, paper list, favourites list, home practice, news list, avatar pickers
        ExamPaper paper = gson.fromJson("{\"paper_id\":\"3\",\"paper_title\":\"模拟试卷一\",\"paper_price\":\"10\"}", ExamPaper.class);
        com.selrilia.angelschool.study.activity.PayActivity.startActivity(caller, 1, paper);
        in.put(com.selrilia.angelschool.study.activity.PayActivity.class.getName(), started());
        ExamDetailActivity.startActivity(caller, paper);
        in.put(ExamDetailActivity.class.getName(), started());
        b = new Bundle();
        b.putInt("type", FavoriteActivity.TYPE_FAVORITE);
        b.putParcelable("data", gson.fromJson("{\"outline_id\":\"5\",\"outline_name\":\"内科护理\",\"total_count\":2}", Favorite.class));
        in.put(FavoriteDetailActivity.class.getName(), with(FavoriteDetailActivity.class, b));
        b = new Bundle();
        b.putBoolean("isFree", true);
        in.put(PracticeActivity.class.getName(), with(PracticeActivity.class, b));
        b = new Bundle();
        b.putString("title", "护理资讯");
        b.putString("url", "http://api.school-news.example/c/7");
        in.put(WebViewActivity.class.getName(), with(WebViewActivity.class, b));
        b = new Bundle();
        b.putInt("type", 1); // the SMS form that binds a phone to a third-party login
        in.put(LoginMessageActivity.class.getName(), with(LoginMessageActivity.class, b));
        b = new Bundle();
        b.putInt("max", 1);
        in.put(ChoosePictureAcitivity.class.getName(), with(ChoosePictureAcitivity.class, b));
        ArrayList<Picture> album = new ArrayList<>();
        album.add(new Picture("a.jpg", "/sdcard/DCIM/a.jpg"));
        PictureActivity.startForResult(caller, album, 1);
        in.put(PictureActivity.class.getName(), started());
        return in;
    }

    /** The app's activity classes in the build: the main tree's sources that compiled. */
    private static final Pattern MAIN_VERSION = Pattern.compile(
            "com\\.selrilia\\.angelschool\\.((angel|country|study)\\..*|MainActivity|BaiYangPayActivity)");

    private static List<String> activitiesInTheBuild() throws IOException {
        Path root = Paths.get("src/main/java");
        List<String> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".java")).collect(Collectors.toList())) {
                String name = root.relativize(p).toString().replace('/', '.').replaceAll("\\.java$", "");
                if (!MAIN_VERSION.matcher(name).matches()) {
                    continue; // the oldest version's screens are built, but not joined and not declared
                }
                Class<?> c;
                try {
                    c = Class.forName(name, false, ScreensTest.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    continue; // kept out of the build
                }
                if (Activity.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    found.add(name);
                }
            }
        }
        return found;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOfTheBuildIsDeclaredAndOpens() throws Exception {
        Jobs.freshServer();
        // the system binds the study screens' MusicService
        Intent bind = new Intent(app, MusicService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                Robolectric.buildService(MusicService.class, bind).create().get().onBind(bind));

        ActivityInfo[] declared = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Set<String> names = Arrays.stream(declared).map(a -> a.name).collect(Collectors.toSet());
        List<String> undeclared = activitiesInTheBuild().stream().filter(n -> !names.contains(n)).collect(Collectors.toList());
        assertEquals("not declared", new ArrayList<String>(), undeclared);

        Map<String, Intent> intents = callersIntents();
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : declared) {
            try {
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(info.name);
                Intent intent = intents.getOrDefault(info.name, new Intent(app, c));
                Activity screen = Robolectric.buildActivity(c, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                ViewGroup content = screen.findViewById(android.R.id.content);
                // a screen that routes on and closes itself (push click, payment stand-in) shows nothing
                if (!screen.isFinishing() && !NO_LAYOUT.contains(info.name) && content.getChildCount() == 0) {
                    failed.add(info.name + ": no layout");
                }
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failed.add(info.name + ": " + root + " at " + (root.getStackTrace().length > 0 ? root.getStackTrace()[0] : ""));
            }
        }
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
