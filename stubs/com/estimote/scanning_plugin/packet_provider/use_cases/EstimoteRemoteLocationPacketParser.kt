// Stand-in for the Estimote scanning plugin's remote-location parser, which is not served from any
// package registry: it copies the address, RSSI and time of a recognized result into a packet.
package com.estimote.scanning_plugin.packet_provider.use_cases

import com.estimote.scanning_plugin.packet_provider.EstimoteRemoteLocationPacket

class EstimoteRemoteLocationPacketParser : EstimoteScanResultParser<EstimoteRemoteLocationPacket> {

    override fun parse(result: ScanResult): EstimoteRemoteLocationPacket {
        return EstimoteRemoteLocationPacket(result.macAddress, result.rssi, result.timestamp)
    }
}
