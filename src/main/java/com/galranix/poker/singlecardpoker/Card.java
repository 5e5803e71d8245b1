/*
 * An ImageView shows the card back and reports each tap, with its position, to one registered
 * callback. Static fields hold the 52 face drawables and the deck order that the table and the
 * opponent share.
 */
package com.galranix.poker.singlecardpoker;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * A face-down card in the table's selection strip; a tap hands it to the callback.
 */
public class Card extends ImageView implements View.OnClickListener {

	/**
	 * Implemented by the screen that owns the strip; it receives the tapped card's index and the
	 * view itself.
	 */
	public interface Callback {
		void cardSelectedFromScrollView(int cardPosition, Card card);
	}

	/** The 52 card faces, indexed 0..51. */
	public static int[] cardImages = {
			R.drawable.card_0, R.drawable.card_1, R.drawable.card_2, R.drawable.card_3, R.drawable.card_4, R.drawable.card_5,
			R.drawable.card_6, R.drawable.card_7, R.drawable.card_8, R.drawable.card_9, R.drawable.card_10, R.drawable.card_11,
			R.drawable.card_12, R.drawable.card_13, R.drawable.card_14, R.drawable.card_15, R.drawable.card_16, R.drawable.card_17,
			R.drawable.card_18, R.drawable.card_19, R.drawable.card_20, R.drawable.card_21, R.drawable.card_22, R.drawable.card_23,
			R.drawable.card_24, R.drawable.card_25, R.drawable.card_26, R.drawable.card_27, R.drawable.card_28, R.drawable.card_29,
			R.drawable.card_30, R.drawable.card_31, R.drawable.card_32, R.drawable.card_33, R.drawable.card_34, R.drawable.card_35,
			R.drawable.card_36, R.drawable.card_37, R.drawable.card_38, R.drawable.card_39, R.drawable.card_40, R.drawable.card_41,
			R.drawable.card_42, R.drawable.card_43, R.drawable.card_44, R.drawable.card_45, R.drawable.card_46, R.drawable.card_47,
			R.drawable.card_48, R.drawable.card_49, R.drawable.card_50, R.drawable.card_51
	};
	/** The deck order shared by the table and the opponent. */
	public static ArrayList<Integer> shuffleList = new ArrayList<Integer>();

	/**
	 * Set once in the constructor and passed unchanged to the callback on every tap.
	 */
	private int index;
	private Callback callback;

	public Card(Context context, int index) {
		super(context);
		this.index = index;
		setImageResource(R.drawable.card_back);
		// The card listens to its own clicks, so a tap goes straight to onClick below.
		setOnClickListener(this);
	}

	public int getIndex() {
		return index;
	}

	public void setCallBack(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		// There is no null check here, so setCallBack must run before the card can be tapped.
		callback.cardSelectedFromScrollView(index, this);
	}
}
