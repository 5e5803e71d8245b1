/*
 * A single-card betting game against a computer opponent, run from one activity. onCreate builds
 * both seats and seats the user; three seconds later an opponent joins and startGame begins a
 * round. Each round runs a countdown, a strip of 52 cards to pick from, and alternating doubled
 * bets. Then cards are dealt from a background task until one player's card appears, and
 * winnerFound pays the pot and loops back into startGame. The methods share betValue,
 * totalMoneyOnTable, the two stake fields and UserContext.gameStatus, which stops the loops once
 * false. Most UI work goes through uiThreadHandler, which is set in onAttachedToWindow and must
 * exist before a round starts.
 */
package com.galranix.poker.singlecardpoker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.galranix.poker.imageloader.ImageLoader;
import com.galranix.poker.utils.MyApplication;
import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;
import com.plattysoft.leonids.ParticleSystem;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Implements Card.Callback so that cards in the selection strip report a pick through
 * cardSelectedFromScrollView.
 */
public class MainActivity extends AppCompatActivity implements Card.Callback{


	private FrameLayout outerFrame;

	private Handler handler;
	private Context context;

	private RelativeLayout coinImageLL1;
	private RelativeLayout coinImageLL2;
	private RelativeLayout mainChipLL;
	private RelativeLayout cardSelectionHorizontalScroll;
	private TextView addTextInCenter;
	private TextView coinImageText1;
	private TextView coinImageText2;
	private TextView mainChipText;

	/**
	 * Holds the last translate animation built by startAnimation or startAnimationReverse; each
	 * call overwrites it.
	 */
	private TranslateAnimation anim;
	/**
	 * Wall-clock milliseconds when the user's turn began; timerTask measures elapsed time from
	 * this value, so it must be set before timerTask runs.
	 */
	private long startTime1;
	/**
	 * The running turn countdown; null until the first placeBet_currentUser, and cancelled before
	 * a new one starts and whenever a bet is placed.
	 */
	private AsyncTask<Void, Float, Void> timer;
	/**
	 * Written on the timer's background thread; only the loop condition and the published progress
	 * read it.
	 */
	private float timeRemaining;
	/**
	 * Turn length in seconds, read once from UserContext.clientTimer when the activity is built.
	 */
	private float totalTime = UserContext.clientTimer;		

	private ImageView soundOn;
	private ImageView soundOff;

	private MediaPlayer soundclapping;
	private MediaPlayer soundcard_shuffle;
	private MediaPlayer soundcard_deal;
	private MediaPlayer soundcasino_chips;
	private MediaPlayer soundcoins_multiple;
	private UserPreferences userPreferences;
	private SharedPreferences.Editor editor;
	private String soundIs;
	/**
	 * Index of the card being dealt, written by the distribution background loop.
	 */
	int currentCard;
	private RelativeLayout betPopUp;
	private TextView betValueText,textInPoPup;
	private Card removedCard;
	private int timerTime;
	private ImageLoader imageLoader;
	private Player player;	
	private Player fakePlayer;
	private Player currentPlayer;
	/**
	 * Deal order for one distribution, a shuffled 0..51 rebuilt on each startDistribution call.
	 */
	private ArrayList<Integer> distributionList;

	private LinearLayout scrollContainer;
	private HorizontalScrollView hscrollView;
	private ImageView betDecreaseImg;
	private ImageView betIncreaseImg;
	private ImageView betPackimg;
	private ImageView betChaalimg;
	/**
	 * betValue is the stake under negotiation: it starts at min_bet, is doubled by raises and by
	 * each opponent turn, and is reset after the pot animation. The other two record the last
	 * stake each side put in; betting stops when they are equal.
	 */
	private long betValue = UserContext.min_bet,fakePlayerBetValue, currentPlayerBetValue;
	private Random random;
	/**
	 * True until the user's first accepted chaal in a round; it gates the card-selection
	 * requirement and the pack button, and winnerFound sets it back.
	 */
	private boolean firstBet=true;
	/**
	 * Handler of the window's decor view; null until onAttachedToWindow runs.
	 */
	private Handler uiThreadHandler;
	/**
	 * Keeps the dealing loop running; cleared when either player's card is dealt.
	 */
	private boolean distributionStatus;
	private PopUp popUp;
	private  FrameLayout distributeCard;
	private int cardNoSelected;
	/**
	 * Static set, replaced with a new empty one in onCreate and after each pot animation.
	 */
	public static HashSet<Integer> cardSelectedByUsers;
	/**
	 * Position reached in distributionList; reset to 0 at the start of each deal.
	 */
	private int distributionCount=1;
	private float viewPosX;
	private float viewPosY;

	private float downy;
	private float upx=0;
	private float upy=0;

	private int cardNoAddedToCardSelectedByUser=-1;
	private float downx=0;
	private int declineConstants;
	/**
	 * The pot: every stake from either side is added here, the user receives it on a win, and it
	 * is zeroed at round start and after the pot animation.
	 */
	private long totalMoneyOnTable=0;
	/**
	 * Set once a beep has been published, so that cancel or completion knows to stop the beep
	 * stream.
	 */
	boolean plays = false;
	AudioManager audioManager;
	/**
	 * volume is the music stream level as a fraction used for beeps; for example, actVolume 9 and
	 * maxVolume 15 give 0.6.
	 */
	float actVolume, maxVolume, volume;

	/**
	 * Set by cardSelectedFromScrollView and consumed by the first chaal of a round.
	 */
	private boolean cardSelectedStatus;
	private SoundPool soundPool;
	/**
	 * Set when SoundPool finishes loading a sample; beeps are played only after that.
	 */
	boolean loaded = false;
	/**
	 * Beep sample id, loaded again at the start of each turn timer.
	 */
	private int soundID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView; the window then runs
		// fullscreen and keeps the screen on during play.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getSupportActionBar().hide();
		setContentView(R.layout.activity_main);
		// The view lookups only work after setContentView has inflated the layout.
		initializeCoinChips();
		initializebetPopup();

		imageLoader = new ImageLoader(this);
		random = new Random();

		soundOn = (ImageView) findViewById(R.id.soundOn);
		soundOff = (ImageView) findViewById(R.id.soundOff);		

		addTextInCenter = (TextView)findViewById(R.id.addTextInCenter);
		cardSelectionHorizontalScroll = (RelativeLayout)findViewById(R.id.cardSelectionHorizontalScroll);

		// The players are created before callToSound, because callToSound sets their volumes from
		// the saved preference.
		soundclapping = MediaPlayer.create(MainActivity.this,R.raw.clapping);
		soundcard_deal = MediaPlayer.create(MainActivity.this, R.raw.card_deal2);
		soundcard_shuffle = MediaPlayer.create(MainActivity.this,R.raw.cardshuffle1);
		soundcasino_chips = MediaPlayer.create(MainActivity.this, R.raw.casino_chips);
		soundcoins_multiple = MediaPlayer.create(MainActivity.this, R.raw.coins_drop_multiple);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		
		outerFrame = (FrameLayout)findViewById(R.id.outerFrame);
		distributeCard = (FrameLayout) findViewById(R.id.distributecard);
		cardSelectedByUsers = new HashSet<Integer>();
		context=MainActivity.this.getApplication();
		popUp=new PopUp(this);
		userPreferences = new UserPreferences(MainActivity.this);		 
		soundIs = userPreferences.getsound();
		callToSound(soundIs);
		// Creates currentPlayer and fakePlayer; addUser below dereferences currentPlayer, so this
		// call must come first.
		callToNewUserView();
		actVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);		
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);		
		// Captured once, so later changes to the system volume do not change the beep volume.
		volume = actVolume / maxVolume;
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);		
		// A pool with a single stream, so only one beep plays at a time.
		soundPool = new SoundPool(1,AudioManager.STREAM_MUSIC, 0);		
		soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {				
				loaded = true;				
			}
		});		
		addTextInCenter.setVisibility(View.VISIBLE);
		addTextInCenter.setText("Please wait...");
		hscrollView = (HorizontalScrollView)findViewById(R.id.horizontalScroll);
		scrollContainer = (LinearLayout) findViewById(R.id.scrollContainer);
		// Countdowns, dealing and the round loop all check this flag before going on.
		UserContext.gameStatus=true;
		addUser(UserContext.id, userPreferences.getUserName(), UserContext.coins,false, currentPlayer);	
		addTextInCenter.setText("Room created, please wait for opponent");
		// Created here, before joinFakePlayer, which posts to it.
		handler = new Handler();
		joinFakePlayer();
	}
	
	/**
	 * After a 3 s delay, seats an opponent with id "12345", 100000 coins and a random name, then
	 * starts a round. startGame also increments matches, so the count rises by two per join: from
	 * 0, startGame sees 0 (even, ad path) and leaves 1, then this runnable makes it 2.
	 */
	private void joinFakePlayer(){
		Random random = new Random();
		// The name index is picked before posting, so the delayed runnable uses a fixed name.
		final int idx = random.nextInt(UserContext.fakeNames.length);

		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				addUser("12345", UserContext.fakeNames[idx], 100000, true, fakePlayer);
				addTextInCenter.setText("Opponent joined");
				startGame();
				UserContext.matches++;
			}
		}, 3000);
	}

	/**
	 * Looks up the bet popup views; their click listeners are attached later, on each turn, in
	 * placeBet_currentUser.
	 */
	private void initializebetPopup(){
		betPopUp=(RelativeLayout)findViewById(R.id.betPopUp);
		betValueText=(TextView)findViewById(R.id.betValueText);
		textInPoPup=(TextView)findViewById(R.id.textInPoPup);
		betDecreaseImg=(ImageView)findViewById(R.id.betDecreaseImg);
		betIncreaseImg=(ImageView)findViewById(R.id.betIncreaseImg);
		betPackimg=(ImageView)findViewById(R.id.betPackimg);
		betChaalimg=(ImageView)findViewById(R.id.betChaalimg);
	}

	/**
	 * coinImageLL1 and coinImageLL2 become the moving chips of the opponent and the user (see
	 * callToNewUserView), and mainChipLL is the pot shown in the centre.
	 */
	public void initializeCoinChips() {
		mainChipText=(TextView)findViewById(R.id.mainChipText);
		mainChipLL = (RelativeLayout)findViewById(R.id.mainChipLL);
		coinImageLL1 = (RelativeLayout)findViewById(R.id.coinImageLL1);
		coinImageLL2 = (RelativeLayout)findViewById(R.id.coinImageLL2);
		coinImageText1=(TextView)findViewById(R.id.coinImageText1);
		coinImageText2=(TextView)findViewById(R.id.coinImageText2);
	}

	/**
	 * The branches look crossed but are consistent: tapping the soundOff icon saves "on" and
	 * calltoOffSound(true) restores volume 1 and shows the soundOn icon; tapping soundOn does the
	 * opposite.
	 */
	public void onClick(View view) {

		switch(view.getId()) {

		case R.id.soundOff:
			editPrefs(true);
			calltoOffSound(true);			
			break;
		case R.id.soundOn:
			editPrefs(false);
			calltoOffSound(false);
			break;
		}
	}

	@Override
	public void onAttachedToWindow() {
		// View.getHandler returns null before the view is attached, so this is the earliest point
		// at which uiThreadHandler is usable.
		uiThreadHandler = getWindow().getDecorView().getHandler();
		super.onAttachedToWindow();
	}

	/**
	 * Builds a RelativeLayout holding both seats along the bottom edge: the opponent on the left
	 * and the user on the right. The padding is in raw pixels.
	 */
	private void callToNewUserView() {

		final RelativeLayout outerBoardView = new RelativeLayout(this);
		RelativeLayout.LayoutParams outerLayoutparams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int left = 10;
		int top = 0;
		int right = 60;
		int bottom = 0;
		outerBoardView.setPadding(left, top, right, bottom);
		outerBoardView.setLayoutParams(outerLayoutparams);

		/**Add fakeplayer to the board view*/
		fakePlayer = new Player(MainActivity.this,1,false,coinImageLL1,coinImageText1);
		LayoutParams fakeplayerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		fakeplayerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		outerBoardView.addView(fakePlayer.getPlayerView(),fakeplayerLayoutParams);

		/**Add currentUserplayer to the board view*/
		currentPlayer = new Player(MainActivity.this,2,true,coinImageLL2,coinImageText2);
		LayoutParams currentPlayerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		currentPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		currentPlayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		outerBoardView.addView(currentPlayer.getPlayerView(), currentPlayerParams);

		outerFrame.addView(outerBoardView);
	}

	/**
	 * Wraps the values in a PlayerBean and applies it to the given seat; the position passed is 1
	 * for both players.
	 */
	private void addUser(String userId, String displayName,long gold,boolean is_fake,Player playerno){
		PlayerBean playerbean = new PlayerBean();
		playerbean.setUserId(userId);
		playerbean.setDisplayName(displayName);
		playerbean.setCoins(gold);
		playerbean.setIs_fake(is_fake);
		setPlayerData(playerno, playerbean,1);
	}

	/**
	 * The bet label is shown only for a seat whose id differs from the user's. For the user's own
	 * call, playerno is currentPlayer, whose id was just set to the same string, so the branch is
	 * skipped; for the opponent (id "12345") it runs and the image is tagged "1".
	 */
	public void setPlayerData(Player playerno, PlayerBean playerBean,int playerpos) {
		playerno.setUserId(playerBean.getUserId());
		playerno.setPlayerPos(playerpos);
		playerno.setPlayerBean(playerBean);
		playerno.getPlayerImageBorder().setVisibility(View.VISIBLE);
		playerno.getPlayerName().setVisibility(View.VISIBLE);
		if(currentPlayer.getUserId()!=null && (currentPlayer.getUserId()!=playerBean.getUserId())){
			playerno.getplayerBetValue().setVisibility(View.VISIBLE);
			playerno.getPlayerImage().setTag("1");
		}
		if(playerno.getPlayerBean().isIs_fake()){
			// Math.random()*9 lies in [0,9), so adding 1 and truncating gives 1..9. The picture
			// always goes to fakePlayer's image view.
			int randompic = (int) (Math.random()*9 + 1);
			calltoSetUserPic(fakePlayer.getPlayerImage(),GuestScreen.callToGuestImage(""+randompic));
		}else{
			calltoSetUserPic(playerno.getPlayerImage(),userPreferences.getImage());
		}
	}
	/**
	 * Decodes the drawable and rounds it through ImageLoader before showing it in the seat.
	 */
	private void calltoSetUserPic(ImageView playerImage, int resourceImage) {
		Bitmap originalImage = BitmapFactory.decodeResource(context.getResources(), resourceImage); 		
		Bitmap roundBitmap = imageLoader.getRoundedShape(originalImage);
		playerImage.setImageBitmap(roundBitmap);		
	}

	/**
	 * Chooses what happens between rounds by match count: on even counts an interstitial ad is
	 * shown and the countdown starts after it is hidden or fails to show; on odd multiples of 3 a
	 * new opponent joins; otherwise the countdown starts now.
	 */
	private void startGame() {
			// The ad is loaded every call, so it can be ready for the next even count.
			HomeActivity.startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
			// Example: matches 4 takes the ad path, 3 or 9 the new-opponent path, and 5 or 7 the
			// plain path. Even multiples of 3 never reach the second branch.
			if(UserContext.matches%2==0){
				HomeActivity.startAppAd.showAd(new AdDisplayListener(){
					@Override
					public void adHidden(Ad arg0) {
						// Resets the pot, reopens the game and starts a one-second countdown; any
						// leftover turn timer is cancelled so it cannot award a win.
						totalMoneyOnTable=0;
						UserContext.gameStatus = true;						
						calltoAddTextNewGame(1000,"New game starting in ");
						if(timer!=null)timer.cancel(true);
					}
					@Override
					public void adClicked(Ad arg0) {
					}
					@Override
					public void adDisplayed(Ad arg0) {
					}
					@Override
					public void adNotDisplayed(Ad arg0) {
						// A failed ad is treated as a hidden one so the round still starts.
						adHidden(arg0);
					}						
				});	
			} else if(UserContext.matches%3==0) {
				// A new opponent is seated and, after 3 s, startGame runs again with a higher
				// count.
				joinFakePlayer();
			} else{
				totalMoneyOnTable=0;
				UserContext.gameStatus = true;						
				calltoAddTextNewGame(1000,"New game starting in ");
				if(timer!=null)timer.cancel(true);
			}
			// Incremented on every branch, after the branch has read it.
			UserContext.matches++;
	}

	/**
	 * time is converted to whole seconds. Example: time 1000 gives 1, so after 1 s the text reads
	 * msg+"1", and after another second it hides and the card strip opens if the game is still
	 * active.
	 */
	protected void calltoAddTextNewGame(int time, final String msg) {
		timerTime = time/1000;
		final Runnable timerTask = new Runnable() {
			public void run() {
				if (timerTime >= 1) {
					addTextInCenter.setVisibility(View.VISIBLE);
					addTextInCenter.setText(msg+timerTime);
					timerTime--;
					handler.postDelayed(this, 1000);
				} else {
					addTextInCenter.setVisibility(View.GONE);
					if(UserContext.gameStatus)showCardsForSelection();
				}
			}
		};
		handler.postDelayed(timerTask, 1000);
	}

	
	
	/**
	 * placeBet_currentUser only posts its work, so the coin check below runs before the bet popup
	 * is set up. If coins are below betValue, the activity is left.
	 */
	public void showCardsForSelection() {

		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				textInPoPup.setText("Select card and place your bet");
				scrollContainer.removeAllViews();
				cardSelectionHorizontalScroll.setVisibility(View.VISIBLE);

				calltoSetCardImages();
				placeBet_currentUser(betValue);

				if(UserContext.coins<betValue ){
					handleLeave();
					Toast.makeText(getApplicationContext(), "Coins not sufficient to play the bet."  , Toast.LENGTH_LONG ).show();
				}
			}
		});


	}

	/**
	 * Releases the media players and closes the screen; onDestroy then runs releaseData a second
	 * time, and its try block catches any failure.
	 */
	private void handleLeave() {
		releaseData();
		finish();

	}

	/**
	 * Refills the static Card.shuffleList with 0..51 in shuffled order. The Card views are built
	 * on a background thread, but each one is added to the strip only on the UI thread through
	 * uiThreadHandler.
	 */
	private void calltoSetCardImages(){
		Card.shuffleList.clear();
		for(int i=0; i<52; i++)
			Card.shuffleList.add(i);
		Collections.shuffle(Card.shuffleList);


		new Thread(){
			public void run() {
				for(int i=0; i<Card.shuffleList.size(); i++){

					final Card card = new Card(MainActivity.this, i);
					card.setCallBack(MainActivity.this);
					uiThreadHandler.post(new Runnable() {
						@Override
						public void run() {							
							scrollContainer.addView(card);
						}
					});
				}
			};			
		}.start();       



		// Returning false leaves the touch to the scroll view, so scrolling still works while the
		// shuffle sound plays.
		hscrollView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				soundcard_shuffle.start();
				return false;
			}
		});
		// enable smooth scrolling
		hscrollView.setSmoothScrollingEnabled(true);
		// hide the default scroll bar
		hscrollView.setHorizontalScrollBarEnabled(false);  

	}

	/**
	 * Posts to the UI thread and takes one of three paths. If the coins cover current_bet and
	 * betValue is below max_bet, it opens the popup, starts the turn timer and wires raise, chaal
	 * and pack. If betValue has reached max_bet, it deals after 2 s. If the coins are short, it
	 * shows the popup with its buttons disabled.
	 */
	protected void placeBet_currentUser(final long current_bet) {
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if(current_bet<=(UserContext.coins)){					
					if(betValue<UserContext.max_bet){						
						/** Make the betpopup layout visible  */
						betPopUp.setVisibility(View.VISIBLE);						
						// The timer start time is stamped before timerTask, so elapsed time starts
						// near zero.
						showTimerProgress(currentPlayer, true);
						
						/**set the time when the timer set in screen */
						startTime1 = System.currentTimeMillis();
						/** Start a timer for clients turn  */
						if(timer!=null)timer.cancel(true);
						timerTask();
						/**Set the pop up bet value in dialog  */
						betValueText.setText(""+current_bet);
						// betValue now holds the amount to call; decrease stays disabled until a
						// raise has happened.
						betValue=current_bet;
						betDecreaseImg.setClickable(false);
						betIncreaseImg.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								/** Double the bet value and update the value in dialog  */
								betValue = betValue*2;									
								if(betValue<=UserContext.max_bet){																			
									if(betValue<=UserContext.coins){
										betValueText.setText(""+betValue);	
										betDecreaseImg.setClickable(true);
										betIncreaseImg.setClickable(false);
									}else{										
										Toast.makeText(getApplicationContext(), "You don't have sufficient coins to increase the bet..", Toast.LENGTH_SHORT).show();
										betValue=betValue/2;

									}
								}else{
									betValue=betValue/2;									
									Toast.makeText(getApplicationContext(), "Bet value reached to the maximum limit..", Toast.LENGTH_SHORT).show();
								}

								// The decrease listener is attached on each raise; it halves back
								// to the amount to call and allows another raise.
								betDecreaseImg.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View view) {
										/** On decline bet reduce the current bet to its half  */
										betValue=betValue/2;
										betValueText.setText(""+betValue);
										betIncreaseImg.setClickable(true);
										betDecreaseImg.setClickable(false);
										
									}
								});
								// Attaching the listener made decrease clickable; after a refused
								// increase the bet is back at the amount to call.
								betDecreaseImg.setClickable(betValue != current_bet);
							}
						});
						

						// On the first chaal a card must already be chosen; placing the bet is
						// followed by the opponent picking a card and doubling. On later chaals
						// the user calls, and after 2 s the game deals if the stakes match or
						// hands the turn to the opponent.
						betChaalimg.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								if(firstBet) {									
									if(cardSelectedStatus){		 								
										cardSelectionHorizontalScroll.setVisibility(View.GONE);
										cardSelectedStatus = false;
										firstBet = false;
										betPlaced();
										fakePlayerSelectCard();
									}else{
										Toast.makeText(getApplicationContext(), "Please choose a card first."  , Toast.LENGTH_LONG ).show();
									}
								}else{									
									// With coins equal to current_bet the all-in path is taken; it
									// stakes every remaining coin.
									if(UserContext.coins<=current_bet){ 
										betPlacedUserCoinsEmpty();
									} else{
										betPlaced();
									}
										handler.postDelayed(new Runnable() {								
											@Override
											public void run() {
												addTextInCenter.setVisibility(View.VISIBLE);
												if(currentPlayerBetValue == fakePlayerBetValue){
													addTextInCenter.setText("Dealer starting distribution, best of luck");
													startDistribution();													
												}else {
													addTextInCenter.setText(fakePlayer.getPlayerBean().getDisplayName()+" is currently betting");
													placeBet_fakeUser(betValue);  
												}
											}
										}, 2000);
								}
							}
						});
					}else{
						Toast.makeText(getApplicationContext(), "Pot limit reached to the maximum", Toast.LENGTH_LONG ).show();
						handler.postDelayed(new Runnable() {								
							@Override
							public void run() {
								addTextInCenter.setVisibility(View.VISIBLE);
								addTextInCenter.setText("Dealer starting distribution, best of luck");
								startDistribution();																	
							}
						}, 2000);
					}
				}else{
					// In this branch only the timer ring and the popup appear; raise, decrease and
					// chaal are disabled, and the pack listener below is still attached.
					showTimerProgress(currentPlayer,true);
					cardSelectionHorizontalScroll.setVisibility(View.GONE);
					/** Make the betpopup layout visible and cardselection layout invisible */
					betPopUp.setVisibility(View.VISIBLE);
					betIncreaseImg.setClickable(false);
					betDecreaseImg.setClickable(false);
					betChaalimg.setClickable(false);
					Toast.makeText(getApplicationContext(), "You don't have sufficient coins to play the bet..", Toast.LENGTH_LONG ).show();
				}
				// Pack is accepted only after the round's first bet. It still stakes betValue, or
				// all coins when they are short, and then deals after 2 s.
				betPackimg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(!firstBet){
							if(UserContext.coins<current_bet){ 
								betPlacedUserCoinsEmpty();
							} else{
								betPlaced();
							}							
							timer.cancel(true);
							cardSelectionHorizontalScroll.setVisibility(View.GONE);
							betPopUp.setVisibility(View.GONE);
							showTimerProgress(currentPlayer,false);
							handler.postDelayed(new Runnable() {								
								@Override
								public void run() {
									addTextInCenter.setVisibility(View.VISIBLE);
									addTextInCenter.setText("Dealer starting distribution, best of luck");
									startDistribution();																	
								}
							}, 2000);
						}else {
							Toast.makeText(getApplicationContext(), "Please select a bet first", Toast.LENGTH_LONG ).show();
						}
					}
				});
			}
		});
	}

	/**
	 * Under max_bet, the opponent waits 3–10 s (nextInt(8) gives 0..7, plus 3), doubles betValue
	 * into the pot and records its stake. Example: the user staked 200, the opponent raises to
	 * 400, and the user's next turn must call 400.
	 */
	protected void placeBet_fakeUser(final long bet) {
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				if(betValue<UserContext.max_bet){
					showTimerProgress(fakePlayer, true);
					/** set a random value between 3 and 10 seconds for the fake user to bet */
					final int delay = random.nextInt(8)+3;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showTimerProgress(fakePlayer, false);
							startAnimation(coinImageLL1, fakePlayer); 							
							addTextInCenter.setText("Your turn, please select the bet amount");
							betValue = betValue*2;
							totalMoneyOnTable+= betValue;
							fakePlayer.setCoinChipText(""+betValue);
							fakePlayer.getplayerBetValue().setText("$ "+betValue);
							fakePlayerBetValue = betValue;
							handler.postDelayed(new Runnable() {								
								@Override
								public void run() {
									// Equal stakes only change the text here; otherwise the user
									// gets the next turn at the doubled value.
									if(fakePlayerBetValue == currentPlayerBetValue){	
										addTextInCenter.setText("Deal starting distribution, best of luck");										
									} else {
										placeBet_currentUser(betValue);
										addTextInCenter.setVisibility(View.GONE);
									}
								}
							}, 2000);
						}
					}, delay*1000);
				}else{
					Toast.makeText(getApplicationContext(), "Pot limit reached to the maximum", Toast.LENGTH_LONG ).show();
					handler.postDelayed(new Runnable() {								
						@Override
						public void run() {
							addTextInCenter.setVisibility(View.VISIBLE);
							addTextInCenter.setText("Dealer starting distribution, best of luck");
							startDistribution();															
						}
					}, 2000);
				}
			}
		});
	}

	/**
	 * Debits betValue from the user, saves the coins, adds the stake to the pot, moves the user's
	 * chip to the centre and records the stake for comparison.
	 */
	public void betPlaced() {
		getWinLose();
		betPopUp.setVisibility(View.GONE);
		// Cancelling means onCancelled runs instead of onPostExecute, which would otherwise award
		// the round to the opponent on timeout.
		timer.cancel(true);

		currentPlayer.setCoinChipText("$ "+betValue);
		UserContext.coins -=betValue;
		// sets the current players coins in preferences
		userPreferences.setCoins(UserContext.coins);
		// total money on table
		totalMoneyOnTable+= betValue;
		// animate coins
		startAnimation(coinImageLL2,currentPlayer);						

		currentPlayer.getCoinTextView().setText("$ "+UserContext.coins+"");	
		showTimerProgress(currentPlayer,false);
		// sets the players bet value which is compared with the other players bet
		currentPlayerBetValue = betValue;	
	}

	/**
	 * Stakes every remaining coin but records betValue as the stake, so the comparison treats it
	 * as a full call. Example: coins 150 and betValue 400 → the pot grows by 150, coins become 0,
	 * and the recorded stake is 400.
	 */
	public void betPlacedUserCoinsEmpty() {
		getWinLose();
		betPopUp.setVisibility(View.GONE);
		timer.cancel(true);

		currentPlayer.setCoinChipText("$ "+UserContext.coins+"");
		// total money on table
		totalMoneyOnTable += UserContext.coins;
		// sets the current players coins preferences
		UserContext.coins=0;			

		userPreferences.setCoins(UserContext.coins);
		startAnimation(coinImageLL2,currentPlayer);						
		currentPlayer.getCoinTextView().setText("$ "+UserContext.coins);	
		showTimerProgress(currentPlayer,false);
		currentPlayerBetValue = betValue;	
	}

	private void getWinLose() {
		
	}

	/**
	 * After a 3–5 s wait (nextInt(3) gives 0..2, plus 3), the opponent picks its card and doubles
	 * the stake into the pot, as in placeBet_fakeUser. The user then gets a turn unless the stakes
	 * already match.
	 */
	private void fakePlayerSelectCard() {
		addTextInCenter.setVisibility(View.VISIBLE);
		addTextInCenter.setText(fakePlayer.getPlayerBean().getDisplayName()+" is currently betting");
		showTimerProgress(fakePlayer,true);
		final int delay = random.nextInt(3)+3;
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				fakePlayer.selectFakePlayerCard();
				showTimerProgress(fakePlayer,false);
				startAnimation(coinImageLL1,fakePlayer);
				addTextInCenter.setText("Your turn, please select the bet amount");
				betValue = betValue*2;
				totalMoneyOnTable+= betValue;
				
				fakePlayer.setCoinChipText(""+betValue);
				fakePlayer.getplayerBetValue().setText("$ "+betValue);
				
				fakePlayerBetValue = betValue;

				handler.postDelayed(new Runnable() {								
					@Override
					public void run() {
						if(fakePlayerBetValue == currentPlayerBetValue){
							addTextInCenter.setText("Deal starting distribution, best of luck");
						} else {
							placeBet_currentUser(betValue);									
							addTextInCenter.setVisibility(View.GONE);
						}
					}
				}, 2000);
			}
		}, delay*1000);
	}

	/**
	 * shows the progressbar of timer for each player
	 * @param player
	 * @param status
	 */
	private synchronized void showTimerProgress(final Player player, final boolean status) {
		// The synchronized modifier only covers the posting; the view changes run later on the UI
		// thread, and a null player is ignored.
		uiThreadHandler.post(new Runnable() {			
			@Override
			public void run() {
				if(player!=null){
					final TimerView pw = player.getPw();
					if(!status){
						pw.setVisibility(View.INVISIBLE);
						pw.stopProgress();
						System.out.println("progress false");
					}
					else if(status){
						pw.setVisibility(View.VISIBLE);
						pw.startProgress();				
						System.out.println("progress true");
					}
				}
			}
		});
	}

	/**
	 * Builds a fresh shuffled deal order and deals one card every 400 ms on a background task.
	 * Each card is published to the UI thread through onProgressUpdate, and the deal stops on the
	 * first card matching either player's card or when gameStatus turns false.
	 */
	public void startDistribution() {
		distributionList = new ArrayList<Integer>();
		for(int i=0;i<52;i++){			
			distributionList.add(i);
		}
		distributionStatus = true;
		Collections.shuffle(distributionList);
		
		System.out.println("test -1");
		new AsyncTask<Void, Integer, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				distributionCount=0;
				while ((distributionCount < 52 && distributionStatus)) {

					currentCard=distributionList.get(distributionCount);

					// When the next card is the user's and Player.isWinning is false, the
					// opponent's card is dealt in its place, and the opponent wins on that step.
					if(currentPlayer.getPlayerBean().getCard1()==currentCard && !Player.isWinning){
						System.out.println("currentCard 23 "+currentCard);
						currentCard=fakePlayer.getPlayerBean().getCard1();						
					}
					System.out.println("currentCard 1 "+currentCard);
					try {
						// The pause paces the deal; the game flag is checked after it, so a round
						// ended during the pause publishes nothing more.
						Thread.sleep(400);
					} catch (InterruptedException e) {
						System.out.println("Exception 111 "+e.getMessage());
					}
					System.out.println("currentCard 2 "+currentCard);
					if(!UserContext.gameStatus)break;
					publishProgress(currentCard);  

					// The opponent's card is checked first. Example: order 7, 30, 12…, with the
					// user holding 12 and the opponent 30, deals 7 and then 30, and the opponent
					// wins on the second card.
					if(fakePlayer.getPlayerBean().getCard1()==currentCard){
						distributionStatus = false;
						winnerFound(fakePlayer);
						System.out.println(fakePlayer.getPlayerBean().getDisplayName()+"is the winner. Card is "+currentCard);
						break;
					}else if (currentPlayer.getPlayerBean().getCard1()==currentCard) {
						distributionStatus = false;
						winnerFound(currentPlayer);
						System.out.println(currentPlayer.getPlayerBean().getDisplayName()+"is the winner. Card is "+currentCard);
						break;
					}
					distributionCount++;
				}

				return null;
			}

			// Runs on the UI thread for each published card index.
			protected void onProgressUpdate(Integer... values) {			  
				distribute(values[0]);			  
				super.onProgressUpdate(values);
			}
		}.execute();
	}

	public void distribute(int cardnumber) {

		// Replaces the shared random field, which the opponent's delays also use.
		random = new Random();
		final int number = cardnumber;
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {				
				final ImageView img = new ImageView(MainActivity.this);
				// The card is 90 density-scaled units square with 20 units of padding; at density
				// 2.0 that is 180 px. Random side margins of 0..39 px scatter the dealt pile.
				img.setImageResource(Card.cardImages[number]);
				/** setting layout params according to the screen size calculated by density as density varies for different size screens */ 
				FrameLayout.LayoutParams layoutParams =  new FrameLayout.LayoutParams((int)(90*MyApplication.DEVICE_DENSITY),(int)(90*MyApplication.DEVICE_DENSITY));
				/** MyApplication.DEVICE_DENSITY gives the density of the device screen and 
				 * by multiplying with a constant density, layout parameters can be adjusted according to the screen size*/				
				layoutParams.setMargins(random.nextInt(40), 0, random.nextInt(40), 0);
				img.setLayoutParams(layoutParams);
				img.setPadding((int)(20*MyApplication.DEVICE_DENSITY),(int)(20*MyApplication.DEVICE_DENSITY),(int)(20*MyApplication.DEVICE_DENSITY),(int)(20*MyApplication.DEVICE_DENSITY));
				distributeCard.setVisibility(View.VISIBLE);
				distributeCard.addView(img);
				animateView(img, 300);
			}
		});
	}

	/**
	 * Scales the view from 1.5 to 1.0 about its centre over the given milliseconds and plays the
	 * deal sound when the animation starts.
	 */
	public void animateView(View v, int time){
		Animation animation = new ScaleAnimation(1.5f, 1.0f, 1.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(time);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setFillEnabled(true);
		animationSet.addAnimation(animation);
		v.startAnimation(animationSet);
		animation.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				soundcard_deal.start();				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				
			}
		});
	}

	/**
	 * On the UI thread: fires two star bursts from the winner's name, shows the result for 5 s
	 * (after which calltoAddText restarts the loop), hides the chips and timers, and moves the pot
	 * toward the winner.
	 */
	public void winnerFound(final Player player) {
		uiThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				String message = "";
				ParticleSystem rs = new ParticleSystem(MainActivity.this, 50, R.drawable.star1, 1500);				
				rs.setScaleRange(0.2f, 1.3f);
				rs.setSpeedRange(0.1f, 0.15f);
				rs.setAcceleration(0.0001f, 90);
				rs.setRotationSpeedRange(90, 180);
				rs.setFadeOut(200, new AccelerateInterpolator());				
				rs.oneShot(player.getPlayerName(), 50);
				
				ParticleSystem rs2 = new ParticleSystem(MainActivity.this, 50, R.drawable.star2, 1500);
				rs2.setScaleRange(0.2f, 1.3f);
				rs2.setSpeedRange(0.1f, 0.15f);
				rs2.setAcceleration(0.0001f, 90);
				rs2.setRotationSpeedRange(90, 180);
				rs2.setFadeOut(200, new AccelerateInterpolator());				
				rs2.oneShot(player.getPlayerName(), 50);
				
				message = player.getPlayerName().getText().toString()+" won the game...";
				
				calltoAddText(5000,message);
				callToInvisibleChips();
				showTimerProgress(fakePlayer,false);
				showTimerProgress(currentPlayer,false);

				// The pot label is set from totalMoneyOnTable, which the animation's end listener
				// zeroes 2 s later; the credit below reads the pot before then.
				startAnimationReverse(mainChipLL,player.getPlayerView());				
				mainChipLL.setVisibility(View.INVISIBLE);
				firstBet = true;

				
				if (player.equals(currentPlayer)) {
					final long initialcoins = UserContext.coins;
					// The compound assignment updates the static balance and captures the result.
					// Example: coins 800 and pot 400 give initial 800 and final 1200.
					final long finalcoins = UserContext.coins += totalMoneyOnTable;

					userPreferences.setCoins(UserContext.coins);

					uiThreadHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							animateTextView(initialcoins, finalcoins,currentPlayer.getCoinTextView());
						}
					}, 1500);

				} else {
					
					// When the opponent wins, the user's coins were already debited while betting;
					// only a notice is shown once they fall below min_bet.
					if(UserContext.coins < UserContext.min_bet){						
						Toast.makeText(getApplicationContext(), "Coins empty"  , Toast.LENGTH_SHORT ).show();
					}
					
				}
				
			}
		});
	}

	/**
	 * Counts the label from initialValue to finalValue over 1.5 s; both values must fit in an int,
	 * because parseInt throws otherwise.
	 */
	public void animateTextView(long initialValue, long finalValue,final TextView textview){
		ValueAnimator vlAnim = ValueAnimator.ofInt(Integer.parseInt(initialValue+""),Integer.parseInt(finalValue+""));
		vlAnim.setDuration(1500);
		vlAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator valueAnim) {
				textview.setText("$"+valueAnim.getAnimatedValue().toString()+"");
			}
		});
		vlAnim.start();
	}

	/**
	 * Moves the pot from the screen centre to the winner's view. Example: width 1080 and view
	 * width 200 give centerX 440; a winner at x 900 gives dx 460. The end listener clears the
	 * table and resets stakes for the next round.
	 */
	private void startAnimationReverse(View animatingView, View botView){

		mainChipText.setText("$ "+totalMoneyOnTable);
		
		// transform the coins from the middle view to the winner's view
		// Create an animation instance 
		DisplayMetrics metrics = new  DisplayMetrics() ;
	    getWindowManager().getDefaultDisplay(). getMetrics(metrics);
	    animatingView.setVisibility(View.VISIBLE);
	    
	    // Calculate the needed translation
	    int centerX   = (metrics.widthPixels  - animatingView.getMeasuredWidth()) / 2  ;
	    int centerY   = (metrics.heightPixels  - animatingView.getMeasuredHeight()) / 2 ;  
	    int[] botVie_location=new int[2];
	    botView.getLocationOnScreen(botVie_location);		

		float dx=botVie_location[0]-centerX;
		float dy=botVie_location[1]-centerY;

		anim = new TranslateAnimation(0,dx,0,dy);
		anim.setDuration(2000);
		anim.setFillAfter(false);
		animatingView.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				soundcoins_multiple.start();			
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {

				mainChipLL.setVisibility(View.INVISIBLE);
				soundclapping.start();
				// Replaced rather than cleared, so any holder of the old set keeps its contents.
				cardSelectedByUsers = new HashSet<Integer>();
				distributeCard.removeAllViewsInLayout();
				distributeCard.setVisibility(View.GONE);
				currentPlayer.invisibleBothCard();
				fakePlayer.invisibleBothCard();
				betValue = UserContext.min_bet;
				fakePlayerBetValue = 0;
				currentPlayerBetValue = 0;
				totalMoneyOnTable = 0;
			}
		});
	}

	/**
	 * Hides both moving chips and blanks the opponent's bet label.
	 */
	private void callToInvisibleChips(){
		coinImageLL1.setVisibility(View.INVISIBLE);
		coinImageLL2.setVisibility(View.INVISIBLE);
		fakePlayer.getplayerBetValue().setText("");
	}

	/**
	 * Translates a chip from its own screen position to the centre (dx = centerX − x). When it
	 * ends, the pot label shows the current total and the moving chip hides.
	 */
	private void startAnimation(final View animatingView, Player player) {

		//transform from the player's chip view to the middle view
		// Create an animation instance 
		DisplayMetrics metrics = new  DisplayMetrics() ;
		getWindowManager().getDefaultDisplay().getMetrics(metrics) ;

		animatingView.setVisibility(View.VISIBLE);

		int[] botVie_location=new int[2];
		animatingView.getLocationOnScreen(botVie_location);
		int centerX   = (metrics.widthPixels  - animatingView.getMeasuredWidth()) / 2  ;
		int centerY   = (metrics.heightPixels  - animatingView.getMeasuredHeight()) / 2 ;

		final float dx=centerX-botVie_location[0];
		final float dy=centerY-botVie_location[1];

		anim = new  TranslateAnimation(Animation.ABSOLUTE, 0 , Animation.ABSOLUTE,dx , Animation.ABSOLUTE, 0 , Animation.ABSOLUTE,dy);

		anim.setDuration(1000);
		anim.setFillAfter(false);
		animatingView.startAnimation(anim);
		anim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
				soundcasino_chips.start();			
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {	
				System.out.println("totalMoneyOnTable "+totalMoneyOnTable);
				mainChipText.setText("$ "+totalMoneyOnTable);

				mainChipLL.setVisibility(View.VISIBLE);

				animatingView.setVisibility(View.INVISIBLE);
			}
		});
	}
	/**
	 * Shows the message for time ms, then starts the next round through startGame if the game is
	 * still active; this closes the round loop.
	 */
	protected void calltoAddText(int time,final String msg){
		addTextInCenter.setVisibility(View.VISIBLE);
		addTextInCenter.setText(msg);
		uiThreadHandler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				addTextInCenter.setVisibility(View.GONE);
				if(UserContext.gameStatus)startGame();
			}
		}, time);		
	}

	/**
	 * false silences all five players and shows the soundOff icon; true restores full volume and
	 * shows soundOn. Exceptions are caught, for example when the players are already released.
	 */
	private void calltoOffSound(boolean turn) {
		if (turn == false) {
			try {

				soundclapping.setVolume(0, 0);
				soundcard_deal.setVolume(0, 0);
				soundcard_shuffle.setVolume(0, 0);
				soundcasino_chips.setVolume(0, 0);
				soundcoins_multiple.setVolume(0, 0);

				soundOff.setVisibility(View.VISIBLE);
				soundOn.setVisibility(View.GONE);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		if (turn == true) {
			try {

				soundclapping.setVolume(1, 1);
				soundcard_deal.setVolume(1, 1);
				soundcard_shuffle.setVolume(1, 1);
				soundcasino_chips.setVolume(1, 1);
				soundcoins_multiple.setVolume(1, 1);

				soundOff.setVisibility(View.GONE);
				soundOn.setVisibility(View.VISIBLE);
			}catch(Exception e){
				e.printStackTrace();
			}

		}



	}

	/**
	 * true stores "on" and false stores "off"; the preference is read by callToSound and by each
	 * beep.
	 */
	public void editPrefs(boolean turns) {
		if (turns == true) userPreferences.setSound("on");   

		else  userPreferences.setSound("off");   
	}

	/**
	 * Call soundon or soundoff 
	 * @param soundis
	 */
	private void callToSound(String soundis) {				
		// Values other than "on" or "off" leave the volumes unchanged.
		if (soundis.equalsIgnoreCase("off")) calltoOffSound(false);
		else if (soundis.equalsIgnoreCase("on")) calltoOffSound(true);		
	}

	/** 
	 * Start timer on the clients turn and end the card selection layout if the timer is finished.
	 */

	private void timerTask() {	

		timer = new AsyncTask<Void, Float, Void>(){
			@Override
			protected void onPreExecute() {
				// 30 is only a starting value that lets the loop begin; the first pass replaces it
				// with totalTime minus elapsed seconds.
				timeRemaining = 30;
				soundID = soundPool.load(MainActivity.this, R.raw.beep, 1);
			}
			@Override
			protected Void doInBackground(Void... arg0) {				
				// The loop spins without sleeping until 7 s remain, then publishes a beep about
				// every 500 ms. Example: totalTime 30 starts the beeps once 23 s have passed.
				while(timeRemaining > 0 && isCancelled()==false)
				{
					float secondsPassed = (System.currentTimeMillis() - startTime1) / 1000.0f;
					timeRemaining = totalTime - secondsPassed;

					if(UserContext.gameStatus==true)
					{							
						if(timeRemaining<=7){
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							publishProgress(timeRemaining);							
							plays = true;
						}
					}
				}
				return null;
			}

			@Override
			protected void onCancelled(Void result) {
				// Cancellation, which comes from a placed bet, a new turn or leaving the screen,
				// stops a beep already in progress.
				if(plays){
					soundPool.stop(soundID);
					plays = false;
				}
			}

			@Override
			protected void onProgressUpdate(Float... values) {
				// The preference is re-read on each tick, so toggling sound takes effect mid-turn.
				soundIs = userPreferences.getsound();

				if(soundIs.equalsIgnoreCase("on") && loaded)				
					soundPool.play(soundID, volume, volume, 1, 0, 1f);
			}
			@Override
			protected void onPostExecute(Void paramVoid) {

				if(plays){
					soundPool.stop(soundID);
					plays = false;
				}
				// Running out of time closes the strip and popup, and the opponent is declared the
				// winner.
				cardSelectionHorizontalScroll.setVisibility(View.GONE);
				betPopUp.setVisibility(View.GONE);
				winnerFound(fakePlayer);				
			}
		}.execute();
	}

	@Override
	public void cardSelectedFromScrollView(int cardPosition, Card card) {
		
		// Stores the card as the user's, removes it from the strip and from the static shuffleList
		// so it is not offered again, plays the scale animation and closes the strip.
		currentPlayer.setCard1(card.getIndex());
		cardSelectedStatus = true;
		scrollContainer.removeView(card);
		Card.shuffleList.remove(Integer.valueOf(card.getIndex()));
		animateView(card, 200);
		cardSelectionHorizontalScroll.setVisibility(View.GONE);
	}

	@Override
	protected void onStop() {		
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag makes pending countdowns, the deal loop and calltoAddText stop before
		// starting anything new.
		UserContext.gameStatus = false;
		releaseData();	
	}

	/**
	 * Cancels the timer and releases every sound object; a failure in any release is caught and
	 * printed, and the calls after it are skipped.
	 */
	public void releaseData(){
		try {			
			UserContext.gameStatus = false;			
			if(timer!=null)timer.cancel(true);
			soundclapping.release();
			soundcard_deal.release(); 
			soundcard_shuffle.release();
			soundcasino_chips.release();
			soundcoins_multiple.release();
			soundPool.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onBackPressed() {
		// Asks before leaving; OK finishes the activity, and onDestroy then releases the sounds.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setMessage("Game in progress. Sure you want to quit ?");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}});  
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){  
			public void onClick(DialogInterface dialog, int which) {  
				dialog.dismiss();  
			}  
		}); 
		AlertDialog alert = builder.create();
		alert.show();		     	
	}
}
