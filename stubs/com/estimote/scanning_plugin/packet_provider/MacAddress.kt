// Stand-in for the Estimote scanning plugin's MAC address type, which is not served from any
// package registry; written from how EstimoteRemoteLocationScanUseCase uses it.
package com.estimote.scanning_plugin.packet_provider

// A device's MAC address as text, e.g. "AA:BB:CC:DD:EE:01".
data class MacAddress(val address: String)
