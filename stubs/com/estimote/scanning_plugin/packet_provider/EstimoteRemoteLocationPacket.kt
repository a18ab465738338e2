// Stand-in for the Estimote scanning plugin's remote-location packet, which is not served from
// any package registry; written from how EstimoteRemoteLocationScanUseCase uses it.
package com.estimote.scanning_plugin.packet_provider

// One sighting of a remote-location beacon; timestamp is in nanoseconds.
data class EstimoteRemoteLocationPacket(val macAddress: MacAddress,
                                        val rssi: Int,
                                        val timestamp: Long)
