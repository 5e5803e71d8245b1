/*
 * Holds the player's session state as static fields shared across the app, such as coins, display
 * name, login flags and bet limits. It also has an instance method that grants coins. The instance
 * opens the "poker" preferences file and a UserPreferences helper, which reads a separate file
 * named "Poker"; only the helper is used for the coin total.
 */
package com.galranix.poker.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.TextView;

import com.galranix.poker.singlecardpoker.HomeActivity;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class UserContext {

	public static int picId;
	public static Boolean ConnectionError;
	public static String deviceType;
	public static boolean isLogin;
	public static boolean isGuest;
	public static String emailId;
	public static boolean gameStatus;
	public static String mobile;
	private UserPreferences userPreferences;

	public static String id = "";
	public static boolean authorized;
	public static int game_count;
	public static long coins;
	public static Typeface font;
	public static String accessToken = "";
	public static String myDisplayName = "";
	public static String myPicUrl = "";
	public static String[] fakeNames = {
			"John","Mathew","Celiene","Kate","Richard","Tom","Charlie","Williams","Kevin","Mark","Roy","Jenna","Emma","Katrina","Neha","Soniya","Reshma","Priya","Shalini","Ramu","Karishma","Riya","Mausami","Cheena","Suman","Monika","Madhu","Veena","Arti","Priyanka","Neenu","Pari","Shagun"
	};
	private String USER_EMAIL = "user_email";
	private String USER_NAME = "user_name";
	private SharedPreferences mSharedPreferences;
	SharedPreferences.Editor mEditor;

	public static String city;
	public static String state;

	/**
	 * Default bet bounds in coins; they are public and mutable, so other code can change them at
	 * run time.
	 */
	public static int min_bet = 100;
	public static int max_bet = 20000;
	public static long DAILY_BONUS = 100;

	public static int matches;
	public static int matchesWon;

	public static float clientTimer = 28.0f;

	public UserContext(Context context) {
		this.mSharedPreferences = context.getSharedPreferences("poker",
				context.MODE_PRIVATE);
		this.mEditor = mSharedPreferences.edit();
		userPreferences = new UserPreferences(context);
	}


	/**
	 * Starts loading a rewarded video ad, animates the label from the static coins to that value
	 * plus 1000 over 2500 ms, then saves the stored total plus 1000. The animation runs
	 * asynchronously, so the save happens immediately. With 10000 both in memory and stored, the
	 * label counts up to "$11000" and 11000 is saved.
	 */
	public void awardCoins(final TextView tv_coins) {
		HomeActivity.startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);

		// Going through a string caps the range at int: a balance above Integer.MAX_VALUE makes
		// parseInt throw NumberFormatException.
		ValueAnimator valueAnimator = ValueAnimator.ofInt(Integer.parseInt("" + coins), Integer.parseInt("" + (coins + 1000)));
		valueAnimator.setDuration(2500);
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				tv_coins.setText("$"+animation.getAnimatedValue().toString());
			}
		});
		valueAnimator.start();

		coins = userPreferences.getCoins() + 1000;
		userPreferences.setCoins(coins);
	}
}
