/*
 * Renders rows of two dramas each. Both thumbs and the ad area are registered as child clicks, so
 * the host's child-click listener decides what a tap does.
 */
package com.dorvaria.quan.videowzproject.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.bean.BeanEnjoyDrama
import com.dorvaria.quan.videowzproject.utils.UtilDrama

class AdapterDramaEnjoy : BaseQuickAdapter<BeanEnjoyDrama, BaseViewHolder>(R.layout.item_drama_enjoy) {

    init {
        addChildClickViewIds(R.id.iv_thumb_1, R.id.iv_thumb_2, R.id.ll_drama_enjoy_ad)
    }

    override fun convert(holder: BaseViewHolder, item: BeanEnjoyDrama) {
        // Each thumb view is an item_drama-shaped cell, so the shared binder fills its cover and
        // title.
        mapOf(R.id.iv_thumb_1 to item.dpDrama1, R.id.iv_thumb_2 to item.dpDrama2).forEach { (id, drama) ->
            val cell = holder.getView<View>(id)
            bindDrama(cell, drama)
            cell.findViewById<TextView>(R.id.tv_lock).apply {
                // Unlike the detail adapter, this label stays visible and falls back to a fixed
                // text once no more ads are needed.
                visibility = View.VISIBLE
                text = UtilDrama.dramaEnjoyLockText(drama.id) ?: "已解锁"
            }
        }
    }
}
