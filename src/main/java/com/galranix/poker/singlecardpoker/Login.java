/*
 * Routes the app's launch. A stored sign-in copies the saved name into UserContext and opens
 * HomeActivity; otherwise GuestScreen opens. Either way this activity finishes, so back never
 * returns to it.
 */
package com.galranix.poker.singlecardpoker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;

/**
 * Launcher activity: opens GuestScreen on a first start, HomeActivity after a guest sign-in.
 */
public class Login extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserPreferences userPreferences = new UserPreferences(Login.this);
		if (userPreferences.isLogin()) {
			UserContext.myDisplayName = userPreferences.getUserName();
			startActivity(new Intent(Login.this, HomeActivity.class));
		} else {
			startActivity(new Intent(Login.this, GuestScreen.class));
		}
		finish();
	}
}
