/*
 * Builds and holds the views of one seat at the card table. The constructor inflates either the
 * local player's layout, with a coin label, or the opponent layout, with a bet label and a hidden
 * card, and then waits for the first draw to record where the seat sits on screen. Card numbers
 * live in the PlayerBean, so setPlayerBean has to run before setCard1, setCardNo1, getCardNo1 or
 * selectFakePlayerCard, which all dereference it. setCard1 stores a number and shows its image
 * from Card.cardImages, and reset puts the seat back to its empty look.
 */
package com.galranix.poker.singlecardpoker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galranix.poker.utils.UserContext;

import java.util.Collections;

public class Player {
	private Context context;
	/**
	 * Stays -1 only until the constructor stores the given seat position.
	 */
	private int playerPos = -1;
	private boolean isCurrentPlayer;
	private ImageView cardImageView1;
	private View playerView;
	private ImageView playerImageView;
	private TextView playerName;
	private PlayerBean playerBean;
	RelativeLayout playerOuterLayout;
	/**
	 * Static, so a single flag is shared by every Player instance.
	 */
	public static boolean isWinning = true;
	private TextView playerBetValue;
	private RelativeLayout playerChip;
	private TextView coinTextView;
	private String userId = null;
	private TextView playerChipText;
	/**
	 * Screen x and y of the seat view, written by getPlayerViewLocation at the first draw; both
	 * stay 0 until then.
	 */
	int[] playerPosXY = new int[2];
	private TextView statusOfUser;
	private ImageView playerImageBorder;
	private int amountDeducted;
	private ImageView coinImagev;
	private TimerView curveView;

	public Player(Context context, int playerPos, boolean isCurrentPlayer,RelativeLayout playerChip,TextView playerChipText) {
		this.context = context;
		this.playerPos = playerPos;
		this.isCurrentPlayer = isCurrentPlayer;
		this.playerChip = playerChip;
		this.playerChipText = playerChipText;
		// A separate coin image for each player, created here but not added to any layout by this
		// class.
		coinImagev = new ImageView(context);
		coinImagev.setImageDrawable(context.getResources().getDrawable(
				R.drawable.coin));
		playerView = createPlayerLayout();
		// The view has to exist before its tree observer can be hooked, hence this order.
		getPlayerViewLocation(playerView);

	}

	public View createPlayerLayout() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		View playerView;
		if (isCurrentPlayer) {
			playerView = layoutInflater.inflate(R.layout.mainplayer, null,
					false);
			cardImageView1 = (ImageView) playerView
					.findViewById(R.id.cardImage);

			playerImageView = (ImageView) playerView
					.findViewById(R.id.playerImage);
			playerName = (TextView) playerView.findViewById(R.id.playerName);
			playerOuterLayout = (RelativeLayout) playerView
					.findViewById(R.id.playerOuterLayout);
			coinTextView = (TextView) playerView
					.findViewById(R.id.coins);
			// The label shows the R.string.Rs text, a space and UserContext.coins as they stand at
			// construction; nothing in this class refreshes it.
			coinTextView.setText(context.getResources().getText(
					R.string.Rs)
					+ " " + UserContext.coins);
			coinTextView.setVisibility(View.VISIBLE);
			curveView = (TimerView) playerView.findViewById(R.id.pw_spinner);
			playerImageBorder = (ImageView) playerView
					.findViewById(R.id.playerImageBorder);

		} else {
			playerView = layoutInflater.inflate(R.layout.player, null, false);
			cardImageView1 = (ImageView) playerView
					.findViewById(R.id.cardImage);

			playerImageView = (ImageView) playerView
					.findViewById(R.id.playerImage);
			playerName = (TextView) playerView
					.findViewById(R.id.playerName);
			playerBetValue = (TextView) playerView
					.findViewById(R.id.betValue);
			playerImageBorder = (ImageView) playerView
					.findViewById(R.id.playerImageBorder);
			playerOuterLayout = (RelativeLayout) playerView.findViewById(R.id.playerOuterLayout);
			// Opponent cards start hidden and reappear through setCard1.
			cardImageView1.setVisibility(View.GONE);

			curveView = (TimerView) playerView.findViewById(R.id.pw_spinner);

		}
		return playerView;
	}
	public ImageView getPlayerImageBorder() {
		return playerImageBorder;
	}
	public void setPlayerImageBorder(ImageView playerImageBorder) {
		this.playerImageBorder = playerImageBorder;
	}
	/**
	 * Requires setPlayerBean first; with no bean this throws NullPointerException.
	 */
	public void setCardNo1(int cardNo) {

		playerBean.setCard1(cardNo);
	}	
	public int getCardNo1() {
		return playerBean.getCard1();
	}
	public RelativeLayout getPlayerChip() {
		return playerChip;
	}
	public void setPlayerChip(RelativeLayout playerTwoChip) {
		this.playerChip = playerTwoChip;
	}
	public int getAmountDeducted() {
		return amountDeducted;
	}
	public TextView getCoinTextView() {
		return coinTextView;
	}
	public void setCoinTextView(TextView coinTextView) {
		this.coinTextView = coinTextView;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public TextView getStatusOfUser() {
		return statusOfUser;
	}
	public TimerView getPw() {
		return curveView;
	}
	public TextView getplayerBetValue() {
		return playerBetValue;
	}
	public void setplayerBetValue(TextView playerBetValue) {
		this.playerBetValue = playerBetValue;
	}
	public ImageView getCardImageView() {
		return cardImageView1;
	}
	/**
	 * Hiding uses GONE, which drops the card from the layout, unlike invisibleBothCard, which
	 * keeps its space.
	 */
	public void setCardImageVisibility(boolean visibility) {
		if (visibility) {
			cardImageView1.setVisibility(View.VISIBLE);
		} else {
			cardImageView1.setVisibility(View.GONE);
		}
	}
	public PlayerBean getPlayerBean() {
		return playerBean;
	}
	public void setPlayerBean(PlayerBean playerBean) {
		this.playerBean = playerBean;
		setPlayerData(playerBean);
	}
	/**
	 * Only the display name is copied into the views; the card number is read from the bean when
	 * needed.
	 */
	private void setPlayerData(PlayerBean playerBean) {
		playerName.setText(playerBean.getDisplayName());
	}
	public void setCard1(int cardNo) {
		// -1 marks no card and leaves the stored number and the image untouched; any other value
		// must be a valid index into Card.cardImages.
		if (cardNo != -1) {
			setCardNo1(cardNo);
			cardImageView1.setImageResource(Card.cardImages[cardNo]);
			setCardImageVisibility(true);
		}
	}
	public View getPlayerView() {
		return playerView;
	}

	public void setPlayerView(View playerView) {
		this.playerView = playerView;
	}

	public TextView getPlayerName() {
		return playerName;
	}

	public void setPlayerName(TextView playerName) {
		this.playerName = playerName;
	}

	public ImageView getPlayerImage() {
		return playerImageView;
	}

	public void setPlayerImage(ImageView playerImage) {
		this.playerImageView = playerImage;
	}

	public int getPlayerPos() {
		return playerPos;
	}

	public void setPlayerPos(int playerPos) {
		this.playerPos = playerPos;
	}
	/**
	 * Returns the seat to its empty state: placeholder picture tagged "0", full opacity, and the
	 * card, name, timer and border hidden; the bet and status labels are hidden only when they
	 * exist.
	 */
	public void reset() {
		setCardImageVisibility(false);
		playerImageView.setImageResource(R.drawable.inviteee1);
		playerName.setVisibility(View.INVISIBLE);
		if (playerBetValue != null) playerBetValue.setVisibility(View.INVISIBLE);
		if (statusOfUser != null) statusOfUser.setVisibility(View.INVISIBLE);
		curveView.setVisibility(View.INVISIBLE);
		getPlayerImageBorder().setVisibility(View.GONE);
		playerImageView.setTag("0");
		setalpha(playerView, 1);
	}
	@SuppressLint("NewApi")
	public void setalpha(View view , float i ){
		// View.setAlpha exists from API 11; below that, a zero-length AlphaAnimation kept after it
		// ends holds the same opacity.
		if (Build.VERSION.SDK_INT >= 11) {
			view  .setAlpha(i);
		}else{

			AlphaAnimation alpha = new AlphaAnimation(i, i);
			alpha.setDuration(0); // Make animation instant
			alpha.setFillAfter(true); // Tell it to persist after the animation ends
			view.startAnimation(alpha);
		}
	}	
	public ImageView getCoinImagev() {
		return coinImagev;
	}
	/**
	 * The listener removes itself on its first call, so the location is taken once, at the first
	 * draw after inflation, and later moves are not tracked; returning true lets that draw go
	 * ahead.
	 */
	public void getPlayerViewLocation(final View view) {
		ViewTreeObserver vto = view.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			public boolean onPreDraw() {
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				view.getLocationOnScreen(playerPosXY);
				return true;
			}
		});
	}
	/**
	 * Returns the live array, so a caller that reads it before the first draw sees zeros that
	 * change later.
	 */
	public int[] getPlayerPosXY() {
		return playerPosXY;
	}
	public void setCoinChipText(String coins) {
		playerChipText.setText(coins);
	}
	public void invisibleBothCard() {
		cardImageView1.setVisibility(View.INVISIBLE);
	}
	/**
	 * Shuffles the shared Card.shuffleList in place and takes its first number, so the list must
	 * not be empty; the card is then stored and shown through setCard1.
	 */
	public void selectFakePlayerCard() {

		System.out.println("Card size "+Card.shuffleList.size());
		Collections.shuffle(Card.shuffleList);

		int selectedCardNo1 =Card.shuffleList.get(0);	
		System.out.println("fake selected "+selectedCardNo1);

		cardImageView1.setImageResource(Card.cardImages[selectedCardNo1]);
		setCard1(selectedCardNo1);

	}
}
