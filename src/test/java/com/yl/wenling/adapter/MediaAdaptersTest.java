/*
 * Drives the audio and video media adapters through one RecyclerView inside a plain Activity. Each
 * test clicks views in the single row the list shows, then checks the listener events, the clips
 * list, toasts and started intents. After the clips change, the adapter is notified so the next
 * layout rebinds the row.
 */
package com.yl.wenling.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;
import com.yl.wenling.AppTestCase;
import com.yl.wenling.R;
import com.yl.wenling.bean.Item;
import com.yl.wenling.ui.VideoFullPlayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MediaAdaptersTest extends AppTestCase {

    /**
     * JUnit builds a new test instance for each test, so every test gets a fresh activity, list,
     * clip list and event log.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final RecyclerView rv = new RecyclerView(activity);
    private final List<LocalMedia> clips = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    private void host(RecyclerView.Adapter adapter) {
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        activity.setContentView(rv);
    }

    /**
     * Lays the list out again on every call and asserts that exactly one child exists, so each
     * lookup reads the current single row.
     */
    private View row(int id) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        assertEquals(1, rv.getChildCount());
        return rv.getChildAt(0).findViewById(id);
    }

    private void addClip(String path) {
        LocalMedia clip = new LocalMedia();
        clip.setPath(path);
        clips.add(clip);
        rv.getAdapter().notifyDataSetChanged();
    }

    @Test
    public void audioRowsAddPlayAndDelete() {
        MediaAudioAdapter adapter = new MediaAudioAdapter(clips);
        adapter.setOnAddVideoListener(() -> events.add("add"));
        host(adapter);
        row(R.id.sl_add).performClick();
        assertEquals("[add]", events.toString());

        String path = activity.getFilesDir() + "/a.m4a";
        // Registers a 1000 ms clip with no preparation delay under this path, so the shadow player
        // can prepare it without a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        addClip(path);
        row(R.id.rl_volume).performClick();
        View volume = row(R.id.iv_volume);
        assertEquals(View.VISIBLE, volume.getVisibility());
        // Each round moves the looper clock 300 ms forward, so the 1000 ms clip finishes within a
        // few rounds and the playing indicator is hidden again.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return volume.getVisibility() == View.GONE;
        });
        // A clip that plays to its end raises no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The new path has no media info registered, so playing it fails; the test expects the
        // failure toast and a hidden indicator.
        clips.get(0).setPath(activity.getFilesDir() + "/missing.m4a");
        row(R.id.rl_volume).performClick();
        waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, volume.getVisibility());

        // Deleting the only clip empties the list, and the add control shows again.
        row(R.id.iv_delete).performClick();
        assertTrue(clips.isEmpty());
        assertEquals(View.VISIBLE, row(R.id.rl_add).getVisibility());
    }

    @Test
    public void videoRowsAddOpenFullScreenAndDelete() {
        MediaVideoAdapter adapter = new MediaVideoAdapter(clips);
        adapter.setOnAddVideoListener(() -> events.add("add"));
        host(adapter);
        // While there is no clip, the thumbnail click is taken as the add request; this logs the
        // first "add".
        row(R.id.iv_thumbnail).performClick();

        addClip("/sdcard/v.mp4");
        // With a clip present, the thumbnail opens VideoFullPlayActivity, passing an Item with the
        // clip's path under INTENT_ENTITY.
        row(R.id.iv_thumbnail).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoFullPlayActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("/sdcard/v.mp4", ((Item) intent.getSerializableExtra("INTENT_ENTITY")).getVideopath());

        row(R.id.iv_delete).performClick();
        assertTrue(clips.isEmpty());
        // After the delete, the thumbnail acts as the add control again, which gives the second
        // "add".
        row(R.id.iv_thumbnail).performClick();
        assertEquals("[add, add]", events.toString());
    }
}
