/*
 * Crops a bitmap to a circle. A square canvas as wide as the shorter side gets an opaque disc,
 * then the source is drawn centred over it with SRC_IN, so only its pixels inside the disc remain.
 */
package com.galranix.poker.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

public class ImageLoader {

	public ImageLoader(Context context) {
	}

	/**
	 * Returns the picture cut to a circle, as wide as its shorter side.
	 */
	public Bitmap getRoundedShape(Bitmap source) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The offsets centre the source on the square: a 40×60 picture is drawn at (0, -10), so
		// equal strips are cut from top and bottom.
		canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
		return output;
	}
}
