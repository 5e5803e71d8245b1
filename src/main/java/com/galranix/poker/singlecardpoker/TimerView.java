/*
 * Draws a green pie slice that grows clockwise from twelve o'clock as a countdown. startProgress
 * runs a background thread that adds one degree every 74 ms. Through a Handler made on the
 * creating thread, that thread posts an invalidate after each step and a hide at the end.
 * stopProgress clears the shared flag and joins the thread. A full sweep takes about 360 × 74 =
 * 26,640 ms plus scheduling delay.
 */
package com.galranix.poker.singlecardpoker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class TimerView extends View {

    /**
     * Volatile so the worker thread sees a stop from the UI thread at its next loop check.
     */
    private volatile boolean is_running;
    private int sweepAngle = 0;
    private Thread thread;
    private int x, y;
    private Handler handler = new Handler();

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Read in the constructor, before layout, so these hold the view's starting left and top
        // rather than its laid-out place.
        x = getLeft();
        y = getTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setARGB(180, 0, 255, 0);
        // A start angle of −90 is twelve o'clock, and useCenter true fills a wedge instead of
        // drawing an arc line.
        canvas.drawArc(new RectF(x, y, getWidth(), getHeight()), -90, sweepAngle, true, paint);
        super.onDraw(canvas);
    }

    public void startProgress() {
        // Calls made while a sweep is running do nothing, so a second worker is never started.
        if (!is_running) {
            sweepAngle = 0;
            is_running = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Exits once 360 degrees are reached or is_running is cleared; an interrupt is
                    // only logged and counting continues.
                    while (sweepAngle < 360 && is_running) {
                        try {
                            Thread.sleep(74);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sweepAngle++;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                invalidate();
                            }
                        });
                    }
                    // Reached on both a full sweep and a stop, so the view is hidden either way.
                    is_running = false;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setVisibility(INVISIBLE);
                        }
                    });
                }
            });

            thread.start();
        }
    }

    public void stopProgress() {
        if (thread != null) {
            System.out.println("stop called");
        }
        is_running = false;

        // Repeats the join until it finishes, because an interrupt of the caller would otherwise
        // return early; the wait is at most about one 74 ms sleep.
        boolean retry = true;
        while (retry) {
            try {
                if (thread != null)
                    thread.join();
                thread = null;
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

}
