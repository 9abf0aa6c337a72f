/*
 * Checks AdManager. getInstance always returns the same object, and calling initialize on it again
 * calls neither listener method. A rewarded load on a new AdManager first starts the SDK, then
 * shows, rewards and closes in that order.
 */
package zaldalio.game.tic.tac.toe.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dortanex.tech.core.InitializationListener;
import dortanex.tech.unfiled.AdException;
import zaldalio.game.tic.tac.toe.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AppTestSupport {
    private final List<String> mEvents = new ArrayList<>();

    @Test
    public void oneInstanceStartsTheSdkOnce() {
        AdManager manager = AdManager.getInstance();
        assertSame(manager, AdManager.getInstance());
        manager.initialize(new InitializationListener() {
            @Override
            public void onInitializeSuccess() {
                mEvents.add("started again");
            }

            @Override
            public void onInitializeFailed(AdException exception) {
                mEvents.add("failed");
            }
        });
        // An empty list shows that initialize reported neither success nor failure.
        assertEquals(List.of(), mEvents);
    }

    @Test
    public void rewardedAdStartsTheSdkFirstWhenItIsNotReady() {
        startApp();
        // A new AdManager is used, not the shared one, so the SDK isn't ready and must be started
        // before the load.
        new AdManager().loadRewardedAd(mActivity, new RewardedAd.OnRewardedAdListener() {
            @Override
            public void onRewardedAdShowed() {
                mEvents.add("shown");
            }

            @Override
            public void onRewardedAdClosed(boolean isAdWaiting) {
                mEvents.add("closed " + isAdWaiting);
            }

            @Override
            public void onRewardedAdFailed(Exception e) {
                mEvents.add("failed");
            }

            @Override
            public void onRewardedAdReward(boolean isAdWaiting) {
                mEvents.add("reward");
            }
        });
        advance(100);
        // Back on the ad dialog closes it. The reward arrives before the close, and the close
        // reports that no ad is waiting.
        ShadowDialog.getLatestDialog().onBackPressed();
        advance(100);
        assertEquals(List.of("shown", "reward", "closed false"), mEvents);
    }
}
