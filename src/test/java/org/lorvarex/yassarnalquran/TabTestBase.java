package org.lorvarex.yassarnalquran;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.lorvarex.yassarnalquran.activities.MainActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts MainActivity under Robolectric and records every MediaPlayer the app creates; each
 * sound is given one second of media info so that MediaPlayer.create succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TabTestBase {

    protected MainActivity activity;
    protected ViewPager pager;
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void startApp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        pager = (ViewPager) activity.findViewById(R.id.pager);
    }

    /** Pages one step at a time, as the tab strip does, up to the given tab. */
    protected Fragment openTab(int position) {
        for (int i = pager.getCurrentItem() + 1; i <= position; i++) {
            pager.setCurrentItem(i);
            idle();
        }
        return tab(position);
    }

    protected Fragment tab(int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** The sound most recently started, as a raw resource id. */
    protected int lastStartedSound() {
        for (int i = players.size() - 1; i >= 0; i--) {
            if (players.get(i).getState() == ShadowMediaPlayer.State.STARTED) {
                return players.get(i).getSourceResId();
            }
        }
        return 0;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
