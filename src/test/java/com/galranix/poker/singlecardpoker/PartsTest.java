/*
 * Robolectric unit tests of smaller parts used by the screens: both coin formatters, both JsonUtil
 * classes, transaction rows in the profile list, image download over HTTP, stream copying, the
 * countdown arc, seat reset and the circular crop. Each test builds its part directly on the
 * application context and checks the output values, with no activity running. The download test
 * serves a picture from a local HTTP server, and the crop test switches to native graphics so that
 * pixels can be read.
 */
package com.galranix.poker.singlecardpoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galranix.poker.imageloader.DownloadImage;
import com.galranix.poker.imageloader.ImageLoader;
import com.galranix.poker.imageloader.Utils;
import com.galranix.poker.utils.Calculations;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
	/**
	 * The application context serves every test here; no activity is needed.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void formatTextShowsLakhCroreAndArabAboveOneLakh() {
		// Below one lakh the number prints whole. From 100000 upward it is divided into lakhs
		// (10^5), crores (10^7) or arab, with one decimal: 15000000 / 10^7 gives 1.5Cr.
		assertEquals("10000", Calculations.formatText(10000));
		assertEquals("99999", Calculations.formatText(99999));
		assertEquals("1.0L", Calculations.formatText(100000));
		assertEquals("1.5L", Calculations.formatText(150000));
		assertEquals("25.0L", Calculations.formatText(2500000));
		assertEquals("1.5Cr", Calculations.formatText(15000000));
		// Exactly 10^9 still reads in crores, while 1.5 × 10^9 reads 1.5Ar.
		assertEquals("100.0Cr", Calculations.formatText(1000000000));
		assertEquals("1.5Ar", Calculations.formatText(1500000000));
	}

	@Test
	public void formatText2ShowsWholeThousandsAndLakhs() {
		// Thousands and lakhs are cut, not rounded: 1999 gives 1K and 250000 gives 2L.
		assertEquals("999", Calculations.formatText2(999));
		assertEquals("1K", Calculations.formatText2(1999));
		assertEquals("99K", Calculations.formatText2(99999));
		assertEquals("2L", Calculations.formatText2(250000));
	}

	@Test
	public void bothJsonUtilsGiveDefaultsForMissingKeysAndBadText() throws Exception {
		JSONObject json = new JSONObject("{\"name\":\"Ann\",\"n\":3,\"x\":1.5,\"ok\":true,\"o\":{},\"a\":[{}]}");
		// The utils and singlecardpoker copies are checked side by side and must give the same
		// answers.
		assertNull(com.galranix.poker.utils.JsonUtil.createJSONFromString("not json"));
		assertNull(JsonUtil.createJSONFromString("not json"));
		assertEquals("Ann", com.galranix.poker.utils.JsonUtil.getString(json, "name"));
		assertEquals(3, JsonUtil.getInt(json, "n"));
		assertEquals("", com.galranix.poker.utils.JsonUtil.getString(json, "missing"));
		assertEquals("", JsonUtil.getString(json, "missing"));
		// A missing key, or a key holding an object, gives the type's default: 0, 0.0, false or
		// null.
		for (String key : new String[] {"missing", "o"}) {
			assertEquals(0, com.galranix.poker.utils.JsonUtil.getInt(json, key));
			assertEquals(0, JsonUtil.getInt(json, key));
			assertEquals(0.0, com.galranix.poker.utils.JsonUtil.getDouble(json, key), 0);
			assertEquals(0.0, JsonUtil.getDouble(json, key), 0);
			assertFalse(com.galranix.poker.utils.JsonUtil.getBoolean(json, key));
			assertFalse(JsonUtil.getBoolean(json, key));
			assertNull(com.galranix.poker.utils.JsonUtil.getJSONArray(json, key));
			assertNull(JsonUtil.getJSONArray(json, key));
		}
		// Asking for an object where an array is stored, or for an index past the array's end,
		// gives null.
		assertNull(com.galranix.poker.utils.JsonUtil.getJSONObject(json, "a"));
		assertNull(JsonUtil.getJSONObject(json, "a"));
		assertNull(com.galranix.poker.utils.JsonUtil.getJSONObject(json.getJSONArray("a"), 1));
		assertNull(JsonUtil.getJSONObject(json.getJSONArray("a"), 1));
	}

	@Test
	public void transactionRowsShowDateAmountAndTypeInItsColour() throws Exception {
		UserTransaction added = new UserTransaction(new JSONObject("{\"transaction_date\":\"2026-12-01\",\"amount\":500,\"transaction_type\":1}"));
		// Without a type the entry counts as redeemed, and the text amount x shows as 0.
		UserTransaction redeemed = new UserTransaction(new JSONObject("{\"amount\":\"x\"}"));
		assertEquals("Add coins", added.getTxtType());
		assertEquals("Redeem coins", redeemed.getTxtType());

		ProfileAdapter adapter = new ProfileAdapter(Arrays.asList(added, redeemed), context);
		FrameLayout parent = new FrameLayout(context);
		ProfileAdapter.MyViewHolder row = adapter.onCreateViewHolder(parent, 0);
		// Binding row 0 and then row 1 on one holder checks that each bind sets the text and
		// colour again.
		adapter.onBindViewHolder(row, 0);
		assertEquals("2026-12-01", row.date.getText().toString());
		assertEquals("500", row.coinsamnt.getText().toString());
		assertEquals("Coins Added", row.cointext.getText().toString());
		assertEquals(ContextCompat.getColor(context, R.color.coinsadded), row.cointext.getCurrentTextColor());
		adapter.onBindViewHolder(row, 1);
		assertEquals("0", row.coinsamnt.getText().toString());
		assertEquals("Coins Redeemed", row.cointext.getText().toString());
		assertEquals(ContextCompat.getColor(context, R.color.coinsredeemed), row.cointext.getCurrentTextColor());
	}

	@Test
	public void downloadBitmapReadsAPictureFromAnHttpServer() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The raw drawable's bytes become the response body, so the download must decode a 64×64
		// picture.
		Utils.CopyStream(context.getResources().openRawResource(R.drawable.guest1), png);
		final byte[] body = png.toByteArray();
		// Port 0 lets the system pick a free port, which is read back for the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/guest1.png", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			Bitmap bitmap = DownloadImage.downloadBitmap("http://127.0.0.1:" + server.getAddress().getPort() + "/guest1.png");
			assertEquals(64, bitmap.getWidth());
			assertEquals(64, bitmap.getHeight());
		} finally {
			// Stopped even when an assertion fails, so the port is freed.
			server.stop(0);
		}
	}

	@Test
	public void copyStreamCopiesEveryByteAcrossBuffers() {
		byte[] data = new byte[2500];
		// The values wrap every 256, so a byte copied out of order breaks the match.
		for (int i = 0; i < data.length; i++) data[i] = (byte) i;
		ByteArrayOutputStream copy = new ByteArrayOutputStream();
		InputStream in = new ByteArrayInputStream(data);
		Utils.CopyStream(in, copy);
		assertArrayEquals(data, copy.toByteArray());
	}

	@Test
	public void timerViewSweepsUntilStoppedAndThenHides() throws Exception {
		TimerView timer = new TimerView(context);
		timer.startProgress();
		// The arc advances in real time, not looper time, hence the sleep.
		Thread.sleep(400);
		timer.stopProgress();
		Canvas canvas = new Canvas();
		timer.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		float swept = drawn.getDrawnArc(0).sweepAngle;
		assertTrue(swept > 0);

		// Once stopped, the arc keeps the same sweep, and the hide is posted to the main looper.
		Thread.sleep(200);
		timer.draw(canvas);
		assertEquals(swept, drawn.getDrawnArc(1).sweepAngle, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, timer.getVisibility());
	}

	@Test
	public void timerViewThatRanOutHidesAndStartsAgain() throws Exception {
		TimerView timer = new TimerView(context);
		timer.startProgress();
		// Waits in real time for a full run to hide the view.
		AppDriver.waitFor(() -> timer.getVisibility() == View.INVISIBLE);
		timer.startProgress();
		Thread.sleep(300);
		Canvas canvas = new Canvas();
		timer.draw(canvas);
		// Starting again resets the sweep instead of carrying on from a full 360.
		assertTrue(shadowOf(canvas).getDrawnArc(0).sweepAngle < 360);
	}

	@Test
	public void bothSeatsResetToAnEmptySeat() {
		for (boolean user : new boolean[] {true, false}) {
			// Seat 1 is the user's and seat 0 the opponent's, as in AppDriver.seat.
			Player seat = new Player(context, user ? 1 : 0, user, new RelativeLayout(context), new TextView(context));
			seat.reset();
			assertEquals(View.INVISIBLE, seat.getPlayerName().getVisibility());
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void roundedShapeIsTheSquareCutToACircle() {
		// Native graphics draws real pixels. A 40×60 red source gives a 40×40 result: the centre
		// is red, and corner (1, 1), about 27 px from the centre against a radius of 20, is fully
		// transparent.
		Bitmap source = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Bitmap round = new ImageLoader(context).getRoundedShape(source);
		assertEquals(40, round.getWidth());
		assertEquals(40, round.getHeight());
		assertEquals(Color.RED, round.getPixel(20, 20));
		assertEquals(0, Color.alpha(round.getPixel(1, 1)));
	}
}
