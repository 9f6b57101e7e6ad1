package com.dorvaria.quan.videowzproject.adapter

import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvaria.quan.videowzproject.R

class AdapterDramaHistory : BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_drama) {

    override fun convert(holder: BaseViewHolder, item: DPDrama) = bindDrama(holder, item)
}
