/*
 * Checks the remote-location scan pipeline from end to end on a fixed list of scan results. The
 * recognizer must drop results without the expected service data before the parser sees them, and
 * RSSI must be smoothed per MAC address over elapsed seconds. The parser wrapper records every
 * result it receives, so the first test can compare that record with its input.
 */
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.packet_provider.EstimoteRemoteLocationPacket
import com.estimote.scanning_plugin.packet_provider.MacAddress
import com.estimote.scanning_plugin.packet_provider.rssi_smoothers.RssiSmoother
import com.estimote.scanning_plugin.settings.RemoteLocationScanSettings
import org.junit.Assert.assertEquals
import org.junit.Test

class EstimoteRemoteLocationScanUseCaseTest {
    private val first = MacAddress("AA:BB:CC:DD:EE:01")
    private val second = MacAddress("AA:BB:CC:DD:EE:02")
    /**
     * The recognizer accepts service data under this key; the first test shows that data under
     * 0xFEAA is dropped.
     */
    private val remoteLocation = mapOf(0xFE9A to byteArrayOf(0x01))
    private val parsed = mutableListOf<ScanResult>()

    // Counts what reaches the real parser.
    private val parser = object : EstimoteScanResultParser<EstimoteRemoteLocationPacket> {
        override fun parse(result: ScanResult) = EstimoteRemoteLocationPacketParser().parse(result.also { parsed += it })
    }

    /**
     * The cache factory gives each cached key its own RssiSmoother, and blockingGet waits until
     * the scanner's finite list has been emitted.
     */
    private fun run(vararg results: ScanResult) = EstimoteRemoteLocationScanUseCase(
            EstimoteScanner(results.toList()), EstimoteScanResultRecognizer(), parser,
            ExpirationCache(10_000) { RssiSmoother() }).run(RemoteLocationScanSettings()).toList().blockingGet()

    @Test
    fun unrecognizedResultIsDroppedBeforeParsing() {
        val kept = ScanResult(first, -60, 1_000_000_000, remoteLocation)
        val packets = run(kept, ScanResult(first, -40, 2_000_000_000, mapOf(0xFEAA to byteArrayOf(0x01))))
        assertEquals(listOf(kept), parsed)
        assertEquals(listOf(EstimoteRemoteLocationPacket(first, -60, 1_000_000_000)), packets)
    }

    @Test
    fun rssiIsSmoothedPerMacOverSeconds() {
        // -60 + (1 - e^(-2/2)) * (-70 + 60) = -66.3; -80 + (1 - e^(-4/2)) * (-90 + 80) = -88.6.
        // Nanoseconds as seconds would give -70 and -90; one shared smoother would not give -80 second.
        val packets = run(ScanResult(first, -60, 1_000_000_000, remoteLocation),
                ScanResult(second, -80, 1_500_000_000, remoteLocation),
                ScanResult(first, -70, 3_000_000_000, remoteLocation),
                ScanResult(second, -90, 5_500_000_000, remoteLocation))
        assertEquals(listOf(-60, -80, -66, -88), packets.map { it.rssi })
        assertEquals(listOf(1_000_000_000L, 1_500_000_000L, 3_000_000_000L, 5_500_000_000L), packets.map { it.timestamp })
    }
}
