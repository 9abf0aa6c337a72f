package zaldalio.game.tic.tac.toe;

import android.app.Dialog;
import android.content.Context;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import zaldalio.game.tic.tac.toe.activities.MainActivity;

/**
 * The host's part, as Android would do it: the media player knows the app's audio, and frames run
 * as the clock moves (the menu logo swings without end). Starts the app as MainActivity.
 */
public abstract class AppTestSupport {
    protected ActivityController<MainActivity> mController;
    protected MainActivity mActivity;

    @Before
    public void setUpHost() {
        // Every sound lasts a minute: the looping menu music then completes rarely.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    protected MainActivity startApp() {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        mActivity = mController.get();
        return mActivity;
    }

    /** Lets the main looper's clock run, frame by frame. */
    protected static void advance(long millis) {
        for (long time = 0; time < millis; time += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    /** Taps a menu button and lets its press animation finish. */
    protected Dialog tapMenu(int id) {
        mActivity.findViewById(id).performClick();
        advance(600);
        return ShadowDialog.getLatestDialog();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
