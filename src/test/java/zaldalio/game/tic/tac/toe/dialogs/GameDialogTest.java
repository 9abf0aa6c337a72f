/*
 * Robolectric checks on the tic-tac-toe game dialog. Its private mRandom is replaced with a Random
 * that returns 0 for every bound, which makes the AI answer predictably. board() reads the nine
 * cells back as a string by comparing each cell's bitmap with the cross bitmap. Tests click cells
 * and let 3 s pass per move. They then check the result dialog's texts and the white tint on
 * winning cells, the mark swap and the statistics bar. They also check that a round is saved only
 * after an ad stays open past four seconds, and is not saved when the ad fails to load, and how
 * music moves between game and menu.
 */
package zaldalio.game.tic.tac.toe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dortanex.tech.adapters.dortanex.DortanexAdapter;
import dortanex.tech.core.services.MediationServices;
import dortanex.tech.core.services.StandInAdDialog;
import dortanex.tech.unfiled.AdException;
import dortanex.tech.unfiled.UnfiledMediationAdapter;
import zaldalio.game.tic.tac.toe.AppTestSupport;
import zaldalio.game.tic.tac.toe.MainActivityTest;
import zaldalio.game.tic.tac.toe.R;
import zaldalio.game.tic.tac.toe.ads.AdManager;
import zaldalio.game.tic.tac.toe.models.User;

@RunWith(RobolectricTestRunner.class)
public class GameDialogTest extends AppTestSupport {
    /**
     * Array index is the board position, row by row: 0 to 2 the top row, 3 to 5 the middle, 6 to 8
     * the bottom; board() and the line table in eachLineReportsItsCombination both rely on this
     * order.
     */
    private static final int[] CELLS = {R.id.first_game_image_view, R.id.second_game_image_view,
            R.id.third_game_image_view, R.id.fourth_game_image_view, R.id.fifth_game_image_view,
            R.id.sixth_game_image_view, R.id.seventh_game_image_view, R.id.eighth_game_image_view,
            R.id.ninth_game_image_view};
    /**
     * Compared with equals, so the dialog's filter must match this colour and mode, not be the
     * same object.
     */
    private static final PorterDuffColorFilter WHITE = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

    private GameDialog mGame;

    /** The AI always takes the first free cell, 2 s after the player's move. */
    private static class FirstFreeCell extends Random {
        @Override
        public int nextInt(int bound) {
            return 0;
        }
    }

    private void openGame() {
        startApp();
        mGame = (GameDialog) tapMenu(R.id.play_button);
        // Set after the dialog opens and before the first tap; setField fails if GameDialog has no
        // field of exactly this name.
        ReflectionHelpers.setField(mGame, "mRandom", new FirstFreeCell());
    }

    private ImageView cell(int index) {
        return mGame.findViewById(CELLS[index]);
    }

    private Bitmap bitmap(int drawable) {
        // The cast assumes a bitmap drawable; board() compares bitmaps with ==, relying on the
        // resources handing back the same shared bitmap each time for one drawable id.
        return ((BitmapDrawable) ContextCompat.getDrawable(mActivity, drawable)).getBitmap();
    }

    /** The board row by row: X for a cross, O for a zero, . for a free cell. */
    private String board() {
        StringBuilder board = new StringBuilder();
        for (int i = 0; i < 9; i++) {
            BitmapDrawable mark = (BitmapDrawable) cell(i).getDrawable();
            // A cell with no drawable reads '.', and any bitmap other than the cross reads 'O', so
            // an unexpected image would show as O.
            board.append(mark == null ? '.' : mark.getBitmap() == bitmap(R.drawable.ic_cross) ? 'X' : 'O');
        }
        return board.toString();
    }

    private void play(int... cells) {
        for (int index : cells) {
            cell(index).performClick();
            // 3000 ms covers the AI's 2 s delay, so each index is one player move plus the AI's
            // reply.
            advance(3000);
        }
    }

    private static String resultText(int id) {
        TextView view = ShadowDialog.getLatestDialog().findViewById(id);
        // A hidden view reads as "", so a tie's hidden combination line compares equal to the
        // empty string.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void playerWinsWithAColumnAndTheAiAnswersAfterTwoSeconds() {
        openGame();
        cell(0).performClick();
        // Free cells are expected to be hidden while the AI is thinking, and cell 5 shown again
        // once it has moved.
        assertEquals(View.INVISIBLE, cell(1).getVisibility());
        // At 1900 ms the AI has not moved yet; by 2900 ms it has taken cell 1, the lowest free
        // cell.
        advance(1900);
        assertEquals("X........", board());
        advance(1000);
        assertEquals("XO.......", board());
        assertEquals(View.VISIBLE, cell(5).getVisibility());

        // Trace: X 0, O 1; X 3, O 2; X 6 completes the column 0, 3, 6, combination 3, and the game
        // ends before the AI moves again.
        play(3, 6);
        assertEquals("XOOX..X..", board());
        assertEquals("You win", resultText(R.id.game_result_text_view));
        assertEquals("Winning combination: 3", resultText(R.id.game_result_win_combine_text_view));
        assertEquals(WHITE, cell(0).getColorFilter());
        assertEquals(WHITE, cell(6).getColorFilter());
        assertFalse(WHITE.equals(cell(1).getColorFilter()));
    }

    @Test
    public void aiWinsWithARow() {
        openGame();
        // Trace: X 8, O 0; X 7, O 1; X 5, O 2, which completes the top row 0, 1, 2, combination 0,
        // before the player gets 2, 5, 8.
        play(8, 7, 5);
        assertEquals("OOO..X.XX", board());
        assertEquals("You lose", resultText(R.id.game_result_text_view));
        assertEquals("Winning combination: 0", resultText(R.id.game_result_win_combine_text_view));
    }

    @Test
    public void fullBoardWithNoLineIsATie() {
        openGame();
        // Trace: X 1, O 0; X 3, O 2; X 4, O 5; X 6, O 7; X 8 fills the last cell, and every line
        // through the crosses holds an O.
        play(1, 3, 4, 6, 8);
        assertEquals("OXOXXOXOX", board());
        assertEquals("Tie", resultText(R.id.game_result_text_view));
        assertEquals("", resultText(R.id.game_result_win_combine_text_view));
    }

    @Test
    public void eachLineReportsItsCombination() {
        startApp();
        // Listed in the index order the dialog reports: the three rows are 0 to 2, the three
        // columns 3 to 5, the diagonals 6 and 7.
        int[][] lines = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
        for (int combine = 0; combine < lines.length; combine++) {
            // A fresh dialog each pass keeps earlier marks off the board. Two crosses are set
            // straight on the views and only the third is tapped, so the win must be found from
            // the cell images alone.
            mGame = new GameDialog(mActivity);
            mGame.show();
            cell(lines[combine][0]).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_cross));
            cell(lines[combine][1]).setImageDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_cross));
            cell(lines[combine][2]).performClick();
            assertEquals("You win", resultText(R.id.game_result_text_view));
            assertEquals("Winning combination: " + combine, resultText(R.id.game_result_win_combine_text_view));
            for (int index : lines[combine]) assertEquals(WHITE, cell(index).getColorFilter());
        }
    }

    @Test
    public void tapOnAMarkedCellIsIgnored() {
        openGame();
        play(0);
        // Cell 1 already holds the AI's O and cell 0 the player's X, so both taps must change
        // nothing and start no AI turn: cell 2 stays visible.
        cell(1).performClick();
        cell(0).performClick();
        advance(3000);
        assertEquals("XO.......", board());
        assertEquals(View.VISIBLE, cell(2).getVisibility());
    }

    @Test
    public void markSwapClearsTheBoardAndSwapsTheAiMark() {
        openGame();
        ImageView aiMark = mGame.findViewById(R.id.game_ai_mark_image_view);
        // The AI starts with the zero, so the player places crosses.
        assertTrue(((BitmapDrawable) aiMark.getDrawable()).getBitmap() == bitmap(R.drawable.ic_zero));
        play(0);
        // Swapping mid-game must clear the board and give the AI the cross. The next move then
        // puts the player's O at 4 and the AI's X at 0, the first free cell.
        aiMark.performClick();
        assertEquals(".........", board());
        assertTrue(((BitmapDrawable) aiMark.getDrawable()).getBitmap() == bitmap(R.drawable.ic_cross));
        play(4);
        assertEquals("X...O....", board());

        // Swapping right after the tap on 8, before the AI answers, must drop that round. After 3
        // s the board is still empty and no cell is left hidden.
        cell(8).performClick();
        aiMark.performClick();
        advance(3000);
        assertEquals(".........", board());
        assertEquals(View.VISIBLE, cell(1).getVisibility());
    }

    @Test
    public void statisticsBarShowsTheUsersCountersAndHidesWithoutUser() throws Exception {
        startApp();
        // Set before the dialog opens so its statistics bar is built from these counts.
        AdManager.getInstance().getUser().reward(2, 1, 3);
        mGame = (GameDialog) tapMenu(R.id.play_button);
        assertEquals("Wins: 2", ((TextView) mGame.findViewById(R.id.statistics_wins_text_view)).getText().toString());
        assertEquals("Defeats: 1", ((TextView) mGame.findViewById(R.id.statistics_defeats_text_view)).getText().toString());
        assertEquals("Ties: 3", ((TextView) mGame.findViewById(R.id.statistics_ties_text_view)).getText().toString());

        // With no user, a dialog that is only constructed, not shown, must already hide the bar
        // and its divider.
        AdManager.getInstance().setUser(null);
        mGame = new GameDialog(mActivity);
        assertEquals(View.GONE, mGame.findViewById(R.id.statistics_layout).getVisibility());
        assertEquals(View.GONE, mGame.findViewById(R.id.top_bar_divider_view).getVisibility());
    }

    /** Wins a round, taps OK and closes the ad after it was on screen for the given time. */
    private Dialog winAndWatchAd(long millis) {
        openGame();
        // Wins through the column 0, 3, 6 as in the first test.
        play(0, 3, 6);
        Dialog result = ShadowDialog.getLatestDialog();
        result.findViewById(R.id.game_result_ok_button).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        // OK must open the ad SDK's own ad dialog, not another result dialog.
        assertTrue(ad instanceof StandInAdDialog);
        assertTrue(ad.isShowing());
        advance(millis);
        ad.onBackPressed();
        advance(100);
        // Once the ad is closed, the result dialog is gone, a new round is on an empty board and
        // the game music plays.
        assertFalse(result.isShowing());
        assertEquals(".........", board());
        assertTrue(MainActivityTest.musicPlaying(mGame));
        return result;
    }

    @Test
    public void resultOkCountsTheRoundWhenTheAdWasSeenFourSeconds() throws Exception {
        // 4100 ms passes the four-second rule, so the win is counted both on the in-memory user
        // and in storage.
        winAndWatchAd(4100);
        assertEquals(1, AdManager.getInstance().getUser().getWins());
        assertEquals(1, User.getFromStorage().getWins());
        assertEquals(0, User.getFromStorage().getDefeats());
    }

    @Test
    public void resultOkCountsNothingWhenTheAdClosedSooner() throws Exception {
        // Closed after 1000 ms: the toast must appear and no win may be saved.
        winAndWatchAd(1000);
        assertEquals("Вы не провели 4 секунды на экране рекламы!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, User.getFromStorage().getWins());
    }

    @Test
    public void failedAdLoadClosesTheResultAndStartsANewRound() throws Exception {
        // getAdapters returns the live list, so editing it changes what the SDK uses; the copy
        // lets finally restore it, since adapterManager is static and shared with later tests in
        // the same process.
        List<UnfiledMediationAdapter> adapters = MediationServices.adapterManager.getAdapters();
        List<UnfiledMediationAdapter> sdkAdapters = new ArrayList<>(adapters);
        adapters.clear();
        // The only adapter left is built with an AdException, which this test expects to make the
        // ad load fail.
        adapters.add(new DortanexAdapter(new AdException(2)));
        try {
            openGame();
            play(0, 3, 6);
            Dialog result = ShadowDialog.getLatestDialog();
            result.findViewById(R.id.game_result_ok_button).performClick();
            // Without any ad, OK must still close the result, clear the board and restart game
            // music, and the win must not be saved.
            advance(100);
            assertFalse(result.isShowing());
            assertEquals(".........", board());
            assertTrue(MainActivityTest.musicPlaying(mGame));
            assertEquals(0, User.getFromStorage().getWins());
        } finally {
            adapters.clear();
            adapters.addAll(sdkAdapters);
        }
    }

    @Test
    public void backImageClosesTheGameAndMenuMusicReturns() {
        openGame();
        // While the game is open its own music plays and the menu music is stopped.
        assertTrue(MainActivityTest.musicPlaying(mGame));
        assertFalse(MainActivityTest.musicPlaying(mActivity));
        mGame.findViewById(R.id.game_back_image_view).performClick();
        advance(100);
        assertFalse(mGame.isShowing());
        // The dialog's audio player field must be cleared once the game closes.
        assertNull(ReflectionHelpers.getField(mGame, "mAudioPlayer"));
        assertTrue(MainActivityTest.musicPlaying(mActivity));
    }
}
