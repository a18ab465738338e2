// Stand-in for the ticketing SDK's month view, which is not served from any package registry;
// written from how DaySelectHandler uses it. It draws nothing: it holds the grid's measures and
// days, and passes taps to DaySelectHandler.
package com.syrato.ppssdk.views.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View

/**
 * Below a header of headerHeight pixels and weekNumber * verticalSpace pixels of spacing come the
 * rows of seven days, cellHeight pixels each; the columns split the measured width in seven.
 */
class MonthLayout(context: Context) : View(context) {
    var headerHeight = 0f
    var verticalSpace = 0f
    var cellHeight = 0f
    var daysArray: List<CalendarDay> = emptyList()
    val weekNumber: Int
        get() = (daysArray.size + 6) / 7

    private val daySelectHandler = DaySelectHandler(this, context)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            daySelectHandler(event.x, event.y)
        }
        return true
    }
}
