/*
 * Robolectric checks on the main menu's info, settings and profile dialogs. The info dialog should
 * map donation counts to levels in steps of 500. Its rewarded donation ad should count a donation
 * only when kept open past four seconds. Either way the Donate button should stay hidden for
 * thirty seconds, even in a reopened dialog. Settings switches should be written to the
 * "persistence_storage" preferences at once, and menu music should follow the music switch when
 * the dialog closes. The profile should show the stored counters and copy the address on tap. Each
 * test starts with startApp and reads saved state back through User.getFromStorage.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zaldalio.game.tic.tac.toe.AppTestSupport;
import zaldalio.game.tic.tac.toe.MainActivityTest;
import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.models.User;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends AppTestSupport {

    /**
     * Casts the found view to TextView, so an id absent from the dialog's layout gives null from
     * findViewById and then a NullPointerException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void infoLevelFollowsTheDonationThresholds() {
        startApp();
        InfoDialog info = (InfoDialog) tapMenu(R.id.info_button);
        assertEquals("Level 0", text(info, R.id.info_level_text_view));
        // Each pair of counts sits on either side of a 500 step, so an off-by-one at any boundary
        // fails: 499 must give Level 0 but 500 Level 1, and 1999 Level 3 but 2000 Level 4.
        int[] counts = {499, 500, 999, 1000, 1499, 1500, 1999, 2000};
        String[] levels = {"Level 0", "Level 1", "Level 1", "Level 2", "Level 2", "Level 3", "Level 3", "Level 4"};
        for (int i = 0; i < counts.length; i++) {
            assertEquals(levels[i], info.getLevelByDonatesCount(counts[i]));
        }
    }

    /** Taps Donate and closes the rewarded ad after it was on screen for the given time. */
    private InfoDialog donate(long millis) {
        startApp();
        InfoDialog info = (InfoDialog) tapMenu(R.id.info_button);
        info.findViewById(R.id.donate_button).performClick();
        // The toast is checked before the ad, so the loading message must be shown when Donate is
        // tapped.
        assertEquals("Реклама загружается...", ShadowToast.getTextOfLatestToast());
        // The newest dialog is the ad opened over the info dialog, not the info dialog itself.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        advance(millis);
        // Closes the ad as the back key would; the 100 ms that follow let callbacks queued by the
        // close run before the caller asserts.
        ad.onBackPressed();
        advance(100);
        return info;
    }

    @Test
    public void donationCountsAfterFourSecondsAndTheHiddenButtonIsRemembered() throws Exception {
        // 4100 ms is just past the four-second rule, so one donation must reach storage.
        InfoDialog info = donate(4100);
        assertEquals(1, User.getFromStorage().getDonates());
        assertEquals(View.GONE, info.findViewById(R.id.donate_button).getVisibility());

        info.dismiss();
        // A new info dialog instance must still hide the button, so the hidden state has to
        // outlive the dialog that hid it until the 30 s have passed.
        Dialog reopened = tapMenu(R.id.info_button);
        assertEquals(View.GONE, reopened.findViewById(R.id.donate_button).getVisibility());
        advance(30_000);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.donate_button).getVisibility());
    }

    @Test
    public void donationAdClosedSoonerCountsNothing() throws Exception {
        // 1000 ms is under four seconds, so nothing is counted, yet the button still hides for the
        // same 30 s.
        InfoDialog info = donate(1000);
        assertEquals(0, User.getFromStorage().getDonates());
        assertEquals(View.GONE, info.findViewById(R.id.donate_button).getVisibility());
        advance(30_000);
        assertEquals(View.VISIBLE, info.findViewById(R.id.donate_button).getVisibility());
    }

    @Test
    public void settingsSaveAtOnceAndMenuMusicFollowsOnClose() {
        startApp();
        Dialog settings = tapMenu(R.id.settings_button);
        SwitchMaterial music = settings.findViewById(R.id.music_switch);
        SwitchMaterial sound = settings.findViewById(R.id.sound_switch);
        assertTrue(music.isChecked());
        music.toggle();
        sound.toggle();
        Context context = context();
        // Mode 0 is MODE_PRIVATE; the default of true means false can only come from a value the
        // switch actually wrote, before the dialog is closed.
        assertFalse(context.getSharedPreferences("persistence_storage", 0).getBoolean("music", true));
        assertFalse(context.getSharedPreferences("persistence_storage", 0).getBoolean("sound", true));
        settings.dismiss();
        advance(100);
        // With the music switch off, closing settings must leave the menu music stopped.
        assertFalse(MainActivityTest.musicPlaying(mActivity));

        settings = tapMenu(R.id.settings_button);
        // The reopened dialog must read the saved sound setting rather than a default.
        assertFalse(((SwitchMaterial) settings.findViewById(R.id.sound_switch)).isChecked());
        ((SwitchMaterial) settings.findViewById(R.id.music_switch)).toggle();
        settings.dismiss();
        advance(100);
        assertTrue(MainActivityTest.musicPlaying(mActivity));
    }

    @Test
    public void profileShowsTheUserAndCopiesTheAddress() throws Exception {
        startApp();
        // reward(1, 2, 3) sets wins, defeats and ties on the user AdManager holds, which the
        // profile is expected to show.
        AdManager.getInstance().getUser().reward(1, 2, 3);
        ProfileDialog profile = new ProfileDialog(mActivity);
        profile.show();
        advance(100);
        assertEquals("Friend", text(profile, R.id.profile_gmail_text_view));
        assertEquals("Wins: 1", text(profile, R.id.profile_wins_text_view));
        assertEquals("Defeats: 2", text(profile, R.id.profile_defeats_text_view));
        assertEquals("Ties: 3", text(profile, R.id.profile_ties_text_view));

        // Tapping the address view must put the same text, here the default "Friend", on the
        // clipboard as the first clip item.
        profile.findViewById(R.id.profile_gmail_text_view).performClick();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Friend", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
