package com.selrilia.angelschool.host;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.selrilia.angelschool.study.receiver.MusicReceiver;
import com.selrilia.angelschool.study.service.LocalService;
import com.selrilia.angelschool.study.service.MusicService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H4 the location service (Baidu stand-in: no fix) and the audio service with its status broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private static final String AUDIO = "http://media.example/unit/1.mp3";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Intent> statuses = new ArrayList<>();

    private static String field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(o);
    }

    @Test
    public void theLocationServiceAsksForAFixAndKeepsTheAnswer() throws Exception {
        Intent start = new Intent(app, LocalService.class).putExtra("business", 1);
        assertNotNull(app.getPackageManager().resolveService(start, 0));
        LocalService service = Robolectric.buildService(LocalService.class, start).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        // no device: the answer is the SDK's "no fix" (its minimum coordinates, no address)
        assertEquals(String.valueOf(Double.MIN_VALUE), field(service, "latitude"));
        assertEquals(String.valueOf(Double.MIN_VALUE), field(service, "longitude"));
        assertEquals("null", field(service, "locations"));
    }

    /** Binds as the study screens do and listens as their MusicReceiver does. */
    private MusicService.MusicController bind() {
        Intent bind = new Intent(app, MusicService.class);
        assertNotNull(app.getPackageManager().resolveService(bind, 0));
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class, bind).create();
        app.registerReceiver(new MusicReceiver(statuses::add), new IntentFilter(MusicService.ACTION_MUSIC));
        return (MusicService.MusicController) service.get().onBind(bind);
    }

    private Intent lastStatusAfter(long ms) {
        statuses.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        return statuses.isEmpty() ? null : statuses.get(statuses.size() - 1);
    }

    @Test
    public void theAudioServicePlaysPausesSeeksAndStops() {
        // the player's decoder stand-in: a 10-second audio at this address
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(10000, 0));
        MusicService.MusicController music = bind();
        assertNull(lastStatusAfter(1000));

        music.play(AUDIO);
        Intent playing = lastStatusAfter(1000);
        assertEquals(MusicService.STATUS_PLAYING, playing.getIntExtra(MusicService.STATUS_KEY, 0));
        assertEquals(10000, playing.getIntExtra(MusicService.DURATION_KEY, 0));
        assertTrue(playing.getIntExtra(MusicService.POSITION_KEY, 0) >= 500);

        music.pause();
        music.seekTo(6000);
        Intent paused = lastStatusAfter(500);
        assertEquals(MusicService.STATUS_PAUSE, paused.getIntExtra(MusicService.STATUS_KEY, 0));
        assertEquals(6000, paused.getIntExtra(MusicService.POSITION_KEY, 0));

        music.replay();
        assertEquals(MusicService.STATUS_PLAYING, lastStatusAfter(500).getIntExtra(MusicService.STATUS_KEY, 0));
        music.stop();
        lastStatusAfter(500);
        assertNull(lastStatusAfter(1000));
    }
}
