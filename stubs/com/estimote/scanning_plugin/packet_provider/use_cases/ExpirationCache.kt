// Stand-in for the Estimote scanning plugin's expiration cache, which is not served from any
// package registry; written from how EstimoteRemoteLocationScanUseCase uses it.
package com.estimote.scanning_plugin.packet_provider.use_cases

/**
 * Makes a key's value with factory on its first get and keeps it while it is asked for; a value
 * not asked for during expirationTimeMillis (by clock, in milliseconds) is dropped, so the next
 * get makes a new one.
 */
class ExpirationCache<K, V>(private val expirationTimeMillis: Long,
                            private val clock: () -> Long = System::currentTimeMillis,
                            private val factory: (K) -> V) {
    private val entries = HashMap<K, Pair<V, Long>>()

    fun get(key: K): V {
        val now = clock()
        entries.values.removeAll { now - it.second >= expirationTimeMillis }
        val value = entries[key]?.first ?: factory(key)
        entries[key] = Pair(value, now)
        return value
    }
}
