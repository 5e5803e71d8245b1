/*
 * Guest sign-in screen where the player taps one of nine avatar tiles, types a name and confirms.
 * A tile tap clears every highlight, borders the tapped tile and records its index and drawable.
 * Confirm requires both an avatar and a non-empty name, then saves name, login flag and image to
 * UserPreferences, fills UserContext as a guest with zero matches, and opens HomeActivity with
 * extra "Login" set to "Guest". The static callToGuestImage turns a stored index string back into
 * its drawable.
 */
package com.galranix.poker.singlecardpoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;

public class GuestScreen extends Activity implements View.OnClickListener { 

	private RelativeLayout guestImage1;
	private RelativeLayout guestImage2;
	private RelativeLayout guestImage3;
	private RelativeLayout guestImage4;
	private RelativeLayout guestImage5;
	private RelativeLayout guestImage6;
	private RelativeLayout guestImage7;
	private RelativeLayout guestImage8;
	private RelativeLayout guestImage9;
	private ImageView guestSelectBtn;
	private EditText guestNameEditText;
	/**
	 * 0 means no avatar picked yet; a tile tap sets 1 to 9, and the confirm handler refuses to
	 * continue while it is 0.
	 */
	private int guestIndex;
	/**
	 * Drawable of the picked avatar, saved as the user's image on confirm.
	 */
	private int drawableId;
	private String guestname;
	private UserPreferences userPreferences;
	
	/**
	 * Shared by every callToGuestImage call, so an unmatched id returns whatever the previous call
	 * set, or 0 if none did.
	 */
	public static int resId=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// remove title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// full screen
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// Comes after requestWindowFeature, which Android only accepts before content is set.
		setContentView(R.layout.activity_guest_screen);
		
		
		guestNameEditText=(EditText)findViewById(R.id.guestNameEditText);
		
		guestImage1=(RelativeLayout)findViewById(R.id.guestImage1);
		guestImage2=(RelativeLayout)findViewById(R.id.guestImage2);
		guestImage3=(RelativeLayout)findViewById(R.id.guestImage3);
		guestImage4=(RelativeLayout)findViewById(R.id.guestImage4);
		guestImage5=(RelativeLayout)findViewById(R.id.guestImage5);
		guestImage6=(RelativeLayout)findViewById(R.id.guestImage6);
		guestImage7=(RelativeLayout)findViewById(R.id.guestImage7);
		guestImage8=(RelativeLayout)findViewById(R.id.guestImage8);
		guestImage9=(RelativeLayout)findViewById(R.id.guestImage9);
		
		guestSelectBtn=(ImageView)findViewById(R.id.guestSelectBtn);

		guestImage1.setOnClickListener(this);
		guestImage2.setOnClickListener(this);
		guestImage3.setOnClickListener(this);
		guestImage4.setOnClickListener(this);
		guestImage5.setOnClickListener(this);
		guestImage6.setOnClickListener(this);
		guestImage7.setOnClickListener(this);
		guestImage8.setOnClickListener(this);
		guestImage9.setOnClickListener(this);
		
		// Created before the confirm listener below, which writes the guest profile through it.
		userPreferences=new UserPreferences(GuestScreen.this);
		
		guestSelectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Read at tap time; the name is not trimmed, so a name of only spaces passes the
				// empty check.
				guestname=guestNameEditText.getText().toString();
				
				// Avatar is checked first, so with neither set only the avatar message appears.
				if(guestIndex==0){
					Toast.makeText(getApplicationContext(), "Please select a Avatar first.", Toast.LENGTH_LONG).show();
				}
				else if(guestname.equalsIgnoreCase("")){
					Toast.makeText(getApplicationContext(), "Please enter a name first.", Toast.LENGTH_LONG).show();
				}
				else{
						Intent intent = new Intent(GuestScreen.this, HomeActivity.class);
						intent.putExtra("Login", "Guest");
						userPreferences.setUserName(guestname);
						userPreferences.setLogin(true);
						UserContext.myDisplayName=guestname;
						userPreferences.setImage(drawableId);
						UserContext.picId=drawableId;
						// Stores the index as text, e.g. tile 4 gives "4", which callToGuestImage
						// maps back to guest4.
						UserContext.myPicUrl=""+guestIndex;
						UserContext.matchesWon = 0;
						UserContext.matches = 0;
						UserContext.isGuest = true;
						startActivity(intent);
						// Finishing removes this screen so Back from HomeActivity does not return
						// here.
						finish();
					}
				}
		});

	}

	@Override
	public void onClick(View v) {
		
		// Clears all nine borders first so only the tapped tile ends up highlighted.
		callToResetBackGround();
		
		switch (v.getId()) {
		
		case R.id.guestImage1:
			guestImage1.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=1;
			drawableId=R.drawable.guest1;
			break;
		case R.id.guestImage2:
			guestImage2.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=2;
			drawableId=R.drawable.guest2;
			break;
			
		case R.id.guestImage3:
			guestImage3.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=3;	
			drawableId=R.drawable.guest3;
			break;
		case R.id.guestImage4:
			guestImage4.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=4;
			drawableId=R.drawable.guest4;
			break;
			
		case R.id.guestImage5:
			guestImage5.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=5;
			drawableId=R.drawable.guest5;
			break;
		case R.id.guestImage6:
			guestImage6.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=6;
			drawableId=R.drawable.guest6;
			break;
			
		case R.id.guestImage7:
			guestImage7.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=7;
			drawableId=R.drawable.guest7;
			break;
		case R.id.guestImage8:
			guestImage8.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=8;
			drawableId=R.drawable.guest8;
			break;
			
		case R.id.guestImage9:
			guestImage9.setBackgroundResource(R.drawable.guest_select_border);
			guestIndex=9;
			drawableId=R.drawable.guest9;
			break;
		default:
			break;

		}
		
	}
	
	private void callToResetBackGround(){
		// Resource id 0 removes the background.
		guestImage1.setBackgroundResource(0);
		guestImage2.setBackgroundResource(0);
		guestImage3.setBackgroundResource(0);
		guestImage4.setBackgroundResource(0);
		guestImage5.setBackgroundResource(0);
		guestImage6.setBackgroundResource(0);
		guestImage7.setBackgroundResource(0);
		guestImage8.setBackgroundResource(0);
		guestImage9.setBackgroundResource(0);
	}
	
	/**
	 * Maps a stored index string "1" to "9" to the matching guest drawable, e.g. "7" gives guest7;
	 * guestId must not be null.
	 */
	public static int callToGuestImage(String guestId){
		
		if(guestId.equalsIgnoreCase("1")){
			resId=R.drawable.guest1;
		}
		else if(guestId.equalsIgnoreCase("2")){
			resId=R.drawable.guest2;
		}
		else if(guestId.equalsIgnoreCase("3")){
			resId=R.drawable.guest3;
		}
		else if(guestId.equalsIgnoreCase("4")){
			resId=R.drawable.guest4;
		}
		else if(guestId.equalsIgnoreCase("5")){
			resId=R.drawable.guest5;
		}
		else if(guestId.equalsIgnoreCase("6")){
			resId=R.drawable.guest6;
		}
		else if(guestId.equalsIgnoreCase("7")){
			resId=R.drawable.guest7;
		}
		else if(guestId.equalsIgnoreCase("8")){
			resId=R.drawable.guest8;
		}
		else if(guestId.equalsIgnoreCase("9")){
			resId=R.drawable.guest9;
		}
		return resId;
	}

}
