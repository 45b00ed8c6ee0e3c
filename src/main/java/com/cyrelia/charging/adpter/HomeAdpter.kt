/*
 * Binds each ItemBean into an R.layout.item row: item.text goes into tv_item_content and Glide
 * loads item.id into iv_item_resoure.
 */
package com.cyrelia.charging.adpter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.rentenia.videosdk.base.adapter.BaseQuickAdapter
import com.rentenia.videosdk.base.adapter.BaseViewHolder
import com.cyrelia.charging.R
import com.cyrelia.charging.module.ItemBean

class HomeAdpter : BaseQuickAdapter<ItemBean, BaseViewHolder>(R.layout.item) {
    override fun convert(helper: BaseViewHolder?, item: ItemBean?) {
        // A null item is skipped, so a recycled row keeps whatever it showed before.
        if (item != null) {
            helper!!.setText(R.id.tv_item_content, item.text)
            var context = helper.itemView.context
            Glide.with(context)
                .load(item.id)
                .into(helper.getView<ImageView>(R.id.iv_item_resoure))

        }
    }

}
