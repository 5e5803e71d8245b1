/*
 * Robolectric tests of one table round: waiting for a bot opponent, the countdown, picking from
 * the 52-card strip, chaal, pack and bet changes, the deal and payout, the turn timer, sound and
 * leaving. Looper time is advanced with idle for the screen's delayed steps, while waitFor polls
 * in real time for the dealing and timer threads. Fixed Collections.shuffle seeds decide who wins.
 * setBalance writes the stored coins before sign-in, so a test can begin short or rich.
 */
package com.galranix.poker.singlecardpoker;

import static com.galranix.poker.singlecardpoker.AppDriver.firstTurn;
import static com.galranix.poker.singlecardpoker.AppDriver.idle;
import static com.galranix.poker.singlecardpoker.AppDriver.latestDialog;
import static com.galranix.poker.singlecardpoker.AppDriver.message;
import static com.galranix.poker.singlecardpoker.AppDriver.openTable;
import static com.galranix.poker.singlecardpoker.AppDriver.play;
import static com.galranix.poker.singlecardpoker.AppDriver.press;
import static com.galranix.poker.singlecardpoker.AppDriver.seat;
import static com.galranix.poker.singlecardpoker.AppDriver.seedShuffles;
import static com.galranix.poker.singlecardpoker.AppDriver.signIn;
import static com.galranix.poker.singlecardpoker.AppDriver.strip;
import static com.galranix.poker.singlecardpoker.AppDriver.text;
import static com.galranix.poker.singlecardpoker.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** With the user on the strip's second card, this seed deals the user's card third. */
	private static final long USER_WINS = 27;
	/** With the user on the strip's second card, this seed deals the opponent's card third. */
	private static final long OPPONENT_WINS = 38;

	/**
	 * Besides resetting the statics, the rule closes every table after the test and waits for its
	 * background tasks to stop.
	 */
	@Rule
	public final ExternalResource newInstall = AppDriver.newInstall();

	private static void tap(MainActivity table, int id) {
		table.findViewById(id).performClick();
	}

	/** Picks the strip's second card, chaals, and chaals again when the opponent has raised. */
	private static void callTheRaise(MainActivity table) {
		// The user bets 100, the opponent answers 200 during the 8 s idle, and the second chaal
		// matches it. The user has then paid 300, and the pot is 100 + 200 + 200 = 500.
		strip(table).getChildAt(1).performClick();
		tap(table, R.id.betChaalimg);
		idle(8000);
		tap(table, R.id.betChaalimg);
	}

	private static int cardShown(View seat) {
		// The resource id that the seat's card image was created from, used to tell card faces
		// apart.
		return shadowOf(((ImageView) seat.findViewById(R.id.cardImage)).getDrawable()).getCreatedFromResId();
	}

	private static void setBalance(long coins) {
		// Written before the table opens, so the sign-in starts from this balance instead of
		// 10000.
		new UserPreferences(RuntimeEnvironment.getApplication()).setCoins(coins);
	}

	private static List<Integer> picturesAddedTo(ViewGroup group) {
		final List<Integer> added = new ArrayList<>();
		// Replaces any hierarchy listener the group had and records each added child's drawable
		// id. Every added child must be an ImageView, or the cast throws.
		group.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				added.add(shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId());
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		return added;
	}

	private static void waitForTheWinner(MainActivity table) {
		// The result comes from background dealing threads, so this polls in real time.
		waitFor(() -> text(table, R.id.addTextInCenter).endsWith(" won the game..."));
	}

	@Test
	public void roundSeatsAnOpponentOpensTheStripAndTakesTurns() {
		seedShuffles(USER_WINS);
		MainActivity table = openTable();
		// Shown at once, before any opponent is seated.
		assertEquals("Room created, please wait for opponent", text(table, R.id.addTextInCenter));
		idle(3000);
		// After 3 s a bot takes seat 0, named from the fixed list of fake names.
		String opponent = text(seat(table, 0), R.id.playerName);
		assertTrue(Arrays.asList(UserContext.fakeNames).contains(opponent));
		idle(1000);
		assertEquals("New game starting in 1", text(table, R.id.addTextInCenter));
		idle(1000);
		// The strip is filled off the main thread, and all 52 cards must arrive before betting
		// opens.
		waitFor(() -> strip(table).getChildCount() == 52);
		assertEquals(View.VISIBLE, table.findViewById(R.id.betPopUp).getVisibility());

		strip(table).getChildAt(1).performClick();
		// Tapping strip card 1 shows face 1 on the user's seat and removes 1 from the shared deck,
		// so it cannot be dealt again.
		assertEquals(Card.cardImages[1], cardShown(seat(table, 1)));
		assertFalse(Card.shuffleList.contains(1));
		tap(table, R.id.betChaalimg);
		// The first chaal costs the 100 bet, both in memory and in preferences.
		assertEquals(9900, UserContext.coins);
		assertEquals(9900L, (long) new UserPreferences(table).getCoins());

		idle(8000);
		// The opponent holds a different card and raised to 200, which becomes the bet the user
		// must meet.
		assertNotEquals(Card.cardImages[1], cardShown(seat(table, 0)));
		assertEquals("$ 200", text(seat(table, 0), R.id.betValue));
		assertEquals("200", text(table, R.id.betValueText));
		assertEquals(View.VISIBLE, table.findViewById(R.id.betPopUp).getVisibility());
	}

	@Test
	public void interstitialThatCannotShowStillStartsTheRound() {
		HomeActivity home = signIn("Ann");
		// An ad that reports it could not be shown must not block the table; firstTurn fails by
		// timeout if the strip never fills.
		HomeActivity.startAppAd = new StartAppAd(home) {
			@Override
			public void showAd(AdDisplayListener listener) {
				listener.adNotDisplayed(new Ad());
			}
		};
		firstTurn(play(home));
	}

	@Test
	public void chaalNeedsACardAndPackNeedsAFirstBet() {
		MainActivity table = firstTurn();
		// Without a card, chaal only warns, and pack needs a bet already placed; no coins move.
		tap(table, R.id.betChaalimg);
		assertEquals("Please choose a card first.", ShadowToast.getTextOfLatestToast());
		tap(table, R.id.betPackimg);
		assertEquals("Please select a bet first", ShadowToast.getTextOfLatestToast());
		assertEquals(10000, UserContext.coins);
	}

	@Test
	public void betDoublesUpToMaxBetHalvesBackAndPackPaysAndDeals() {
		setBalance(100000);
		MainActivity table = firstTurn();
		View increase = table.findViewById(R.id.betIncreaseImg);
		View decrease = table.findViewById(R.id.betDecreaseImg);
		// Doubling is allowed once per turn: after 100 becomes 200, increase is disabled until
		// decrease brings the bet back to 100.
		increase.performClick();
		assertEquals("200", text(table, R.id.betValueText));
		assertFalse(increase.isClickable());
		assertTrue(decrease.isClickable());
		decrease.performClick();
		assertEquals("100", text(table, R.id.betValueText));
		assertTrue(increase.isClickable());

		strip(table).getChildAt(1).performClick();
		tap(table, R.id.betChaalimg);
		idle(8000);
		// Each turn the user doubles the opponent's bet and the opponent doubles again: 400 then
		// 800, 1600 then 3200, 6400 then 12800. The 15 s idle covers the opponent's turn.
		for (int turn = 0; turn < 3; turn++) {
			increase.performClick();
			tap(table, R.id.betChaalimg);
			idle(15000);
		}
		assertEquals("12800", text(table, R.id.betValueText));
		// 12800 is the ceiling, so a further increase only warns and leaves the bet unchanged.
		increase.performClick();
		assertEquals("Bet value reached to the maximum limit..", ShadowToast.getTextOfLatestToast());
		assertEquals("12800", text(table, R.id.betValueText));

		long before = UserContext.coins;
		// Pack here charges the current 12800 bet and moves on to the deal.
		tap(table, R.id.betPackimg);
		assertEquals(before - 12800, UserContext.coins);
		idle(2000);
		assertEquals("Dealer starting distribution, best of luck", text(table, R.id.addTextInCenter));
	}

	@Test
	public void firstDealtPlayerCardWinsAndTheUserTakesThePot() {
		seedShuffles(USER_WINS);
		MainActivity table = firstTurn();
		callTheRaise(table);
		idle(2000);
		assertEquals("Dealer starting distribution, best of luck", text(table, R.id.addTextInCenter));

		// The listeners are attached only now, so they record just this deal.
		List<Integer> dealt = picturesAddedTo((ViewGroup) table.findViewById(R.id.distributecard));
		List<Integer> effects = picturesAddedTo((ViewGroup) table.findViewById(android.R.id.content));
		long dealing = System.currentTimeMillis();
		waitForTheWinner(table);
		assertEquals("Ann won the game...", text(table, R.id.addTextInCenter));
		// Dealt cards are laid down at least 400 ms apart, so three take 1200 ms or more.
		assertTrue(System.currentTimeMillis() - dealing >= 3 * 400);
		assertEquals(3, dealt.size());
		// The USER_WINS seed puts the user's card, face 1, third.
		assertEquals(Card.cardImages[1], (int) dealt.get(2));
		assertEquals(Arrays.asList(R.drawable.star1, R.drawable.star2), effects);

		// The user ends at 10200: 300 paid out and the 500 pot taken back.
		assertEquals(10000 - 300 + 500, UserContext.coins);
		assertEquals(10200L, (long) new UserPreferences(table).getCoins());
		idle(3000);
		// The seat's coin label catches up about 3 s after the win.
		assertEquals("$10200", text(seat(table, 1), R.id.coins));
		idle(8000);
		// The next round refills the strip without leaving the table.
		waitFor(() -> strip(table).getChildCount() == 52);
	}

	@Test
	public void chaalWithTheWholeBalanceGoesAllInAndDeals() {
		setBalance(300);
		seedShuffles(USER_WINS);
		MainActivity table = firstTurn();
		callTheRaise(table);
		// A balance of 300 covers 100 and then 200 exactly, leaving 0, and the table still goes on
		// to deal.
		assertEquals(0, UserContext.coins);
		idle(2000);
		waitForTheWinner(table);
		assertEquals("Ann won the game...", text(table, R.id.addTextInCenter));
		// Winning returns the whole 500 pot.
		assertEquals(100 + 200 + 200, UserContext.coins);
	}

	@Test
	public void turnTimerRunningOutLosesTheRound() {
		MainActivity table = firstTurn();
		// With no action, the turn timer expires and the opponent wins; nothing was bet, so the
		// balance stays 10000.
		waitForTheWinner(table);
		assertEquals(text(seat(table, 0), R.id.playerName) + " won the game...", text(table, R.id.addTextInCenter));
		assertEquals(View.GONE, table.findViewById(R.id.betPopUp).getVisibility());
		assertEquals(10000, UserContext.coins);
	}

	@Test
	public void shortBalanceRefusesToDoubleGoesAllInAndThenLeavesTheTable() {
		setBalance(150);
		seedShuffles(OPPONENT_WINS);
		MainActivity table = firstTurn();
		// Doubling 100 would need 200 out of 150, so it is refused and the bet stays at 100, the
		// lowest value decrease allows.
		table.findViewById(R.id.betIncreaseImg).performClick();
		assertEquals("You don't have sufficient coins to increase the bet..", ShadowToast.getTextOfLatestToast());
		assertEquals("100", text(table, R.id.betValueText));
		assertFalse(table.findViewById(R.id.betDecreaseImg).isClickable());
		strip(table).getChildAt(1).performClick();
		tap(table, R.id.betChaalimg);
		idle(8000);
		// Chaal has left 50, which cannot meet the opponent's 200.
		assertEquals("You don't have sufficient coins to play the bet..", ShadowToast.getTextOfLatestToast());

		// Pack puts in the remaining 50 and starts the deal.
		tap(table, R.id.betPackimg);
		assertEquals(0, UserContext.coins);
		idle(2000);
		waitForTheWinner(table);
		assertEquals(text(seat(table, 0), R.id.playerName) + " won the game...", text(table, R.id.addTextInCenter));
		// With 0 coins the next round cannot start, so the table warns and finishes.
		idle(7500);
		assertTrue(ShadowToast.showedToast("Coins not sufficient to play the bet."));
		assertTrue(table.isFinishing());
	}

	@Test
	public void storedSoundOffStartsTheTableMutedAndTheIconsToggleIt() {
		HomeActivity home = signIn("Ann");
		home.findViewById(R.id.homesound_on).performClick();
		MainActivity table = play(home);
		// The sound choice made on home reaches the table through the stored value.
		assertEquals(View.VISIBLE, table.findViewById(R.id.soundOff).getVisibility());
		assertEquals(View.GONE, table.findViewById(R.id.soundOn).getVisibility());

		tap(table, R.id.soundOff);
		assertEquals("on", new UserPreferences(table).getsound());
		assertEquals(View.VISIBLE, table.findViewById(R.id.soundOn).getVisibility());
		assertEquals(View.GONE, table.findViewById(R.id.soundOff).getVisibility());
	}

	@Test
	public void backAsksBeforeLeavingTheGame() {
		MainActivity table = openTable();
		table.onBackPressed();
		// Here the negative button stays and the positive one leaves, the reverse of home's exit
		// dialog.
		assertEquals("Game in progress. Sure you want to quit ?", message(latestDialog()));
		press(latestDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(table.isFinishing());

		table.onBackPressed();
		press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(table.isFinishing());
	}
}
