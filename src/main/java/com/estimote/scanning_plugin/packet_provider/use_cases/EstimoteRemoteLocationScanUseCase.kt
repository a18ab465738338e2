/*
 * Turns the scanner's raw result stream into remote-location packets. Each scan result must pass
 * the recognizer's filter, is then parsed into a packet, and finally has its RSSI run through a
 * smoother. The smoother is looked up in an expiration cache keyed by the packet's MAC address, so
 * packets from one device reach the same cache entry.
 */
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.packet_provider.EstimoteRemoteLocationPacket
import com.estimote.scanning_plugin.packet_provider.rssi_smoothers.RssiSmoother
import com.estimote.scanning_plugin.settings.RemoteLocationScanSettings

import io.reactivex.Observable

class EstimoteRemoteLocationScanUseCase(private val estimoteScanner: EstimoteScanner,
                                        private val recognizer: EstimoteScanResultRecognizer,
                                        private val parser: EstimoteScanResultParser<EstimoteRemoteLocationPacket>,
                                        private val rssiSmootherCache: ExpirationCache<String, RssiSmoother>) {

    fun run(scanSettings: RemoteLocationScanSettings): Observable<EstimoteRemoteLocationPacket> {
        // Results the recognizer rejects are dropped here, so the parser only ever receives
        // recognized results.
        return estimoteScanner.scan(scanSettings)
                .filter(recognizer::recognize)
                .map { scanResult -> parser.parse(scanResult) }
                .map { packet -> smoothRssi(packet) }
    }

    // Replaces the packet's RSSI with the value smoothed per MAC address; timestamp is in nanoseconds.
    private fun smoothRssi(packet: EstimoteRemoteLocationPacket): EstimoteRemoteLocationPacket {
        // copy keeps every other field, and toInt truncates the smoothed value toward zero, so
        // -71.8 becomes -71; dividing by 1e9 turns 2_500_000_000 into 2.5 seconds.
        return packet.copy(
                rssi = rssiSmootherCache
                        .get(packet.macAddress.address)
                        .smooth(packet.rssi, packet.timestamp.toDouble() / 1e9)
                        .toInt()
        )
    }
}
