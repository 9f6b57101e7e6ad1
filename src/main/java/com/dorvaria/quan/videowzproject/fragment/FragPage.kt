/*
 * Text pages that share one layout. Each subclass picks only a title and a content string
 * resource, which getData writes into the view.
 */
package com.dorvaria.quan.videowzproject.fragment

import android.widget.TextView
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.base.FragmentBase

/**
 * Both ids must be string resources, or setText throws Resources.NotFoundException.
 */
abstract class FragPage(private val titleRes: Int, private val contentRes: Int) : FragmentBase(R.layout.frag_page) {

    override fun getData() {
        requireView().findViewById<TextView>(R.id.tv_page_title).setText(titleRes)
        requireView().findViewById<TextView>(R.id.tv_page_content).setText(contentRes)
    }
}

class FragVip : FragPage(R.string.vip_title, R.string.vip_content) {
    companion object {
        fun newInstance() = FragVip()
    }
}

class FragOrderHistory : FragPage(R.string.order_title, R.string.order_content) {
    companion object {
        fun newInstance() = FragOrderHistory()
    }
}

class FragCustomer : FragPage(R.string.customer_title, R.string.customer_content) {
    companion object {
        fun newInstance() = FragCustomer()
    }
}

class FragAboutUs : FragPage(R.string.about_title, R.string.about_content) {
    companion object {
        fun newInstance() = FragAboutUs()
    }
}
