/*
 * Builds and shows three centered popups: profile, buy coins and free coins. Each one inflates its
 * own layout into a new PopupWindow sized from the screen density. Each call is independent: the
 * window, its close buttons and their listeners are created fresh, and each dismiss listener
 * closes only the window it was made with. The profile popup also wires a RecyclerView to
 * ProfileAdapter over the coinsList field. It fills the name and balance from static UserContext
 * fields, so those must be set before it opens.
 */
package com.galranix.poker.singlecardpoker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galranix.poker.utils.MyApplication;
import com.galranix.poker.utils.UserContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending View gives the methods getResources() through the context passed to the constructor.
 */
public class PopUp extends View {
	private ProgressBar progressBar1;
	private TextView username, cointext;
	private RecyclerView profileList;
	private List<UserTransaction> coinsList = new ArrayList<>();
	private RecyclerView.Adapter mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private long finalcoins;
	private ImageView buyBtn;

	public PopUp(Context context) {
		super(context);
	}

	public void calltoProfile(final AppCompatActivity context, View v) {
		// The size is 600 by 310 units scaled by the stored density; a density of 2.0 gives a 1200
		// by 620 pixel window, and the int cast drops any fraction.
		final int customView_width = (int) (MyApplication.DEVICE_DENSITY * 600);
		int customView_height = (int) (MyApplication.DEVICE_DENSITY * 310);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.profilepopup, null);

		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(popupView);
		popup.setWidth(customView_width);
		popup.setHeight(customView_height);

		// Focusable so the popup takes key input, such as back, while it is open.
		popup.setFocusable(true);

		mLayoutManager = new LinearLayoutManager(context);

		TextView username = (TextView) popupView.findViewById(R.id.username);
		TextView userCoins = (TextView) popupView.findViewById(R.id.userCoins);
		progressBar1 = (ProgressBar) popupView
				.findViewById(R.id.progressBar1);

		// The balance label is the Rs string resource, a space, then the static coin count as held
		// at the moment the popup opens.
		userCoins.setText(getResources().getText(R.string.Rs) + " "
				+ UserContext.coins);
		profileList = (RecyclerView) popupView
				.findViewById(R.id.profileList);
		profileList.setLayoutManager(mLayoutManager);
		// The adapter shares the coinsList field by reference, so rows appear only for entries
		// already in that list, or added later and followed by an adapter notify.
		mAdapter = new ProfileAdapter(coinsList, context);
		profileList.setAdapter(mAdapter);
		TextView exit = (TextView) popupView.findViewById(R.id.exitPopUp);

		username.setText(UserContext.myDisplayName);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		// A non-null background is what lets PopupWindow react to outside touches and the back key
		// by dismissing itself.
		popup.setBackgroundDrawable(new BitmapDrawable());

		// Gravity.CENTER with zero offsets places the popup in the middle of the screen.
		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}

	/**
	 * Same construction as the profile popup but with the buy-coins layout; cancel and exit both
	 * dismiss the window.
	 */
	public void calltoPurchaseCoins(final AppCompatActivity context, View v) {
		final int customView_width = (int) (MyApplication.DEVICE_DENSITY * 600);
		int customView_height = (int) (MyApplication.DEVICE_DENSITY * 310);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.buycoinspopup, null);

		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(popupView);
		popup.setWidth(customView_width);
		popup.setHeight(customView_height);
		popup.setFocusable(true);

		ImageView cancel = (ImageView) popupView.findViewById(R.id.cancelBuyCoins);
		ImageView buy = (ImageView) popupView.findViewById(R.id.buycoinPopBtn);
		ImageView exit = (ImageView) popupView.findViewById(R.id.exitPopUp);

		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		buy.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			}
		});

		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);

	}

	/**
	 * Takes a plain Context rather than an activity; only the exit button is wired, and it
	 * dismisses the window.
	 */
	public void calltoFreeCoins(Context context, View v) {
		final int customView_width = (int) (MyApplication.DEVICE_DENSITY * 600);
		int customView_height = (int) (MyApplication.DEVICE_DENSITY * 310);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View popupView = layoutInflater.inflate(R.layout.freecoinspopup, null);

		final PopupWindow popup = new PopupWindow(context);
		popup.setContentView(popupView);
		popup.setWidth(customView_width);
		popup.setHeight(customView_height);

		popup.setFocusable(true);

		ImageView exit = (ImageView) popupView.findViewById(R.id.exitPopUp);
		exit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popup.dismiss();
			}
		});

		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
	}

}
