/*
 * Immutable message holder; with the constructor private, each getInstance call builds a new
 * wrapper.
 */
package com.cyrelia.charging.module

class MessageWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String) = MessageWrap(message)
    }
}
