/*
 * Grid tool entry: a label and, as HomeFragment uses it, a drawable resource id.
 */
package com.cyrelia.charging.module

data class ItemBean(val text: String, val id: Int)
