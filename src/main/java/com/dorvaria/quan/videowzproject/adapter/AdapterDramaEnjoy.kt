package com.dorvaria.quan.videowzproject.adapter

import com.bumptech.glide.Glide
import com.bytedance.sdk.dp.DPDrama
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
        bindDrama(holder, item.dpDrama1, R.id.iv_thumb_1, R.id.tv_title_1, R.id.tv_cnt_1)
        bindDrama(holder, item.dpDrama2, R.id.iv_thumb_2, R.id.tv_title_2, R.id.tv_cnt_2)
    }

    private fun bindDrama(holder: BaseViewHolder, drama: DPDrama, thumbId: Int, titleId: Int, cntId: Int) {
        Glide.with(holder.itemView).load(drama.coverImage).into(holder.getView(thumbId))
        val leftCnt = UtilDrama.dramaEnjoyLeftVideoCnt(drama.id)
        holder.setText(titleId, drama.title)
            .setText(cntId, if (leftCnt > 0) String.format("观看%s个广告解锁", leftCnt) else "已解锁")
    }
}
