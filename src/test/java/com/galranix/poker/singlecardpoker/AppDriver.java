package com.galranix.poker.singlecardpoker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galranix.poker.utils.UserContext;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as its host does: starts the manifest's launcher intent and each activity that a screen starts.
 */
final class AppDriver {
	private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

	/**
	 * Each test is a new install: the app's own statics outlive a test in Robolectric's sandbox. After it, the tables
	 * that it opened close, and the next test waits until their dealing and timer tasks have seen that and stopped:
	 * one left sleeping would go on dealing once the next table sets gameStatus again.
	 */
	static ExternalResource newInstall() {
		return new ExternalResource() {
			@Override
			protected void before() {
				UserContext.coins = 0;
				UserContext.matches = 0;
				UserContext.gameStatus = false;
				UserContext.myDisplayName = "";
				started.clear();
				// The host's part: a device decodes the raw sounds, Robolectric does not.
				ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
			}

			@Override
			protected void after() {
				for (ActivityController<? extends Activity> controller : started) {
					if (controller.get() instanceof MainActivity) controller.pause().stop().destroy();
				}
				CountDownLatch stopped = new CountDownLatch(1);
				AsyncTask.SERIAL_EXECUTOR.execute(stopped::countDown);
				try {
					assertTrue("the table's tasks still run", stopped.await(40, TimeUnit.SECONDS));
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		};
	}

	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Starts the intent's activity; one that finishes at once is followed to the screen that it opens. */
	static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			started.add(controller);
			return controller.get().isFinishing() ? next(controller.get()) : controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Activity next(Activity from) {
		return open(shadowOf(from).getNextStartedActivity());
	}

	static ActivityController<? extends Activity> controllerOf(Activity activity) {
		for (ActivityController<? extends Activity> controller : started) {
			if (controller.get() == activity) return controller;
		}
		throw new AssertionError("not started here: " + activity);
	}

	static HomeActivity signIn(String name) {
		GuestScreen guest = (GuestScreen) launch();
		guest.findViewById(R.id.guestImage3).performClick();
		((EditText) guest.findViewById(R.id.guestNameEditText)).setText(name);
		guest.findViewById(R.id.guestSelectBtn).performClick();
		return (HomeActivity) next(guest);
	}

	/** Taps Play on the home screen and follows it to the table. */
	static MainActivity play(HomeActivity home) {
		home.findViewById(R.id.pokerImgvw).performClick();
		idle(300);
		return (MainActivity) next(home);
	}

	/** Signs in as Ann and taps Play. */
	static MainActivity openTable() {
		return play(signIn("Ann"));
	}

	/** Opens the table and waits for the opponent, the countdown and the strip of cards. */
	static MainActivity firstTurn() {
		return firstTurn(openTable());
	}

	static MainActivity firstTurn(MainActivity table) {
		idle(5000);
		waitFor(() -> strip(table).getChildCount() == 52);
		return table;
	}

	/** Makes every Collections.shuffle of the app (the strip, the opponent's pick, the deal) repeatable. */
	static void seedShuffles(long seed) {
		try {
			Field random = Collections.class.getDeclaredField("r");
			random.setAccessible(true);
			random.set(null, new Random(seed));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits in real time for the app's background threads, running what they post to the main looper. */
	static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 40000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** A dialog button's click reaches its listener through the main looper. */
	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle(0);
	}

	static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	static String message(AlertDialog dialog) {
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static LinearLayout strip(Activity table) {
		return (LinearLayout) table.findViewById(R.id.scrollContainer);
	}

	/** The opponent's seat is 0, the user's is 1. */
	static View seat(Activity table, int index) {
		ViewGroup board = (ViewGroup) ((ViewGroup) table.findViewById(R.id.outerFrame)).getChildAt(0);
		return board.getChildAt(index);
	}
}
