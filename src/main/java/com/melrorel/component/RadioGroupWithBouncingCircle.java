package com.melrorel.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import com.melrorel.nationalparks.R;

/**
 * A RadioGroup that draws a circle outline over the indicator of its checked button. The circle
 * jumps to the checked button when drawn; moveCircle() moves it there with a short overshoot.
 */
public class RadioGroupWithBouncingCircle extends RadioGroup {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float circleX;
    private float circleY;
    private boolean placed;

    public RadioGroupWithBouncingCircle(Context context) {
        this(context, null);
    }

    public RadioGroupWithBouncingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.circle_draw_stroke_width));
        paint.setColor(ContextCompat.getColor(context, R.color.circle_draw_color));
    }

    /**
     * Animates the circle from where it is drawn to the checked button. Before the first layout
     * there is nowhere to start from, so the circle is simply drawn at the checked button.
     */
    public void moveCircle() {
        View checked = findViewById(getCheckedRadioButtonId());
        if (animator != null) {
            animator.cancel();
        }
        if (checked == null || !placed || checked.getHeight() == 0) {
            invalidate();
            return;
        }
        final float fromX = circleX, fromY = circleY;
        final float toX = centreX(checked), toY = centreY(checked);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                circleX = fromX + (toX - fromX) * f;
                circleY = fromY + (toY - fromY) * f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View checked = findViewById(getCheckedRadioButtonId());
        if (checked == null || checked.getHeight() == 0) {
            return;
        }
        if (animator == null || !animator.isRunning()) {
            circleX = centreX(checked);
            circleY = centreY(checked);
            placed = true;
        }
        canvas.drawCircle(circleX, circleY, (checked.getHeight() - paint.getStrokeWidth()) / 2f, paint);
    }

    // The indicator sits at the start of the button, in a square as tall as the button.
    private float centreX(View button) {
        return button.getLeft() + button.getHeight() / 2f;
    }

    private float centreY(View button) {
        return button.getTop() + button.getHeight() / 2f;
    }
}
