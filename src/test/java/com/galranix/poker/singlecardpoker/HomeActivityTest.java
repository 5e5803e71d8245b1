/*
 * Robolectric tests of the home screen, reached through a fresh guest sign-in. They cover the
 * balance label, the sound toggle, Play with its coin check, the offline dialog, free coins,
 * rating, the leaderboard, the back-key dialogs, the profile popup and the daily gift alarm. Each
 * test clicks real views, then reads views, stored preferences, the UserContext statics and
 * Robolectric's records of intents, dialogs, popups, toasts, alarms and notifications. The rule
 * resets the app's statics first, so every test starts from the 10000 coins that a new sign-in
 * shows.
 */
package com.galranix.poker.singlecardpoker;

import static com.galranix.poker.singlecardpoker.AppDriver.controllerOf;
import static com.galranix.poker.singlecardpoker.AppDriver.idle;
import static com.galranix.poker.singlecardpoker.AppDriver.latestDialog;
import static com.galranix.poker.singlecardpoker.AppDriver.launch;
import static com.galranix.poker.singlecardpoker.AppDriver.message;
import static com.galranix.poker.singlecardpoker.AppDriver.open;
import static com.galranix.poker.singlecardpoker.AppDriver.press;
import static com.galranix.poker.singlecardpoker.AppDriver.signIn;
import static com.galranix.poker.singlecardpoker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	/**
	 * The store URI that both the Rate button and the rating dialog must open.
	 */
	private static final String STORE_PAGE = "market://details?id=com.galranix.poker.singlecardpoker";

	@Rule
	public final ExternalResource newInstall = AppDriver.newInstall();

	/**
	 * Robolectric's application shadow remembers the last popup window created, whether it is
	 * still showing or not.
	 */
	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The popups' sizes are given in dp: 1.5 px each on an hdpi screen. */
	private static void assertSizeInDp(PopupWindow popup, int width, int height) {
		// This holds only under an hdpi qualifier: 600 dp becomes 600 × 3 / 2 = 900 px, and the
		// even sizes used here leave no remainder.
		assertEquals(width * 3 / 2, popup.getWidth());
		assertEquals(height * 3 / 2, popup.getHeight());
	}

	private static void pressBack(HomeActivity home) {
		// Calls onKeyDown directly, so only the activity's own back-key handling runs.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void balanceIsFormattedAndReadAgainOnReturn() {
		HomeActivity home = signIn("Ann");
		// A new guest starts with 10000, shown here with no currency sign.
		assertEquals("10000", text(home, R.id.balanceTextView));

		UserContext.coins = 150000;
		// Changing the static alone leaves the label stale. Pausing and resuming makes the screen
		// read it again, and 150000 is shown as 1.5 lakh.
		controllerOf(home).pause().resume();
		assertEquals("1.5L", text(home, R.id.balanceTextView));
	}

	@Test
	public void soundIconsSwapStoreTheChoiceAndTheStoredValueIsShownAtStart() {
		HomeActivity home = signIn("Ann");
		View on = home.findViewById(R.id.homesound_on);
		View off = home.findViewById(R.id.homesound_off);
		UserPreferences preferences = new UserPreferences(home);

		// A tap on the visible icon stores the opposite setting and swaps which icon shows.
		on.performClick();
		assertEquals("off", preferences.getsound());
		assertEquals(View.GONE, on.getVisibility());
		assertEquals(View.VISIBLE, off.getVisibility());
		off.performClick();
		assertEquals("on", preferences.getsound());
		assertEquals(View.VISIBLE, on.getVisibility());
		assertEquals(View.GONE, off.getVisibility());

		preferences.setSound("off");
		// Login finds the earlier sign-in and opens a new home screen, which must start in the
		// stored off state.
		HomeActivity again = (HomeActivity) launch();
		assertEquals(View.VISIBLE, again.findViewById(R.id.homesound_off).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.homesound_on).getVisibility());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void playOpensTheTableOverMinBetAndOffersCoinsOtherwise() {
		HomeActivity home = signIn("Ann");
		home.findViewById(R.id.pokerImgvw).performClick();
		idle(300);
		// After 300 ms of looper time the table is the next started activity, since 10000 is above
		// the minimum bet.
		assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Holding exactly the minimum bet is not enough: no activity starts, and the buy-coins
		// popup opens instead.
		UserContext.coins = UserContext.min_bet;
		home.findViewById(R.id.pokerImgvw).performClick();
		idle(300);
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(latestPopup().isShowing());
		assertTrue(latestPopup().getContentView().findViewById(R.id.buycoinPopBtn) != null);
		assertSizeInDp(latestPopup(), 600, 310);
	}

	@Test
	public void offlinePlayAndRateShowTheNoInternetDialogWhoseOkClosesHome() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network makes the app's connectivity check report offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		HomeActivity home = signIn("Ann");

		// Rate checks the connection before opening the store, so the dialog appears instead.
		home.findViewById(R.id.rankImgvw).performClick();
		assertEquals("You don't have internet connection.", message(latestDialog()));
		latestDialog().dismiss();
		home.findViewById(R.id.pokerImgvw).performClick();
		idle(300);
		assertNull(shadowOf(home).getNextStartedActivity());

		// The dialog's neutral button finishes the home screen itself, not just the dialog.
		press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(home.isFinishing());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void completedVideoShowsFreeCoinsAndClosingThemAwards1000() {
		HomeActivity home = signIn("Ann");
		View backColor = home.findViewById(R.id.backColor);
		home.findViewById(R.id.buycoinsImgvw).performClick();
		PopupWindow popup = latestPopup();
		assertTrue(popup.isShowing());
		assertSizeInDp(popup, 840, 350);
		// While the popup is open, the backdrop view is tinted; closing the popup sets it back to
		// transparent.
		assertEquals(home.getResources().getColor(R.color.greytrans), ((ColorDrawable) backColor.getBackground()).getColor());

		popup.getContentView().findViewById(R.id.exitPopUp).performClick();
		// The award arrives after a delay, so 2600 ms are idled. Then 10000 + 1000 = 11000 appears
		// in memory, in preferences and on the label, which on this path gets a dollar sign.
		idle(2600);
		assertEquals(11000, UserContext.coins);
		assertEquals(11000L, (long) new UserPreferences(home).getCoins());
		assertEquals("$11000", text(home, R.id.balanceTextView));
		assertEquals(home.getResources().getColor(R.color.trans), ((ColorDrawable) backColor.getBackground()).getColor());
	}

	@Test
	public void rateOpensTheStorePage() {
		HomeActivity home = signIn("Ann");
		home.findViewById(R.id.rankImgvw).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The rating path opens the store page with a plain view intent.
		assertEquals(STORE_PAGE, intent.getDataString());
	}

	@Test
	public void leaderboardIsComingSoon() {
		HomeActivity home = signIn("Ann");
		home.findViewById(R.id.leaderboardImgvw).performClick();
		// No screen opens; only the toast text is shown.
		assertEquals("Coming Soon !!!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		HomeActivity home = signIn("Ann");
		pressBack(home);
		assertEquals("Do you want to Exit ?", message(latestDialog()));
		// On this dialog the positive button keeps the app open and the negative one exits.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(home.isFinishing());

		pressBack(home);
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void fifthBackAsksForARatingWhereLaterCountsAgainAndNowOpensTheStore() {
		HomeActivity home = signIn("Ann");
		UserPreferences preferences = new UserPreferences(home);
		// Each of these presses leaves an exit dialog behind; only the latest dialog is used.
		for (int press = 0; press < 4; press++) pressBack(home);
		// The fifth press asks for a rating instead of offering to exit.
		pressBack(home);
		assertEquals("Would you like to Rate Us ?", message(latestDialog()));
		// Later sets the stored count back to 0 and falls through to the exit question.
		press(latestDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, preferences.getrateCount());
		assertEquals("Do you want to Exit ?", message(latestDialog()));

		for (int press = 0; press < 5; press++) pressBack(home);
		// After five more presses, Rate now opens the store, leaves the count at 5 and closes
		// home.
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
		assertEquals(5, preferences.getrateCount());
		assertTrue(home.isFinishing());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void avatarTapOpensTheProfileWithItsTransactionList() {
		HomeActivity home = signIn("Ann");
		home.findViewById(R.id.userDisplayPic).performClick();
		View profile = latestPopup().getContentView();
		// The profile uses the same 600×310 dp size as the buy-coins popup.
		assertSizeInDp(latestPopup(), 600, 310);
		assertEquals("Ann", text(profile, R.id.username));
		// The profile's coin text has a space after the dollar sign, unlike the home label.
		assertEquals("$ 10000", text(profile, R.id.userCoins));
		RecyclerView list = (RecyclerView) profile.findViewById(R.id.profileList);
		assertTrue(list.getAdapter() instanceof ProfileAdapter);
		assertTrue(list.getLayoutManager() != null);

		profile.findViewById(R.id.exitPopUp).performClick();
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void dailyGiftAlarmPostsTheNotificationAndHomeShowsTheGift() throws Exception {
		HomeActivity home = signIn("Ann");
		ShadowAlarmManager alarms = shadowOf(home.getSystemService(AlarmManager.class));
		// Sign-in schedules a repeating alarm once a day; its PendingIntent is fired by hand here.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

		alarm.operation.send();
		// Idling lets the alarm's broadcast run and post the notification.
		idle(0);
		NotificationManager notifications = home.getSystemService(NotificationManager.class);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		assertEquals("Congrats, you got $100 coins as daily gift.",
				notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		notification.contentIntent.send();
		// Tapping the notification starts home again, and it shows the gift added: 10000 + 100 =
		// 10100.
		HomeActivity again = (HomeActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("10100", text(again, R.id.balanceTextView));
	}
}
