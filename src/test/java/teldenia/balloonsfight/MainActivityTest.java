/*
 * Runs MainActivity under Robolectric as a Mockito spy, so every call it makes to its engine
 * methods can be verified. MobileAds answers each ad load with a post to the main looper, so a
 * test sees a result only after idle() runs that post. The static switches failLoadsWith and
 * closeVideosEarly turn loads into failures or cut rewarded videos short, and adsAnswerAgain
 * resets them after each test. Tests that expect retries wait in real time with Thread.sleep
 * before idling.
 */
package teldenia.balloonsfight;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.jirbo.adcolony.AdColony;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.InOrder;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doCallRealMethod;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts MainActivity as Android does, as a spy that shows what reaches the engine. */
	static ActivityController<MainActivity> start() {
		// A spy built from the class lets lifecycle calls run the real code while Mockito records
		// every call the activity makes on itself.
		MainActivity activity = spy(MainActivity.class);
		// setup() drives create, start, resume and visible, so the activity is in the state
		// Android leaves it after launch.
		ActivityController<MainActivity> controller = ActivityController.of(activity,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
		// Runs the load answers that setup posted, so each test starts with the first ads already
		// answered.
		idle();
		return controller;
	}

	static void idle() {
		// Only tasks already due run, so work posted with a delay stays queued until enough time
		// has passed.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void adsAnswerAgain() {
		// These are static and outlive a test, so a failure mode left set would carry over into
		// the next test.
		MobileAds.failLoadsWith = 0;
		MobileAds.closeVideosEarly = false;
	}

	@Test
	public void launchSetsUpTheWindowTheEngineAndTheFirstAds() {
		// The activity is expected to pass this secure setting to setDeviceID.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
		MainActivity a = start().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		int flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		// Masking with both flags checks that each bit is set and ignores any other flags the
		// window carries.
		assertEquals(flags, a.getWindow().getAttributes().flags & flags);
		String files = a.getFilesDir().getAbsolutePath() + "/";
		verify(a).setDeviceID("device-7");
		verify(a).setLocalDirectory(files);
		// the first banner result started the first rewarded and interstitial loads
		verify(a).loadRewardedVideoAd();
		verify(a).requestNewInterstitial();
		// Both ads are loaded because loads succeed by default and start() has already idled their
		// answers.
		assertTrue(a.mAd.isLoaded());
		assertTrue(a.mInterstitialAd.isLoaded());
	}

	@Test
	public void keysReachTheEngineAndBackIsTheEnginesChoice() {
		MainActivity a = start().get();
		// the engine lets every key through, yet the default handling answers
		assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(a.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		verify(a).keyDown(KeyEvent.KEYCODE_VOLUME_UP);
		verify(a).keyUp(KeyEvent.KEYCODE_VOLUME_UP);

		// Back is passed to the engine as keyUp(300): while the engine answers false, the activity
		// must not finish.
		doReturn(false).when(a).keyUp(300);
		a.onBackPressed();
		assertFalse(a.isFinishing());
		doCallRealMethod().when(a).keyUp(300);
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void bannerFailingFirstStartsTheOtherAdsOnceAndIsAskedForAgain() throws Exception {
		// With code 3, every load at launch fails: banner, rewarded and interstitial alike.
		MobileAds.failLoadsWith = 3;
		MainActivity a = start().get();
		verify(a).loadRewardedVideoAd();
		verify(a).requestNewInterstitial();
		// From here on, loads succeed, so the next retry of each ad loads.
		MobileAds.failLoadsWith = 0;
		ViewGroup game = (ViewGroup) a.mAdView.getParent();
		View splash = a.findViewById(R.id.splash);
		// The splash goes on top so the next check can show that the loaded banner is raised above
		// it.
		splash.bringToFront();

		// Waits long enough for the pending retries to come due.
		Thread.sleep(24 * 1000);
		idle();
		// loaded at last, and raised over the game
		assertSame(a.mAdView, game.getChildAt(game.getChildCount() - 1));
		// only the other ads' own retries: the banner starts them once
		verify(a, times(2)).loadRewardedVideoAd();
		// Each count is the first load plus one retry after its own failure, so the banner's later
		// success starts neither ad again.
		verify(a, times(2)).requestNewInterstitial();

		a.mAdView.setVisibility(View.INVISIBLE);
		splash.bringToFront();
		// A banner that loads while it is invisible must not be raised, so the splash stays on
		// top.
		a.mAdView.loadAd(new AdRequest.Builder().build());
		idle();
		assertSame(splash, game.getChildAt(game.getChildCount() - 1));
	}

	@Test
	public void interstitialIsShownWhenLoadedElseAskedForAndRetried() throws Exception {
		MainActivity a = start().get();
		// Forgets the calls made during launch, so the counts below start at zero.
		clearInvocations(a);
		MobileAds.failLoadsWith = 2;
		// The interstitial loaded at launch is shown, which clears its loaded flag and posts an
		// open and then a close.
		a.showInterstitial();
		idle();
		// opened and closed, each asks for a new one; both fail
		verify(a, times(2)).requestNewInterstitial();
		assertFalse(a.mInterstitialAd.isLoaded());
		// With nothing loaded, showing only asks for a new ad, so the count goes from 2 to 3.
		a.showInterstitial();
		idle();
		verify(a, times(3)).requestNewInterstitial();

		MobileAds.failLoadsWith = 0;
		Thread.sleep(10 * 1000);
		idle();
		// Each of the three failed loads is retried and now succeeds: 3 + 3 = 6.
		verify(a, times(6)).requestNewInterstitial();
		assertTrue(a.mInterstitialAd.isLoaded());
	}

	@Test
	public void rewardedVideoWatchedFliesAwayClosedEarlyStaysDown() {
		MainActivity a = start().get();
		// A load is expected to report status 0 when it is asked for and status 1 once it has
		// loaded, in that order.
		InOrder told = inOrder(a);
		told.verify(a).setRewardStatus(0);
		told.verify(a).setRewardStatus(1);

		a.showRewardedVideoAd();
		idle();
		// A video watched to the end brings the reward, and both reward flags are cleared after
		// the close.
		verify(a).flyAway();
		assertFalse(a.rewardStarted);
		assertFalse(a.rewardComplete);
		// reloaded after the close
		verify(a, times(2)).setRewardStatus(1);

		// Closed early, the video gives no reward, so the activity calls stayDown, while flyAway
		// stays at one call from before.
		MobileAds.closeVideosEarly = true;
		a.showRewardedVideoAd();
		idle();
		verify(a).stayDown();
		verify(a).flyAway();
		verify(a, times(3)).setRewardStatus(1);
	}

	@Test
	public void rewardedVideoLoadsOneAtATimeAndRetriesAFailedLoad() throws Exception {
		MainActivity a = start().get();
		// The video loaded at launch still plays, but the reload that follows its close fails with
		// code 1.
		MobileAds.failLoadsWith = 1;
		a.showRewardedVideoAd();
		idle();
		// the reload after the close failed, and cleared the loading flag
		assertFalse(a.mIsRewardedVideoLoading);
		// No video is loaded, so nothing plays: flyAway stays at one call and stayDown is never
		// called.
		a.showRewardedVideoAd();
		idle();
		verify(a).flyAway();
		verify(a, never()).stayDown();

		MobileAds.failLoadsWith = 0;
		clearInvocations(a);
		a.loadRewardedVideoAd();
		// Two requests in a row each report 0, but only one reaches the ad and answers 1, so just
		// one load runs at a time.
		a.loadRewardedVideoAd();
		idle();
		verify(a, times(2)).setRewardStatus(0);
		verify(a).setRewardStatus(1);

		Thread.sleep(10 * 1000);
		idle();
		// Two direct calls plus the delayed retry of the load that failed above; that retry loads
		// and reports 1.
		verify(a, times(3)).loadRewardedVideoAd();
		verify(a, times(2)).setRewardStatus(1);
	}

	@Test
	public void adColonyFollowsTheActivityAndTheBannerIsDestroyedWithIt() {
		ActivityController<MainActivity> controller = start();
		// The banner is replaced by a spy so that its destroy() call can be verified.
		AdView banner = controller.get().mAdView = spy(controller.get().mAdView);
		controller.pause();
		// Pausing and resuming the activity pause and resume AdColony as well.
		assertTrue(AdColony.paused);
		controller.resume();
		assertFalse(AdColony.paused);
		// back from the background, the banner still serves
		controller.pause().stop().restart().start().resume();
		verify(banner, never()).destroy();
		controller.pause().stop().destroy();
		verify(banner).destroy();
	}
}
