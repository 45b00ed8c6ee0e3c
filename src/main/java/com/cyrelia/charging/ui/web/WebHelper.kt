package com.cyrelia.charging.ui.web

import android.content.Context
import android.content.Intent
import com.cyrelia.play.activity.WebViewActivity

object WebHelper {
    /**
     * Opens the page in the in-app web view, with the title it shows; a null context opens nothing.
     */
    fun showWeb(context: Context?, url: String, title: String) {
        // The page address and title travel as the "url" and "title" extras.
        context?.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
