/*
 * Reads and writes the player's saved settings under fixed keys in the private "Poker" preferences
 * file. These cover the login flag, coins, image, mobile, name, email, dealer id, sound, rate
 * count and redeem coins. Every setter makes a fresh editor and calls commit, which writes
 * synchronously before returning, so each call blocks the calling thread on storage. Getters
 * return defaults when a key was never written.
 */
package com.galranix.poker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserPreferences {

	/**
	 * Saved data is found only under these exact key strings, so renaming one loses what was
	 * stored under it.
	 */
	private static String USER_MOBILE = "USER_MOBILE";
	private static String USER_PASSWORD = "USER_PASSWORD";
	private static String USER_NAME = "USER_NAME";
	private static String USER_EMAIL = "USER_EMAIL";
	private static String DEALER_ID = "DEALER_ID";
	private static String LOGIN = "LOGIN";
	private static String IMAGE = "IMAGE";
	private static String COINS = "COINS";
	/**
	 * Public so other classes can read or write the same key directly.
	 */
	public static final String REDEEM_COINS = "redeem_coins";
	private static String RATE_COUNT = "RATE_COUNT";
	private static String PREFERENCES_NAME = "Poker";
	private static String soundIs="soundIs";

	private SharedPreferences sharedPreferences;

	/**
	 * Every instance opens the same file, so values written through one are seen by the others.
	 */
	public UserPreferences(Context context) {
		sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		return sharedPreferences.getBoolean(LOGIN, false);
	}

	public void setLogin(boolean login) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(LOGIN, login);
		editor.commit();
	}

	/**
	 * Defaults to 10000 when nothing has been saved, so a fresh install starts with that balance.
	 */
	public Long getCoins() {
		return sharedPreferences.getLong(COINS, 10000);
	}

	/**
	 * Takes a boxed Long; passing null throws NullPointerException when it is unboxed.
	 */
	public void setCoins(Long coins) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong(COINS, coins);
		editor.commit();
	}

	public int getImage() {
		return sharedPreferences.getInt(IMAGE, 0);
	}

	public void setImage(int image) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(IMAGE, image);
		editor.commit();
	}

	/**
	 * Returns null when no number has been saved.
	 */
	public String getUserMobile() {
		return sharedPreferences.getString(USER_MOBILE, null);
	}

	public void setUserMobile(String mobile) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_MOBILE, mobile);
		editor.commit();
	}

	public String getUserName() {
		return sharedPreferences.getString(USER_NAME, null);
	}

	public void setUserName(String username) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_NAME, username);
		editor.commit();
	}

	/**
	 * Unlike name and email, the dealer id and the sound setting default to the empty string
	 * rather than null.
	 */
	public String getDealerId() {
		return sharedPreferences.getString(DEALER_ID, "");
	}

	public void setDealerId(String dealerId) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(DEALER_ID, dealerId);
		editor.commit();
	}

	public String getsound() {
		return sharedPreferences.getString(soundIs, "");
	}

	public void setSound(String sound) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(soundIs, sound);
		editor.commit();
	}

	public int getrateCount() {
		return sharedPreferences.getInt(RATE_COUNT, 0);
	}

	public void setrateCount(int rate_count) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(RATE_COUNT, rate_count);
		editor.commit();
	}


	public String getPassword() {
		return sharedPreferences.getString(USER_PASSWORD, null);
	}

	public void setEmail(String email){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_EMAIL, email);
		editor.commit();
	}

	public String getEmail(){
		return sharedPreferences.getString(USER_EMAIL, null);
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(USER_PASSWORD, password);
		editor.commit();
	}

	/**
	 * Stored as an int, unlike the long coin total.
	 */
	public void setRedeemCoins(int amount) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(REDEEM_COINS, amount);
		editor.commit();
	}

	public int getRedeemCoins() {
		return sharedPreferences.getInt(REDEEM_COINS, 0);
	}

}
