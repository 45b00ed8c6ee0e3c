/*
 * Immutable holder of one ad flag, with value equality from the data class.
 */
package com.cyrelia.charging.module

data class AdEnableBean(val adEnable: Boolean)
