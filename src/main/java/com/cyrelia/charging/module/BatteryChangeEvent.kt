/*
 * Mutable battery reading: numeric fields default to 0, text fields to null.
 */
package com.cyrelia.charging.module

class BatteryChangeEvent {
    var percent = 0
    var batteryVoltage: String? = null
    var batteryTem: String? = null
    var status = 0
    var batteryPercent: String? = null
    var batteryHealth = 0
}
