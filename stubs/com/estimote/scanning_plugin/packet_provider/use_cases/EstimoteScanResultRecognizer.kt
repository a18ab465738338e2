// Stand-in for the Estimote scanning plugin's scan result recognizer, which is not served from any
// package registry. The rule below is this stand-in's own, not the vendor's frame format.
package com.estimote.scanning_plugin.packet_provider.use_cases

/**
 * Accepts a result whose service data under the 16-bit service UUID 0xFE9A starts with a byte
 * whose low nibble (the frame type) is REMOTE_LOCATION_FRAME_TYPE.
 */
class EstimoteScanResultRecognizer {

    fun recognize(result: ScanResult): Boolean {
        val data = result.serviceData[ESTIMOTE_SERVICE_UUID] ?: return false
        return data.isNotEmpty() && (data[0].toInt() and 0x0F) == REMOTE_LOCATION_FRAME_TYPE
    }

    companion object {
        const val ESTIMOTE_SERVICE_UUID = 0xFE9A
        const val REMOTE_LOCATION_FRAME_TYPE = 0x1
    }
}
