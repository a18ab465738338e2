/*
 * Checks how a tap on a MonthLayout maps to a day. Each tap builds a new layout and sends a single
 * ACTION_UP at one point. A broadcast carrying the day is expected only for a shown day inside the
 * grid.
 */
package com.syrato.ppssdk.views.calendar

import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DaySelectHandlerTest {
    private val app = RuntimeEnvironment.getApplication()

    // June 2024 from Monday: 27-31 May hidden, then 1-30 June; grid starts at 100 + 5 * 4 = 120,
    // rows 50 high, columns 700 / 7 = 100 wide.
    private fun tap(x: Float, y: Float) {
        val month = MonthLayout(app)
        // These are 35 cells, five rows of seven. Index i from 5 on is June day i - 4, so index 13
        // (row 2, column 7) is 9 June.
        month.daysArray = List(35) { i ->
            if (i < 5) CalendarDay(27 + i, 5, 2024, true) else CalendarDay(i - 4, 6, 2024, false)
        }
        month.headerHeight = 100f
        month.verticalSpace = 4f
        month.cellHeight = 50f
        month.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        month.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun tapOnShownDayBroadcastsIt() {
        tap(650f, 200f)   // row 2, column 7: 9 June
        val sent = shadowOf(app).broadcastIntents
        assertEquals(listOf("com.syrato.ticketingSdk.calendar_day_select"), sent.map { it.action })
        assertEquals(CalendarDay(9, 6, 2024, false), sent[0].getParcelableExtra("selected_day", CalendarDay::class.java))
    }

    @Test
    fun tapOnHiddenDayOrAboveGridBroadcastsNothing() {
        tap(150f, 150f)   // row 1, column 2: 28 May, hidden
        tap(150f, 50f)    // in the header
        // Both taps broadcast to the same application, so a count of zero means neither tap sent
        // anything.
        assertEquals(0, shadowOf(app).broadcastIntents.size)
    }
}
