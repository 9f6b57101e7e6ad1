/*
 * A plain drama list that binds only cover and title, with the binder shared by the other drama
 * adapters.
 */
package com.dorvaria.quan.videowzproject.adapter

import android.view.View
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bytedance.sdk.dp.DPDrama
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dorvaria.quan.videowzproject.R

/**
 * Open so AdapterDramaDetail can add its lock label after this binding.
 */
open class AdapterDramaHistory : BaseQuickAdapter<DPDrama, BaseViewHolder>(R.layout.item_drama) {

    override fun convert(holder: BaseViewHolder, item: DPDrama) = bindDrama(holder.itemView, item)
}

/** Cover and title of a drama cell (item_drama). */
fun bindDrama(cell: View, drama: DPDrama) {
    // Glide.with(view) ties the load to the lifecycle of the screen holding the view. The cell
    // must contain iv_cover and tv_title.
    Glide.with(cell).load(drama.coverImage).into(cell.findViewById(R.id.iv_cover))
    cell.findViewById<TextView>(R.id.tv_title).text = drama.title
}
