// Stand-in for the Estimote scanning plugin's RSSI smoother, which is not served from any package
// registry; written from how EstimoteRemoteLocationScanUseCase uses it.
package com.estimote.scanning_plugin.packet_provider.rssi_smoothers

import kotlin.math.exp

/**
 * Exponential moving average over time: a sample's weight is 1 - e^(-dt / timeConstantSeconds),
 * where dt is the time since the previous sample, so samples close together move the value little.
 * The first sample is returned as it is.
 */
class RssiSmoother(private val timeConstantSeconds: Double = 2.0) {
    private var smoothed: Double? = null
    private var lastTimeInSeconds = 0.0

    fun smooth(rssi: Int, timeInSeconds: Double): Double {
        val previous = smoothed
        val next = if (previous == null) {
            rssi.toDouble()
        } else {
            val weight = 1 - exp(-maxOf(timeInSeconds - lastTimeInSeconds, 0.0) / timeConstantSeconds)
            previous + weight * (rssi - previous)
        }
        smoothed = next
        lastTimeInSeconds = timeInSeconds
        return next
    }
}
