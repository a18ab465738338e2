package com.melrorel.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A horizontal line that shrinks from the right as a countdown runs out.
 */
public class ProgressLineView extends View {

    public interface ProgressLineListener {
        void progress(int timePassed, int timeLeft);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ProgressLineListener listener;
    private Timer timer;
    private volatile int seconds;
    private volatile int time;

    public ProgressLineView(Context context) {
        this(context, null);
    }

    public ProgressLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CAF50);
    }

    public void setProgressLineListener(ProgressLineListener listener) {
        this.listener = listener;
    }

    /**
     * Ticks once a second on a timer thread until stop(). Each tick tells the listener how many
     * seconds are past the limit (0 while time is left) and how many are left (0 once it is up).
     * onEnd is posted to the main thread at the tick that reaches the limit, and ticking goes on
     * after it.
     */
    public void decreasing(int seconds, Runnable onEnd) {
        stop();
        this.seconds = seconds;
        time = 0;
        timer = new Timer(true);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                int passed = ++time;
                ProgressLineListener l = listener;
                if (l != null) {
                    l.progress(Math.max(0, passed - seconds), Math.max(0, seconds - passed));
                }
                if (passed == seconds) {
                    new Handler(Looper.getMainLooper()).post(onEnd);
                }
                postInvalidate();
            }
        }, 1000, 1000);
    }

    /**
     * Whole seconds ticked since decreasing() began, or 0 if it never did.
     */
    public int getTime() {
        return time;
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (seconds > 0) {
            float left = Math.max(0, seconds - time) / (float) seconds;
            canvas.drawRect(0, 0, getWidth() * left, getHeight(), paint);
        }
    }
}
