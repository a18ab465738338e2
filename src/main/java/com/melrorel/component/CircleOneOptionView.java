/*
 * Draws a row of circle outlines joined by horizontal segments, one circle per label in a string
 * array, and animates them into place before showing labels and a tick icon on the selected
 * circle. The figures list holds circle bounds at even indices and zero-height line segments at
 * odd ones, and valueChange holds each figure's progress: sweep degrees for circles, pixel length
 * for lines. onMeasure sizes the content and builds the figures. drawAnimation starts a loop in
 * which onDraw advances progress and invalidates each frame until the state reaches FINISH. Only
 * then do short taps change selectedItem and call the OnItemChangeListener.
 */
package com.melrorel.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.melrorel.fragment.FragmentHelper;
import com.melrorel.nationalparks.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class CircleOneOptionView extends View {

    /**
     * States run in this order: START draws nothing, ANIMATION_0 grows top half-arcs and lines
     * left to right, ANIMATION_1 closes circles and trims lines right to left, and FINISH draws
     * everything and accepts taps.
     */
    public static final int START = -1;
    public static final int ANIMATION_0 = 1;
    public static final int ANIMATION_1 = 2;
    public static final int FINISH = 3;
    private static final int FINISHED = 4;

    @IntDef(value = {START, ANIMATION_0, ANIMATION_1, FINISH, FINISHED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface canvasState {
    }

    /**
     * Both arguments are item indices (figure index divided by 2), and the call happens before
     * selectedItem is updated.
     */
    public interface OnItemChangeListener {
        void onItemChange(int oldItemValue, int newItemValue);
    }

    /**
     * Read in init only on the first pass, when itemsName is still null; dp() depends on it.
     */
    private float density;
    /**
     * Index into figures and valueChange of the figure being animated; it rises through
     * ANIMATION_0 and falls back through ANIMATION_1.
     */
    private int currentDraw = 0;
    @canvasState
    private int state = START;
    /**
     * Per-figure progress accumulator, raised by speed * 10 each frame and reset to 0 whenever a
     * figure completes.
     */
    private int delta;
    private int count;
    /**
     * Content size: onMeasure stores the measured size here and then subtracts padding.
     */
    private int height;
    private int width;
    /**
     * A figure index, so always even when set from an item; item k is figure 2k.
     */
    private int selectedItem = 0;

    private Paint circlePaint;
    private Paint itemPaint;

    /**
     * -1 means not loaded yet, so init fills these only once.
     */
    private float itemTextSize = -1;
    private float speed = -1;
    private int spaceBetweenCircleAndLine = -1;

    private ArrayList<RectF> figures;
    private String[] itemsName;
    /**
     * Sized to getAllItemSize(), matching figures one to one.
     */
    private int[] valueChange;
    private VectorDrawableCompat tick;

    private OnItemChangeListener listener;

    private long startClickTime;
    /**
     * Longest gap in milliseconds between ACTION_DOWN and ACTION_UP that still counts as a tap.
     */
    private static final int MAX_CLICK_DURATION = 200;

    @canvasState
    public int getState() {
        return state;
    }

    public CircleOneOptionView(Context context) {
        this(context, null);
    }

    public CircleOneOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read as resource IDs, each with a fallback resource. A non-zero branding
     * colour replaces the three colour IDs with an actual colour value, and init tells the two
     * apart by checking the branding colour again. In edit mode, or without attributes, every
     * value stays -1 and init uses its defaults.
     */
    public CircleOneOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        int
                tickIcon = -1,
                itemTextColor = -1,
                tickColor = -1,
                circleColor = -1,
                textId = -1,
                textSize = -1,
                circleWidth = -1,
                animationSpeed = -1,
                spaceInPixels = -1;

        if (!isInEditMode()) {
            int brandingColor = getFirstColor(context);
            if (attrs != null) {
                TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CircleOneOptionView);

                try {
                    textId = typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_item_texts,
                            R.array.circle_item_text
                    );
                } catch (Exception e) {
                }

                try {
                    // When branding is active this holds a colour value, not a resource ID; the
                    // same holds for circleColor and itemTextColor below.
                    tickColor = brandingColor != 0 ? brandingColor
                            : typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_tick_color,
                            R.color.circle_thick_color
                    );
                } catch (Exception e) {
                }

                try {
                    circleColor = brandingColor != 0 ? brandingColor
                            : typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_circle_color,
                            R.color.circle_thick_color
                    );
                } catch (Exception e) {
                }

                try {
                    itemTextColor = brandingColor != 0 ? brandingColor
                            : typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_item_text_color,
                            R.color.circle_thick_color
                    );
                } catch (Exception e) {
                }

                try {
                    tickIcon = typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_tick_icon,
                            R.drawable.circle_thick_icon
                    );
                } catch (Exception e) {
                }

                try {
                    textSize = typedArray.getResourceId(
                            R.styleable.CircleOneOptionView_coov_item_text_size,
                            R.dimen.circle_item_size
                    );
                } catch (Exception e) {
                }

                try {
                    circleWidth = typedArray.getResourceId(R.styleable.CircleOneOptionView_coov_stroke_width,
                            R.dimen.circle_draw_stroke_width);
                } catch (Exception e) {
                }

                try {
                    animationSpeed = typedArray.getResourceId(R.styleable.CircleOneOptionView_coov_animation_speed,
                            R.dimen.circle_animation_speed);
                } catch (Exception e) {
                }

                try {
                    spaceInPixels = typedArray.getResourceId(R.styleable.CircleOneOptionView_coov_space_between_line_and_circle,
                            R.dimen.circle_space_between_line_and_circle);
                } catch (Exception e) {
                }
                // Recycled only after every attribute has been read, since the array cannot be
                // used afterwards.
                typedArray.recycle();
            }
        }

        init(itemTextColor,
                circleColor,
                tickColor,
                textId,
                textSize,
                circleWidth,
                animationSpeed,
                spaceInPixels,
                tickIcon);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each block is guarded by a null or negative check, so only the first call loads resources.
     * The text paint is built with the current itemTextSize, and prepareCirclesAndLines later sets
     * its final size. SharedPreferences is read on every call.
     */
    private void init(int itemTextColor,
                      int circleColor,
                      int tickColor,
                      int textId,
                      int textSize,
                      int circleWidth,
                      int animationSpeed,
                      int spaceInPixels,
                      int tickId) {
        int brandingColor = getFirstColor(getContext());

        if (itemsName == null) {
            density = getResources().getDisplayMetrics().density;
            itemsName = getResources().getStringArray(textId < 0 ? R.array.circle_item_text : textId);
            count = itemsName.length;
        }

        if (tick == null) {
            tick = VectorDrawableCompat.create(getResources(), tickId < 0 ? R.drawable.circle_thick_icon : tickId, null);
            if (tick != null) {
                // With branding the colour is applied directly; otherwise tickColor is treated as
                // a resource ID, and a value of 0 or less falls back to the default colour.
                if (brandingColor != 0)
                    tick.setColorFilter(brandingColor, PorterDuff.Mode.SRC_ATOP);
                else
                    tick.setColorFilter(ContextCompat.getColor(getContext(), tickColor <= 0 ? R.color.circle_thick_color : tickColor), PorterDuff.Mode.SRC_ATOP);
            }
        }

        // Stroke width used for both arcs and lines.
        int drawWidth = (int) getResources().getDimension(circleWidth < 0 ? R.dimen.circle_draw_stroke_width : circleWidth);

        if (this.spaceBetweenCircleAndLine < 0) {
            try {
                this.spaceBetweenCircleAndLine = (int) getResources().getDimension(spaceInPixels < 0 ? R.dimen.circle_space_between_line_and_circle : spaceInPixels);
            } catch (Exception e) {
                this.spaceBetweenCircleAndLine = (int) getResources().getDimension(R.dimen.circle_space_between_line_and_circle);
            }
        }
        // Example: 3 labels give 5 slots (3 circles and 2 lines).
        valueChange = new int[getAllItemSize()];

        if (brandingColor != 0) {
            circlePaint = prepareDrawPaintBrandingColor(drawWidth, circleColor == -1 ? brandingColor : circleColor);
            itemPaint = prepareTextPaintBrandingColor(this.itemTextSize, itemTextColor == -1 ? brandingColor : itemTextColor);
        } else {
            circlePaint = prepareDrawPaint(drawWidth, circleColor <= 0 ? R.color.circle_draw_color : circleColor);
            itemPaint = prepareTextPaint(this.itemTextSize, itemTextColor <= 0 ? R.color.circle_item_color : itemTextColor);
        }

        if (this.itemTextSize < 0) {
            this.itemTextSize = getResources().getDimension(textSize < 0 ? R.dimen.circle_item_size : textSize);
        }

        // If the configured dimension cannot be read, the default resource is read instead, and
        // the finally block takes the float from whichever read filled the TypedValue.
        if (this.speed < 0) {
            TypedValue animationSpeedValue = new TypedValue();
            try {
                getResources().getValue(animationSpeed < 0 ? R.dimen.circle_animation_speed : animationSpeed, animationSpeedValue, true);
            } catch (Exception e) {
                getResources().getValue(R.dimen.circle_animation_speed, animationSpeedValue, true);
            } finally {
                this.speed = animationSpeedValue.getFloat();
            }
        }

        // The stored privacy is an item index; drawTick needs a figure index, so it is doubled.
        // Figure indices 0, 2 and 4 are items 0, 1 and 2.
        SharedPreferences prefs = getContext().getSharedPreferences(
                "tbPreferencesnationalparkprod",
                Context.MODE_PRIVATE
        );
        this.selectedItem = prefs.getInt("seteDefPrivacy", 0) * 2;

        // Left empty here; onMeasure fills it through prepareCirclesAndLines.
        figures = new ArrayList<>();
    }

    /**
     * While animating, each frame first advances progress, then draws and calls invalidate, which
     * schedules the next frame. The loop stops on its own once a step method sets FINISH. A switch
     * from ANIMATION_0 to ANIMATION_1 inside a step still draws in that frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == ANIMATION_0)
            prepareValuesStep0();
        else if (state == ANIMATION_1)
            prepareValuesStep1();

        if (state == ANIMATION_0 || state == ANIMATION_1) {
            if (figures != null) {

                drawCirclesAndLines(canvas);
                invalidate();
            }
        } else if (state == FINISH) {
            drawCirclesAndLines(canvas);
            drawTexts(canvas);
            drawTick(canvas);
        }
    }

    /**
     * Each label is centred under its circle (even figure), with its baseline one text height plus
     * 5dp below the circle. Example: a 100px circle and 60px of text give a 20px offset.
     */
    private void drawTexts(Canvas canvas) {
        int labelHeight = 0;

        if (itemPaint != null) {
            Rect bounds = new Rect();
            itemPaint.getTextBounds(itemsName[0], 0, itemsName[0].length(), bounds);

            labelHeight = bounds.height() + dp(5);
        }

        if (itemsName != null) {
            for (int i = 0; i < count; i++) {
                RectF rect = figures.get(i * 2);

                String text = itemsName.length > i ? itemsName[i] : "";

                if (rect != null) {
                    int deltaText = (int) (rect.width() - itemPaint.measureText(text)) / 2;
                    canvas.drawText(text, rect.left + deltaText, rect.bottom + labelHeight, itemPaint);
                }
            }
        }
    }

    /**
     * Lines are drawn from their left edge for valueChange[i] pixels. Arcs start at 180 degrees,
     * the left point, and sweep clockwise over the top, so a 180 sweep is the upper half and 360
     * is the full circle.
     */
    private void drawCirclesAndLines(Canvas canvas) {
        if (figures != null) {
            for (int i = 0; i < getAllItemSize(); i++) {
                RectF rectF = figures.get(i);

                if (i % 2 == 1) {
                    canvas.drawLine(
                            rectF.left,
                            rectF.top,
                            rectF.left + valueChange[i],
                            rectF.top,
                            circlePaint
                    );
                } else {
                    canvas.drawArc(
                            rectF,
                            180,
                            valueChange[i],
                            false,
                            circlePaint
                    );
                }
            }
        }
    }

    /**
     * The tick icon is stretched to the selected circle's bounding box.
     */
    private void drawTick(Canvas canvas) {
        if (tick != null) {
            Rect rect = new Rect(
                    (int) figures.get(selectedItem).left,
                    (int) figures.get(selectedItem).top,
                    (int) figures.get(selectedItem).right,
                    (int) figures.get(selectedItem).bottom);
            tick.setBounds(rect);
            tick.draw(canvas);
        }
    }

    /**
     * resetAngle sets START first, which lets prepareCirclesAndLines rebuild the rects that
     * ANIMATION_1 shrank in place; only then does the animation start.
     */
    public void drawAnimation() {
        resetAngle();
        delta = 0;
        currentDraw = 0;
        state = ANIMATION_0;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Defaults are 200dp by 100dp, capped by AT_MOST limits. The full size is reported before
     * padding is removed, so width and height end up holding content size for the layout code.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = dp(200);
        int desiredHeight = dp(100);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) // fill_parent | match_parent | exact value
            width = widthSize;

        else if (widthMode == MeasureSpec.AT_MOST) // wrap_content
            width = Math.min(desiredWidth, widthSize);

        else
            width = desiredWidth;

        if (heightMode == MeasureSpec.EXACTLY)
            height = heightSize;

        else if (heightMode == MeasureSpec.AT_MOST)
            height = Math.min(desiredHeight, heightSize);

        else
            height = desiredHeight;

        setMeasuredDimension(width, height);

        width -= getPaddingStart() + getPaddingEnd();
        height -= getPaddingTop() + getPaddingBottom();

        prepareCirclesAndLines();
    }

    /**
     * Rounds to the nearest pixel. Example: density 2.75 and 5dp give 13.75 + 0.5 = 14.25, then
     * 14.
     */
    private int dp(int value) {
        return (int) (value * this.density + 0.5f);
    }

    /**
     * Every slot is one itemSize wide. Example: width 500 and 3 labels give 5 slots of 100px each.
     * If a slot plus the label height exceeds the height, the slot shrinks by the label height.
     * newHeight centres the shapes in the space above the labels.
     */
    private void prepareCirclesAndLines() {
        int labelHeight = 0;

        if (itemPaint != null) {
            float textSize = prepareItemTextSize();
            itemPaint.setTextSize(textSize);
            Rect bounds = new Rect();
            itemPaint.getTextBounds(itemsName[0], 0, itemsName[0].length(), bounds);

            labelHeight = bounds.height() + dp(5);
        }

        int itemSize = width,
                newHeight = height + getPaddingTop() + getPaddingBottom() - labelHeight;

        itemSize = itemSize / getAllItemSize();

        if (itemSize + labelHeight > height)
            itemSize = itemSize - labelHeight;

        // Skipped in FINISH so that a later measure pass keeps the trimmed line rects; resetAngle
        // leaves FINISH first when a rebuild is wanted.
        if (state != FINISH) {
            if (figures == null)
                figures = new ArrayList<>();
            else
                figures.clear();

            // circles sit at even indices, connecting lines at odd ones
            int x = (getPaddingStart() + getPaddingEnd() + (width - getAllItemSize() * itemSize)) / 2;
            for (int j = 0; j < getAllItemSize(); j++) {
                if (j % 2 == 0) {
                    figures.add(new RectF(
                            x + (itemSize * j),
                            newHeight / 2 - itemSize / 2,
                            x + (itemSize * (j + 1)),
                            newHeight / 2 + itemSize / 2));
                } else {
                    // Line rects have equal top and bottom at the vertical centre, so only left
                    // and right carry information.
                    figures.add(new RectF(
                            x + (itemSize * j),
                            newHeight / 2,
                            x + (itemSize * (j + 1)),
                            newHeight / 2));
                }
            }
        }
    }

    /**
     * Takes a colour resource ID and resolves it through ContextCompat; the BrandingColor variants
     * take a colour value directly.
     */
    private Paint prepareTextPaint(float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(textSize);
        paint.setColor(ContextCompat
                .getColor(getContext(), color));

        return paint;
    }

    private Paint prepareTextPaintBrandingColor(float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(textSize);
        paint.setColor(color);

        return paint;
    }

    private Paint prepareDrawPaint(float width, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(width);
        paint.setColor(ContextCompat
                .getColor(getContext(), color));

        return paint;
    }

    private Paint prepareDrawPaintBrandingColor(float width, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(width);
        paint.setColor(color);

        return paint;
    }

    @SuppressWarnings("unused")
    private Paint prepareTickPaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(ContextCompat
                .getColor(getContext(), color));

        return paint;
    }

    /**
     * Steps down by 0.1px from itemTextSize until the longest label fits one slot width. If
     * nothing fits before the size reaches 0, the original size is returned. Example: width 500
     * over 5 slots allows 100px.
     */
    private float prepareItemTextSize() {
        float textSize = itemTextSize;

        Paint textPaint = new Paint();
        String longestText = findLongestText();

        // The division is done in int before widening to float, so the fractional part is dropped.
        float maxTextSizePixel = width / getAllItemSize();

        while (textSize > 0) {
            textPaint.setTextSize(textSize);

            if (textPaint.measureText(longestText) <= maxTextSizePixel)
                return textSize;

            textSize -= 0.1f;
        }

        return itemTextSize;
    }

    /**
     * Longest by character count, not rendered width; among equal lengths the first one wins.
     */
    private String findLongestText() {
        if (itemsName != null) {
            String longest = "";

            for (String s : itemsName) {
                if (s.length() > longest.length()) {
                    longest = s;
                }
            }

            return longest;
        }

        return null;
    }

    /**
     * Odd slots grow in pixels up to itemSize, and even slots grow by delta * 1.8 degrees up to
     * 180. Example: at speed 1, delta rises by 10 each frame, so an arc reaches 180 at frame 10
     * and is capped at frame 11 (198). A 100px line takes 10 frames. After the last slot,
     * currentDraw points at it and ANIMATION_1 walks back from there.
     */
    private void prepareValuesStep0() {
        this.delta += speed * 10;

        int labelHeight = 0;

        if (itemPaint != null) {
            Rect bounds = new Rect();
            itemPaint.getTextBounds(itemsName[0], 0, itemsName[0].length(), bounds);

            labelHeight = bounds.height() + dp(5);
        }

        int itemSize = width / getAllItemSize();

        if (itemSize + labelHeight > height)
            itemSize = itemSize - labelHeight;

        if (currentDraw % 2 == 1) {
            valueChange[currentDraw] = this.delta;

            if (valueChange[currentDraw] >= itemSize) {
                valueChange[currentDraw] = itemSize;
                currentDraw++;
                this.delta = 0;
            }
        } else {
            valueChange[currentDraw] = (int) (this.delta * 1.8);

            if (valueChange[currentDraw] > 180) {
                valueChange[currentDraw] = 180;
                currentDraw++;
                this.delta = 0;
            }
        }

        if (currentDraw >= getAllItemSize()) {
            currentDraw = getAllItemSize() - 1;
            state = ANIMATION_1;
        }
    }

    /**
     * Walks from the last slot to the first. Arcs gain speed * 18 degrees up to 360, so at speed 1
     * they go from 180 to 360 in 10 frames. Lines lose speed pixels at each end per frame, which
     * mutates the figures rects, until they are itemSize - spaceBetweenCircleAndLine long.
     * Example: itemSize 100 and space 20 leave 80px, with a 10px gap on each side.
     */
    private void prepareValuesStep1() {
        this.delta += speed * 10;

        int labelHeight = 0;

        if (itemPaint != null) {
            Rect bounds = new Rect();
            itemPaint.getTextBounds(itemsName[0], 0, itemsName[0].length(), bounds);

            labelHeight = bounds.height() + dp(5);
        }

        int itemSize = width / getAllItemSize();

        if (itemSize + labelHeight > height)
            itemSize = itemSize - labelHeight;

        if (currentDraw % 2 == 0) {
            // The compound assignment truncates the float increment into the int array.
            valueChange[currentDraw] += speed * 18;

            if (valueChange[currentDraw] >= 360) {
                valueChange[currentDraw] = 360;
                currentDraw--;
                this.delta = 0;
            }
        } else {
            RectF rect = figures.get(currentDraw);
            rect.left += speed;
            rect.right -= speed;

            valueChange[currentDraw] = (int) rect.width();

            if (valueChange[currentDraw] <= itemSize - spaceBetweenCircleAndLine) {
                valueChange[currentDraw] = itemSize - spaceBetweenCircleAndLine;
                currentDraw--;
                this.delta = 0;
            }
        }

        // Reached only after slot 0 finishes; the next onDraw draws texts and the tick.
        if (currentDraw < 0) {
            currentDraw = 0;
            state = FINISH;
        }
    }

    /**
     * Besides zeroing progress, this leaves the view in START, so nothing is drawn until
     * drawAnimation runs.
     */
    public void resetAngle() {
        if (valueChange != null) {
            for (int i = 0; i < valueChange.length; i++) {
                valueChange[i] = 0;
            }
        }

        state = START;
        prepareCirclesAndLines();
    }

    /**
     * Resets the selection to the first item instead of the stored preference.
     */
    public void resetView() {
        selectedItem = 0;
        resetAngle();
    }

    /**
     * Number of figure slots for count labels, e.g. 3 gives 5.
     */
    private int getAllItemSize() {
        return count * 2 - 1;
    }

    /**
     * Only circles (even slots) are hit-tested, and the first one containing the point wins. The
     * listener fires even when the same item is tapped again. A tap that misses every circle
     * returns false.
     */
    public boolean performClick(float x, float y) {
        if (figures != null) {
            for (int i = 0; i < figures.size(); i = i + 2) {
                if (figures.get(i).contains(x, y)) {
                    if (listener != null) {
                        listener.onItemChange(selectedItem / 2, i / 2);
                    }
                    selectedItem = i;
                    invalidate();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ACTION_DOWN is consumed in FINISH so that the matching ACTION_UP arrives here. Presses of
     * 200ms or longer are consumed without changing the selection. Other states fall through to
     * default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state == FINISH) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startClickTime = System.currentTimeMillis();
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                long clickDuration = System.currentTimeMillis() - startClickTime;
                if (clickDuration < MAX_CLICK_DURATION) {
                    performClick(event.getX(), event.getY());
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The listener is dropped on detach and must be set again if the view is reattached.
        super.onDetachedFromWindow();
        if (listener != null) {
            listener = null;
        }
    }

    /**
     * option must be an item index from 0 to count-1, because drawTick looks up figures at twice
     * that value. The listener is not notified.
     */
    public void changeSelectedOption(int option) {
        selectedItem = option * 2;
        invalidate();
    }

    /**
     * FragmentHelper.getFirstColor: the companion text colour, then the main colour, then the first_color
     * resource. The hex values are stored without '#', and parseColor throws
     * IllegalArgumentException for malformed hex. A result of 0 is read by callers as "no
     * branding", even if a branding colour parsed to 0.
     */
    protected int getFirstColor(Context context) {
        // A null context returns 0, which callers read as no branding.
        return context != null ? FragmentHelper.getFirstColor(context) : 0;
    }

}
