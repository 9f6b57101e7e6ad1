package com.dorvaria.quan.videowzproject.adapter

import com.bumptech.glide.Glide
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.utils.UtilDrama

class AdapterDramaDetail(private val itemWidth: Float) : BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_drama) {

    override fun convert(holder: BaseViewHolder, item: DPDrama) {
        holder.itemView.layoutParams.width = itemWidth.toInt()
        bindDrama(holder, item)
        val leftCnt = UtilDrama.dramaEnjoyLeftVideoCnt(item.id)
        holder.setGone(R.id.tv_lock, leftCnt <= 0).setText(R.id.tv_lock, String.format("观看%s个广告解锁", leftCnt))
    }
}

fun bindDrama(holder: BaseViewHolder, item: DPDrama) {
    Glide.with(holder.itemView).load(item.coverImage).into(holder.getView(R.id.iv_cover))
    holder.setText(R.id.tv_title, item.title)
}
