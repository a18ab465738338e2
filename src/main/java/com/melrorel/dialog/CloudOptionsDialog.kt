/*
 * Shows a popup menu anchored to a sender view. A full-screen, faintly tinted layer that dismisses
 * on tap holds a rounded coloured box of icon-and-text rows, plus a small triangle pointing back
 * at the sender. Both constructors group the flat option list into triples and then call init.
 * init reads the sender's on-screen rectangle, places the box with calculateContentLayoutParams,
 * draws the arrow with addArrow and adds one row per triple with addBtn. Box and arrow choose left
 * or right by the sender's half of the screen, and below or above by whether its centre lies in
 * the top 60%.
 */
package com.melrorel.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.ViewCompat

import com.melrorel.fragment.FragmentHelper
import com.melrorel.nationalparks.R

class CloudOptionsDialog : Dialog {

    /**
     * Default only; init replaces it with FragmentHelper.getFirstColor before anything is drawn.
     */
    private var color = Color.BLUE
    /**
     * Each entry holds exactly three values: the id, the icon resource and the text resource.
     */
    private var options: ArrayList<Array<Int>> = arrayListOf()
    private var sender: View? = null
    private var listener: CloudOptionResult? = null

    // Options are given as flat triples: id, icon resource, text resource.
    constructor(context: Context, sender: View, options: ArrayList<Int>, listener: CloudOptionResult? = null) : super(context, R.style.cloud_options_dialog) {
        // Clearing the window background leaves the content layer's own translucent tint as the
        // only thing drawn behind the popup.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.sender = sender
        this.listener = listener
        this.options = arrayListOf()
        // The range includes options.size, and the i + 2 check drops any incomplete trailing
        // group. With 7 values, i runs 0, 3, 6, and 6 is rejected, giving two options. An empty
        // list yields no rows and an empty box.
        for (i in 0..options.size step 3) {
                if (i + 2 < options.size)
                    this.options.add(
                            arrayOf(
                                    options[i],
                                    options[i + 1],
                                    options[i + 2]
                            )
                    )
        }
        // Must run after grouping, because init builds one row per stored triple.
        init()
    }

    /**
     * Same grouping as the list constructor, for array input.
     */
    constructor(context: Context, sender: View, options: Array<Int>, listener: CloudOptionResult? = null) : super(context, R.style.cloud_options_dialog) {
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.sender = sender
        this.listener = listener
        this.options = arrayListOf()
        for (i in 0..options.size step 3) {
            if (i + 2 < options.size)
                this.options.add(
                        arrayOf(
                                options[i],
                                options[i + 1],
                                options[i + 2]
                        )
                )
        }
        init()
    }

    /**
     * Property initializers run before the constructor bodies, so init already sees these pixel
     * sizes derived from density.
     */
    private val density = context.resources.displayMetrics.density
    private val layoutMargin = (density * 10).toInt()
    private val radius = density * 7
    /**
     * The box is offset this far from the sender's centre, and addArrow offsets the arrow by the
     * same amount minus half its width, so the arrow's centre lands on the sender. With density 2:
     * the translation is 56, the arrow is 44 wide at margin 34, and its centre sits 56 in from the
     * box edge.
     */
    private var horizontalTranslation = (radius * 4).toInt()
    private var imageSize = (24 * density).toInt()
    private var imagePadding = (8 * density).toInt()


    /**
     * Screen size in pixels, used only to choose the popup's side and vertical direction.
     */
    private val wScreen = context.resources.displayMetrics.widthPixels
    private val hScreen = context.resources.displayMetrics.heightPixels


    private fun init() {
        color = FragmentHelper.getFirstColor(context)

        val senderRect = Rect()
        // With no sender the rectangle stays all zero, so the popup anchors at the top-left
        // corner.
        sender?.getGlobalVisibleRect(senderRect)

        val pX = senderRect.centerX()
        val pY = senderRect.centerY()
        val senderHeight = senderRect.height()

        val contentLayout = FrameLayout(context)
        contentLayout.setBackgroundColor(Color.argb(20, 0, 0, 0))
        // Rows have their own click listeners, so only taps outside them reach this dismiss.
        contentLayout.setOnClickListener { dismiss() }
        val optionsLayout = FrameLayout(context)
        contentLayout.addView(
                optionsLayout,
                calculateContentLayoutParams(
                        pX,
                        pY,
                        senderHeight
                )
        )
        // The arrow is added before the box, so its 2 extra pixels that overlap the box edge are
        // drawn beneath it, leaving no visible seam.
        addArrow(optionsLayout, pX, pY)
        val optionsContent = LinearLayout(context)
        val lp = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
            optionsContent.minimumWidth = (density * 120).toInt()
        // The margin on every side leaves layoutMargin of room, which the arrow fills above or
        // below the box.
        lp.apply {
            topMargin = layoutMargin
            bottomMargin = layoutMargin
            rightMargin = layoutMargin
            leftMargin = layoutMargin
        }

        // Using the same colour at both ends gives a solid fill with rounded corners.
        val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(color, color))
        gd.cornerRadius =  radius
        ViewCompat.setBackground(optionsContent, gd)
        // Padding equal to the corner radius keeps rows clear of the rounded corners.
        optionsContent.setPadding(radius.toInt(), radius.toInt(), radius.toInt(), radius.toInt())
        optionsContent.orientation = LinearLayout.VERTICAL

        optionsLayout.addView(
                optionsContent,
                lp
        )

        for (option in options)
            addBtn(optionsContent, option)


        setContentView(contentLayout)
    }

    private fun addBtn(layout: LinearLayout, option: Array<Int>) {
        val optionItem = LinearLayout(context)
        optionItem.orientation = LinearLayout.HORIZONTAL
        // The id stored here is read back from v.id in the click handler and passed to the
        // listener.
        optionItem.id = if (option.isNotEmpty()) option[0] else 0
        val image = ImageView(context)
        if (option.size > 1)
            image.setImageResource(option[1])
        val lp = LinearLayout.LayoutParams(
                imageSize,
                imageSize
        ).apply {
            topMargin = imagePadding
            leftMargin = imagePadding
            rightMargin = imagePadding
            bottomMargin = imagePadding
        }
        optionItem.addView(
                image,
                lp
        )

        val text = AppCompatTextView(context)
        if (option.size > 2)
            text.text = context.getText(option[2])
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        val lp2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        optionItem.addView(
                text,
                lp2
        )
        layout.addView(
                optionItem,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        optionItem.setOnClickListener { v ->
            listener?.result(v.id)
            dismiss()
        }
    }

    /**
     * Worked example on a 1080×1920 screen with a sender centred at (900, 300) and 100 tall. 900
     * is at least 540, so the box is anchored right with rightMargin 180 minus the translation.
     * 300 is below 1152, so it is anchored top with topMargin 320, which is 20 px under the
     * sender's centre.
     */
    private fun calculateContentLayoutParams(senderX: Int, senderY: Int, senderHeight: Int): FrameLayout.LayoutParams {
        val lp = FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        )
        var gravity = 0
        if (senderX < wScreen / 2) {
            lp.leftMargin = senderX - horizontalTranslation
            gravity += Gravity.LEFT
        } else {
            lp.rightMargin = (wScreen - senderX) - horizontalTranslation
            gravity += Gravity.RIGHT
        }
        if (senderY < hScreen * 0.6) {
            lp.topMargin = senderY + senderHeight / 5
            gravity += Gravity.TOP
        } else {
            // This margin is measured from the screen bottom, so the popup's bottom sits
            // senderHeight / 5 above the sender's centre.
            lp.bottomMargin = hScreen - senderY + senderHeight / 5
            gravity += Gravity.BOTTOM
        }
        lp.gravity = gravity

        return lp
    }

    /**
     * Uses the same 60% test as calculateContentLayoutParams, so the arrow sits on the box edge
     * that faces the sender and points toward it.
     */
    private fun addArrow(layout: ViewGroup, pX: Int, pY: Int) {
        val lp = FrameLayout.LayoutParams(
                2 * (layoutMargin + 2),
                (layoutMargin + 2)
        )
        var gravity = 0
        if (pX < wScreen / 2) {
            lp.leftMargin = horizontalTranslation - (layoutMargin + 2)
            gravity += Gravity.LEFT
        } else {
            lp.rightMargin = horizontalTranslation - (layoutMargin + 2)
            gravity += Gravity.RIGHT
        }
        if (pY < hScreen * 0.6) {
            gravity += Gravity.TOP
            lp.gravity = gravity
            layout.addView(TriangleShapeView(context, color, false), lp)
        } else {
            gravity += Gravity.BOTTOM
            lp.gravity = gravity
            layout.addView(TriangleShapeView(context, color, true), lp)
        }
    }

    interface CloudOptionResult {
        fun result(id: Int)
    }


    /**
     * Fills its whole bounds with a triangle in the given colour. The apex is centred on the top
     * edge, or on the bottom edge when reverse is set.
     */
    class TriangleShapeView constructor(context: Context, var color: Int, var reverse: Boolean) : View(context) {

        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            val width = width.toFloat()
            val height = height.toFloat()
            // Resetting on every draw stops earlier outlines from accumulating in the reused path.
            path.reset()
            if (reverse) {
                path.moveTo(0f, 0f)
                path.lineTo(width / 2, height)
                path.lineTo(width, 0f)
                path.lineTo(0f, 0f)
            } else{
                path.moveTo(0f, height)
                path.lineTo(width / 2, 0f)
                path.lineTo(width, height)
                path.lineTo(0f, height)
            }
            path.close()
            paint.color = color
            canvas.drawPath(path, paint)
        }

    }
}
