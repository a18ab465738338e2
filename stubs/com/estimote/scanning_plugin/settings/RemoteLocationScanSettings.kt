// Stand-in for the Estimote scanning plugin's scan settings, which are not served from any
// package registry. The stand-in scanner needs no settings, so the class holds none.
package com.estimote.scanning_plugin.settings

class RemoteLocationScanSettings
