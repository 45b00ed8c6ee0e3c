/*
 * Mutable connection state; the one-argument constructor sets only isConnected, leaving the other
 * fields at 0.
 */
package com.cyrelia.charging.module

class BatteryConnectEvent() {
    var isConnected = false
    var conncectType = 0
    var percent = 0

    constructor(isConnected: Boolean) : this() {
        this.isConnected = isConnected
    }
}
