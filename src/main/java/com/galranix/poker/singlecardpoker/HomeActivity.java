/*
 * Runs the home screen of the single-card poker game: it shows the coin balance, player name and
 * picture, a sound toggle, and buttons that start a game, play a rewarded video, open the store
 * listing or open the profile. onCreate binds the views, loads saved preferences, sets up the ad
 * SDK, schedules a daily notification alarm and wires the listeners, so it has to finish before
 * any click is handled. A rewarded video that plays to its end opens a popup, and closing that
 * popup awards coins and redraws the balance. Coin counts, the login flag and the game status live
 * in static UserContext fields shared with other screens, which is why onResume reformats the
 * balance each time the screen returns. The back key goes through a stored rate counter before the
 * exit confirmation appears.
 */
package com.galranix.poker.singlecardpoker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galranix.poker.utils.Calculations;
import com.galranix.poker.utils.ConnectionDetector;
import com.galranix.poker.utils.MyApplication;
import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;
import com.startapp.android.publish.adsCommon.SDKAdPreferences;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;

import java.util.Calendar;

/**
 * The activity is the single click listener for the home buttons, and onClick tells them apart by
 * view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView pokerImgvw;
    private ImageView moreImgvw;
    private ImageView inviteImgvw;
    private ImageView buycoinsImgvw;
    private ImageView leaderboardImgvw;
    private ImageView rankImgvw;
    private ImageView infoImgvw;
    private ImageView backColor;
    private ImageView homesound_on, homesound_off, userDisplayPic;
    /**
     * Reused for the intent that starts the game screen once the play button's animation ends.
     */
    private Intent intent;
    private String soundIs;
    private Context context;
    private UserContext userContext;
    private UserPreferences userPreferences;
    private PopupWindow popup;
    private LayoutInflater layoutInflater;
    private TextView balanceTextView;
    private ProgressBar progressBar1;
    /**
     * Static so other classes can reach the ad object; each onCreate replaces it with one bound to
     * the newest activity.
     */
    public static StartAppAd startAppAd;
    /**
     * Set once in onCreate, and later clicks read this stored value, so a connection gained or
     * lost while the screen stays open is not seen until the activity is created again.
     */
    private Boolean isInternetPresent = false;
    private PopUp popUp;
    private TextView userDisplayName;
    private ProgressDialog progressDialog;
    /**
     * Holds the rate count read from preferences just before it changes; only the else branch of
     * rate uses it, for the pre-increment.
     */
    private int counter;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Setting view
        setContentView(R.layout.activityhomescreen);
        // The title feature is already off, but AppCompat still supplies its own action bar, which
        // is hidden here once the content view exists.
        getSupportActionBar().hide();
        pokerImgvw = (ImageView) findViewById(R.id.pokerImgvw);

        balanceTextView = (TextView) findViewById(R.id.balanceTextView);
        inviteImgvw = (ImageView) findViewById(R.id.inviteImgvw);
        homesound_on = (ImageView) findViewById(R.id.homesound_on);
        homesound_off = (ImageView) findViewById(R.id.homesound_off);
        infoImgvw = (ImageView) findViewById(R.id.infoImgvw);
        rankImgvw = (ImageView) findViewById(R.id.rankImgvw);
        userDisplayName = (TextView) findViewById(R.id.userDisplayName);
        userDisplayPic = (ImageView) findViewById(R.id.userDisplayPic);
        moreImgvw = (ImageView) findViewById(R.id.moreImgvw);
        buycoinsImgvw = (ImageView) findViewById(R.id.buycoinsImgvw);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        leaderboardImgvw = (ImageView) findViewById(R.id.leaderboardImgvw);
        backColor = (ImageView) findViewById(R.id.backColor);

        // Preferences are created before the profile image and the sound state are read from them
        // below.
        userPreferences = new UserPreferences(HomeActivity.this);
        setOnclick();
        userContext = new UserContext(HomeActivity.this);
        // getImage returns a drawable resource id, which is resolved here into the profile
        // picture.
        userDisplayPic.setImageDrawable(getResources().getDrawable(userPreferences.getImage()));
        context = getApplication();
        popUp = new PopUp(this);
        balanceTextView.setTypeface(UserContext.font);
        userDisplayName.setTypeface(UserContext.font);

        isInternetPresent = ConnectionDetector.isConnectedToInernet(HomeActivity.this);
        soundIs = userPreferences.getsound();

        // The ad SDK has to be initialised before the ad object below is created and told to load.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", new SDKAdPreferences().setAge(3));
        startAppAd = new StartAppAd(this);
        StartAppAd.disableSplash();
        // Preloading the rewarded video lets the buy-coins button show it at once; onResume
        // requests a fresh one each time the screen returns.
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
        setNotificationAlarm();
        calltoSoundInHome(soundIs);
        // Clears the connection-error flag and marks the game as running each time the home screen
        // is created; the exit dialog sets gameStatus back to false.
        UserContext.ConnectionError = false;
        UserContext.gameStatus = true;

        // One PopupWindow is built here and reused by every popUpCoins call, so its dismiss
        // listener below is attached only once.
        popup = new PopupWindow(this);
        // Without a login, the balance and name come from local preferences; when logged in,
        // UserContext.coins keeps the value set elsewhere and the name label stays as the layout
        // has it.
        if (!UserContext.isLogin) {
            UserContext.coins = userPreferences.getCoins();
            userDisplayName.setText(userPreferences.getUserName());
        }
        String coin = Calculations.formatText(UserContext.coins);
        balanceTextView.setText(coin);
        // Fires only when the rewarded video plays to its end; it opens the free-coins popup, and
        // the coins are awarded when that popup closes.
        startAppAd.setVideoListener(new VideoListener() {
            @Override
            public void onVideoCompleted() {
                popUpCoins();
            }
        });
        // Every dismissal, by the close icon or otherwise, awards coins through UserContext into
        // the balance label and removes the grey tint that popUpCoins laid over the screen.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                userContext.awardCoins(balanceTextView);
                backColor.setBackgroundColor(getResources().
                        getColor(R.color.trans));
            }
        });
    }

    /**
     * Dims the screen with the grey overlay, inflates the free-coins layout into the shared popup
     * at a density-scaled size and shows it centred; the dismiss listener from onCreate undoes the
     * tint.
     */
    private void popUpCoins() {
        backColor.setBackgroundColor(getResources().
                getColor(R.color.greytrans));
        // A density of 2.625 gives 840 * 2.625 = 2205 px wide and 350 * 2.625 = 918 px high.
        int Layoutwidth = (int) (840 * MyApplication.DEVICE_DENSITY);
        int Layoutheight = (int) (350 * MyApplication.DEVICE_DENSITY);
        layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout root's own layout attributes are dropped, so the width and
        // height set on the popup below decide its size.
        View popupView = layoutInflater.inflate(R.layout.freecoinspopup, null);
        popup.setContentView(popupView);
        popup.setWidth(Layoutwidth);
        popup.setHeight(Layoutheight);
        // A focusable popup takes key events, so the back key can close it and so trigger the
        // award listener.
        popup.setFocusable(true);
        ImageView exitPopUp = (ImageView) popupView.findViewById(R.id.exitPopUp);
        exitPopUp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // The empty drawable gives the window a background, which PopupWindow needs on older
        // Android versions to dismiss on back or outside touch.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    /**
     * Schedules a daily wake-up broadcast to AlarmReceiver, starting at 17:15:00 local time on the
     * current date.
     */
    private void setNotificationAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 17);
        calendar.set(Calendar.MINUTE, 15);
        calendar.set(Calendar.SECOND, 00);
        Intent intent = new Intent(this, AlarmReceiver.class);
        // A fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent on every
        // call, so setRepeating replaces the earlier alarm instead of adding another one on each
        // onCreate.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 147, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private void setOnclick() {
        pokerImgvw.setOnClickListener(this);
        inviteImgvw.setOnClickListener(this);
        homesound_on.setOnClickListener(this);
        buycoinsImgvw.setOnClickListener(this);
        rankImgvw.setOnClickListener(this);
        homesound_off.setOnClickListener(this);
        moreImgvw.setOnClickListener(this);
        leaderboardImgvw.setOnClickListener(this);
        infoImgvw.setOnClickListener(this);
        userDisplayPic.setOnClickListener(this);
    }

    /**
     * Shows exactly one of the two sound icons for "on" or "off", ignoring case; any other value
     * leaves both icons as the layout set them, and a null value throws.
     */
    private void calltoSoundInHome(String soundIs) {
        if (soundIs.equalsIgnoreCase("off")) {
            homesound_off.setVisibility(View.VISIBLE);
            homesound_on.setVisibility(View.GONE);
        } else if (soundIs.equalsIgnoreCase("on")) {
            homesound_off.setVisibility(View.GONE);
            homesound_on.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.pokerImgvw:
                // With a connection, the button plays its press animation and the coin check
                // happens when it ends; without one, the alert's OK button closes the home screen.
                if (isInternetPresent) {
                    animateView(pokerImgvw, 200, "poker");
                } else {
                    showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
                }
                break;
            case R.id.userDisplayPic:
                if (!UserContext.isLogin) {
                } else {
                }
                // Opens the profile popup anchored on the tapped picture, whether or not the user
                // is logged in.
                popUp.calltoProfile(this, v);
                break;

            case R.id.buycoinsImgvw:
                // Shows the rewarded video preloaded in onCreate or onResume; the video listener
                // handles the reward.
                startAppAd.showAd();
                break;

            case R.id.rankImgvw:
                if (isInternetPresent) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
                    startActivity(intent);
                } else {
                    showAlertDialog(this, "No Internet Connection", "You don't have internet connection.", false);
                }
                break;

            // The two sound icons trade places: tapping the visible off icon saves "on" and shows
            // the on icon, and the next case does the reverse, so exactly one icon is visible
            // after each tap.
            case R.id.homesound_off:
                editPrefs(true);
                homesound_off.setVisibility(View.GONE);
                homesound_on.setVisibility(View.VISIBLE);
                break;

            case R.id.homesound_on:
                editPrefs(false);
                homesound_on.setVisibility(View.GONE);
                homesound_off.setVisibility(View.VISIBLE);
                break;

            case R.id.leaderboardImgvw:
                Toast.makeText(getApplicationContext(), "Coming Soon !!!", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Stores the sound choice as the "on" or "off" string that calltoSoundInHome reads on the next
     * onCreate.
     */
    public void editPrefs(boolean soundState) {
        if (soundState)
            userPreferences.setSound("on");
        else
            userPreferences.setSound("off");
    }

    /**
     * Builds a cancelable alert with the fail icon; pressing OK finishes the activity, while
     * cancelling with back only closes the dialog.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setCancelable(true);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.fail);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }

    ///////////////////////////// Animation/////////////////////////////////////	

    public void animateView(final View v, final int duration, final String game) {
        // Posting to the UI thread keeps the view animation and the later activity start on the
        // main thread, whichever thread calls this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Scales from 110% to 100% on both axes around a pivot 10% in from the view's left
                // and top edges, so the button settles into place over the given duration, 200 ms
                // for the play button.
                Animation mScaleAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1, Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.1f);
                mScaleAnimation.setDuration(duration);
                AnimationSet mAnimationSet = new AnimationSet(true);
                mAnimationSet.setFillEnabled(true);
                mAnimationSet.addAnimation(mScaleAnimation);
                v.startAnimation(mAnimationSet);

                // The listener is attached after startAnimation, but the animation only starts on
                // the next drawn frame, so onAnimationEnd still arrives.
                mAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The balance must exceed min_bet strictly: with 100 coins and a minimum
                        // bet of 100, the purchase popup opens instead of the game. Only the
                        // "poker" game name starts MainActivity; any other name with enough coins
                        // does nothing.
                        if (UserContext.coins > UserContext.min_bet) {
                            if (game.equalsIgnoreCase("poker")) {
                                intent = new Intent(HomeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        } else {
                            popUp.calltoPurchaseCoins(HomeActivity.this, null);
                        }
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens change UserContext.coins, so the label is reformatted each time this
        // screen comes back, including right after onCreate.
        String coin = Calculations.formatText(UserContext.coins);
        balanceTextView.setText(coin);
        // to load the ad
        startAppAd.loadAd(StartAppAd.AdMode.REWARDED_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed to rate; any other key returns false without
        // reaching the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            rate();
            return true;
        }
        return false;
    }

    /**
     * Counts back presses in preferences. From 0, four presses raise it to 1, 2, 3 and 4, each
     * showing the exit dialog; the fifth press finds 4 and shows the rating prompt instead. "Now"
     * stores 5, so later presses go 6, 7 and on and the prompt does not come back; "Later" resets
     * the count to 0 and the cycle starts over.
     */
    public void rate() {
        if ((userPreferences.getrateCount() == 4)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            // Add the buttons
            builder.setIcon(R.drawable.appicon);
            builder.setTitle("Rate this Application");
            builder.setMessage("Would you like to Rate Us ?").setCancelable(
                    false);
            builder.setPositiveButton("Now",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // If opening the store throws, the exception is printed, the count
                            // stays at 4 and the activity stays open, so the next back press
                            // prompts again.
                            try {
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW, Uri
                                        .parse("market://details?id="
                                                + getPackageName())));
                                counter = userPreferences.getrateCount();
                                userPreferences.setrateCount(5);
                                finish();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });

            builder.setNeutralButton("Later",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            counter = userPreferences.getrateCount();
                            // After the reset, four more back presses pass before the prompt shows
                            // again, and the exit dialog follows straight away.
                            userPreferences.setrateCount(0);
                            showDialog();

                        }
                    });

            AlertDialog dialog = builder.create();
            dialog.show();
        } else {
            counter = userPreferences.getrateCount();
            // The pre-increment stores the raised count, so 2 becomes 3, before the exit dialog
            // appears.
            userPreferences.setrateCount(++counter);
            showDialog();
        }
    }

    /**
     * The dialog is not cancelable, so only its buttons close it: the positive button labelled
     * Cancel just closes it, while the negative Confirm clears UserContext.gameStatus and finishes
     * the activity.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        builder.setTitle("Poker");
        builder.setMessage("Do you want to Exit ?").setCancelable(false)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setNegativeButton("Confirm", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        UserContext.gameStatus = false;
                        finish();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
