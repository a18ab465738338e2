/*
 * Forwards error and info messages, with their tag, to android.util.Log.
 */
package com.melrorel.utils

import android.util.Log

object LLog {
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }
}
