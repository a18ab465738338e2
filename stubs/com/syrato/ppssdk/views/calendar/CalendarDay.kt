// Stand-in for the ticketing SDK's calendar day, which is not served from any package registry;
// written from how DaySelectHandler uses it. Parcelable is written by hand (no parcelize plugin).
package com.syrato.ppssdk.views.calendar

import android.os.Parcel
import android.os.Parcelable

// One cell of a month grid; hidden cells (e.g. days of the previous month) cannot be selected.
data class CalendarDay(val day: Int, val month: Int, val year: Int, val hidden: Boolean) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(day)
        dest.writeInt(month)
        dest.writeInt(year)
        dest.writeInt(if (hidden) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CalendarDay> {
            override fun createFromParcel(source: Parcel): CalendarDay {
                return CalendarDay(source.readInt(), source.readInt(), source.readInt(), source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<CalendarDay?> = arrayOfNulls(size)
        }
    }
}
