// Stand-in for the Estimote scanning plugin's Bluetooth scanner, which is not served from any
// package registry and needs a device: it replays the scan results it was built with.
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.settings.RemoteLocationScanSettings

import io.reactivex.Observable

class EstimoteScanner(private val results: List<ScanResult>) {

    // Emits the results given at construction, in order, then completes.
    fun scan(scanSettings: RemoteLocationScanSettings): Observable<ScanResult> {
        return Observable.fromIterable(results)
    }
}
