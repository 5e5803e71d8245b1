/*
 * Plain holder for one seat: id, display name, coin count, a fake-player flag and one card value.
 * Each field is set and read directly, with no checks or defaults beyond Java's zero, false and
 * null.
 */
package com.galranix.poker.singlecardpoker;

/**
 * One seat's data.
 */
public class PlayerBean {
	private String userId;
	private String displayName;
	private long coins;
	private boolean is_fake;
	private int card1;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public void setCoins(long coins) {
		this.coins = coins;
	}
	public boolean isIs_fake() {
		return is_fake;
	}
	public void setIs_fake(boolean is_fake) {
		this.is_fake = is_fake;
	}
	public int getCard1() {
		return card1;
	}
	public void setCard1(int card1) {
		this.card1 = card1;
	}
}
