/*
 * Drives the app under Robolectric through first start and guest sign-in, with the JUnit rule from
 * AppDriver.newInstall wrapped around each test. The tests check which screen a launch opens and
 * what home shows after sign-in. They also check how the guest screen marks the chosen avatar and
 * saves the profile to UserPreferences, and that sign-in is refused without an avatar or a name.
 */
package com.galranix.poker.singlecardpoker;

import static com.galranix.poker.singlecardpoker.AppDriver.launch;
import static com.galranix.poker.singlecardpoker.AppDriver.next;
import static com.galranix.poker.singlecardpoker.AppDriver.signIn;
import static com.galranix.poker.singlecardpoker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ImageView;

import com.galranix.poker.utils.UserContext;
import com.galranix.poker.utils.UserPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

	@Rule
	public final ExternalResource newInstall = AppDriver.newInstall();

	@Test
	public void firstStartOpensGuestScreenAndAStartAfterSignInOpensHome() {
		assertTrue(launch() instanceof GuestScreen);
		signIn("Ann");
		// Blanks the static display name, so the later assertion proves that launching home
		// reloads the saved name rather than reading a leftover value.
		UserContext.myDisplayName = "";

		HomeActivity home = (HomeActivity) launch();
		assertEquals("Ann", text(home, R.id.userDisplayName));
		assertEquals("Ann", UserContext.myDisplayName);
		assertEquals("10000", text(home, R.id.balanceTextView));
		ImageView avatar = (ImageView) home.findViewById(R.id.userDisplayPic);
		// Robolectric's shadow gives the resource id the avatar drawable was created from, since
		// the drawable itself exposes none.
		assertEquals(R.drawable.guest3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void guestSignInMarksTheAvatarSavesTheProfileAndOpensHome() {
		GuestScreen guest = (GuestScreen) launch();
		guest.findViewById(R.id.guestImage1).performClick();
		guest.findViewById(R.id.guestImage4).performClick();
		// Picking a second avatar clears the first one's border, so only the latest choice stays
		// marked.
		assertNull(guest.findViewById(R.id.guestImage1).getBackground());
		assertEquals(R.drawable.guest_select_border,
				shadowOf(guest.findViewById(R.id.guestImage4).getBackground()).getCreatedFromResId());

		((EditText) guest.findViewById(R.id.guestNameEditText)).setText("Bo");
		guest.findViewById(R.id.guestSelectBtn).performClick();

		UserPreferences preferences = new UserPreferences(guest);
		assertEquals("Bo", preferences.getUserName());
		assertTrue(preferences.isLogin());
		// The saved image is the drawable id of the clicked avatar: guest4 for guestImage4.
		assertEquals(R.drawable.guest4, preferences.getImage());
		assertTrue(next(guest) instanceof HomeActivity);
	}

	@Test
	public void signInNeedsAnAvatarAndThenAName() {
		GuestScreen guest = (GuestScreen) launch();
		guest.findViewById(R.id.guestSelectBtn).performClick();
		// The avatar is checked before the name, so with neither given only the avatar message
		// shows.
		assertEquals("Please select a Avatar first.", ShadowToast.getTextOfLatestToast());

		guest.findViewById(R.id.guestImage2).performClick();
		guest.findViewById(R.id.guestSelectBtn).performClick();
		assertEquals("Please enter a name first.", ShadowToast.getTextOfLatestToast());

		// Neither refused attempt starts a screen or marks the user as logged in.
		assertNull(shadowOf(guest).getNextStartedActivity());
		assertFalse(new UserPreferences(guest).isLogin());
	}
}
