/*
 * A fixed-width history cell with a lock label that shows only while UtilDrama returns lock text
 * for the drama.
 */
package com.dorvaria.quan.videowzproject.adapter

import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.utils.UtilDrama

class AdapterDramaDetail(private val itemWidth: Float) : AdapterDramaHistory() {

    override fun convert(holder: BaseViewHolder, item: DPDrama) {
        super.convert(holder, item)
        // The float width is truncated, so 120.7 becomes 120 pixels.
        holder.itemView.layoutParams.width = itemWidth.toInt()
        val lockText = UtilDrama.dramaEnjoyLockText(item.id)
        // A null text hides the label, and a non-null text shows it.
        holder.setGone(R.id.tv_lock, lockText == null).setText(R.id.tv_lock, lockText)
    }
}
