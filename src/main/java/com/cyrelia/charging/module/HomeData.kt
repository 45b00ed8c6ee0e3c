/*
 * One banner: HomeFragment uses title as the image description and loads imgUrl.
 */
package com.cyrelia.charging.module

data class HomeData(val title: String?, val imgUrl: String?)
