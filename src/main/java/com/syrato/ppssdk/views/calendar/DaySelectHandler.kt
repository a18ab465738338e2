/*
 * Maps a tap inside a month layout to a day cell and broadcasts that day. Out-of-range or hidden
 * days send nothing.
 */
package com.syrato.ppssdk.views.calendar

import android.content.Context
import android.content.Intent

import kotlin.math.ceil
import kotlin.math.max

internal class DaySelectHandler(private val layout: MonthLayout,
                                private val context: Context): Function2<Float, Float, Unit> {

    override fun invoke(clickX: Float, clickY: Float) {
        val verticalIndex = max(
                ceil((clickY - layout.headerHeight - layout.weekNumber * layout.verticalSpace).toDouble() / layout.cellHeight).toInt(),
                0
        )
        val horizontalIndex = ceil(clickX / (layout.measuredWidth / 7.0)).toInt()
        // Example: width 700 gives 100-px columns, and clickX 250 gives ceil(2.5) = 3. A vertical
        // offset of 130 with cellHeight 60 gives ceil(2.17) = 3. The index is then 2 + 2*7 = 16.
        // Taps above the cells make the row 0 and the index negative, so they are ignored.
        val selectedIndex = (horizontalIndex - 1) + (verticalIndex - 1) * 7
        if (selectedIndex < 0 || selectedIndex >= layout.daysArray.size) return
        val selected = layout.daysArray[selectedIndex]
        if (selected.hidden) return
        val daySelectIntent = Intent("com.syrato.ticketingSdk.calendar_day_select")
        daySelectIntent.putExtra("selected_day", selected)
        context.sendBroadcast(daySelectIntent)
    }
}
