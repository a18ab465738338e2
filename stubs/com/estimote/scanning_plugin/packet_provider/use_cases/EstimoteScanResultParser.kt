// Stand-in for the Estimote scanning plugin's scan result parser, which is not served from any
// package registry; written from how EstimoteRemoteLocationScanUseCase uses it.
package com.estimote.scanning_plugin.packet_provider.use_cases

interface EstimoteScanResultParser<T> {
    fun parse(result: ScanResult): T
}
