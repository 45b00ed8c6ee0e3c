/*
 * Offers a choice between two notification styles, white and black, stored through AppConfig.
 * onCreate sizes the window and calls initView, which marks the button matching the stored choice.
 * Tapping either button saves the new choice, tells the optional callback, refreshes the
 * notification and dismisses the dialog. The callback must be set before a tap for it to hear
 * about the change.
 */
package com.cyrelia.charging.ui.mine

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView

import com.cyrelia.charging.R
import com.cyrelia.charging.config.AppConfig
import com.cyrelia.charging.utils.NotificationUtil

class NoticeDialog(context: Context) : Dialog(context) {
    /**
     * Optional listener; when null the taps still save and refresh, and only the report is
     * skipped.
     */
    private var mCallBack: ClickCallBack? = null
    fun setCallBack(callBack: ClickCallBack?) {
        this.mCallBack = callBack
    }

    fun showDialog(activity: Activity?){
        activity?.let { NoticeDialog(activity) }?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_notice)
        // Taps outside do not dismiss the dialog; only a button tap or the back key does.
        setCanceledOnTouchOutside(false)
        // The transparent background lets the layout draw its own shape, and the width fills the
        // screen while the height wraps the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }
    fun initView() {
        // Exactly one button starts selected: white when the stored value is true, black
        // otherwise.
        findViewById<ImageView>(R.id.btn_notice_white).setSelected(AppConfig.isWhite())
        findViewById<ImageView>(R.id.btn_notice_black).setSelected(!AppConfig.isWhite())
        findViewById<ImageView>(R.id.btn_notice_black).setOnClickListener(View.OnClickListener {
            // Selects the pressed button, then sets the other to the reverse, so exactly one stays
            // selected. The saved value is always the white button's state.
            findViewById<View>(R.id.btn_notice_black).setSelected(true)
            findViewById<View>(R.id.btn_notice_white).setSelected(!findViewById<View>(R.id.btn_notice_black).isSelected())
            AppConfig.saveNotice(findViewById<View>(R.id.btn_notice_white).isSelected())
            mCallBack?.showStatu(true)
            NotificationUtil.getInstance()!!.showNotification()
            close()
        })
        findViewById<ImageView>(R.id.btn_notice_white).setOnClickListener(View.OnClickListener {
            // Same steps as the black handler, so after this tap white is selected and true is
            // saved; after a black tap false is saved.
            findViewById<View>(R.id.btn_notice_white).setSelected(true)
            findViewById<View>(R.id.btn_notice_black).setSelected(!findViewById<View>(R.id.btn_notice_white).isSelected())
            AppConfig.saveNotice(findViewById<View>(R.id.btn_notice_white).isSelected())
            mCallBack?.showStatu(true)
            NotificationUtil.getInstance()!!.showNotification()
            close()
        })
    }

    private fun close() {
        dismiss()
    }

    interface ClickCallBack {
        fun showStatu(isOpen: Boolean)
    }
}
