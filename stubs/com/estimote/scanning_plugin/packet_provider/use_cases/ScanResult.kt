// Stand-in for the Bluetooth scan result that the Estimote scanning plugin hands around; the plugin
// is not served from any package registry, so this is a plain value of our own.
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.packet_provider.MacAddress

/**
 * One advertisement as seen by the scanner. timestamp is in nanoseconds; serviceData maps a 16-bit
 * service UUID (e.g. 0xFE9A) to that service's data bytes.
 */
class ScanResult(val macAddress: MacAddress,
                 val rssi: Int,
                 val timestamp: Long,
                 val serviceData: Map<Int, ByteArray>)
