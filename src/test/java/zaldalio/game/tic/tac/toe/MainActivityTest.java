/*
 * Runs MainActivity on the AppTestSupport host and checks the menu. It covers the version label,
 * the default user saved as JSON, music that follows pause and resume, and the moving logo. It
 * also checks that each menu button opens one dialog with repeat taps ignored, and that the app
 * starts despite a stored user that isn't JSON.
 */
package zaldalio.game.tic.tac.toe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import zaldalio.game.tic.tac.toe.additional.AudioPlayer;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.dialogs.GameDialog;
import zaldalio.game.tic.tac.toe.dialogs.InfoDialog;
import zaldalio.game.tic.tac.toe.dialogs.SettingsDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /** Whether the AudioPlayer held in the owner's mAudioPlayer field is playing. */
    public static boolean musicPlaying(Object owner) {
        // The private fields are read by name, so renaming mAudioPlayer or mMediaPlayer breaks
        // this helper. A null player counts as not playing.
        AudioPlayer player = ReflectionHelpers.getField(owner, "mAudioPlayer");
        return player != null && ((android.media.MediaPlayer) ReflectionHelpers.getField(player, "mMediaPlayer")).isPlaying();
    }

    @Test
    public void startShowsMenuSavesDefaultUserAndPlaysMusic() throws Exception {
        startApp();
        advance(100);

        assertEquals("Ver: 4.4", ((TextView) mActivity.findViewById(R.id.version_text_view)).getText().toString());
        assertEquals("Friend", AdManager.getInstance().getUser().getGmail());
        // The user is stored under "user" with upper-case field names. A fresh start saves
        // "Friend" with zero wins.
        JSONObject saved = new JSONObject(context().getSharedPreferences("persistence_storage", 0).getString("user", null));
        assertEquals("Friend", saved.getString("GMAIL"));
        assertEquals(0, saved.getInt("WINS"));
        assertTrue(musicPlaying(mActivity));

        float logoY = mActivity.findViewById(R.id.logo_image_view).getTranslationY();
        // Frames run only as the clock advances, so after 500 ms the logo must have moved by more
        // than 0.01.
        advance(500);
        assertNotEquals(logoY, mActivity.findViewById(R.id.logo_image_view).getTranslationY(), 0.01f);
    }

    @Test
    public void menuButtonsOpenOneDialogOfEachKind() {
        startApp();
        assertTrue(tapMenu(R.id.info_button) instanceof InfoDialog);
        assertTrue(tapMenu(R.id.settings_button) instanceof SettingsDialog);
        Dialog game = tapMenu(R.id.play_button);
        assertTrue(game instanceof GameDialog);

        // Tapped again while its dialog shows, and tapped during the press animation.
        mActivity.findViewById(R.id.play_button).performClick();
        advance(100);
        mActivity.findViewById(R.id.info_button).performClick();
        advance(600);
        // Five taps give only three dialogs: the repeat play tap and the info tap during the press
        // animation open nothing. At least one of them must log the animation message.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.equals("Animation already playing!")));
    }

    @Test
    public void menuMusicPausesAndResumesWithTheActivity() {
        startApp();
        mController.pause();
        assertFalse(musicPlaying(mActivity));
        mController.resume();
        assertTrue(musicPlaying(mActivity));
    }

    @Test
    public void storedUserThatIsNotJsonIsReportedAndTheAppOpens() {
        // commit stores the bad value before start, so onCreate reads it. The menu must still
        // appear, and an "Error: " line must be logged.
        context().getSharedPreferences("persistence_storage", 0).edit().putString("user", "not json").commit();
        startApp();
        assertEquals("Ver: 4.4", ((TextView) mActivity.findViewById(R.id.version_text_view)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(log -> log.msg.startsWith("Error: ")));
    }
}
