/*
 * A full-screen page that embeds the SDK player for the drama in its arguments. On destroy it
 * bumps the shared history refresh counter so that history observers reload.
 */
package com.dorvaria.quan.videowzproject.fragment

import android.os.Bundle
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.base.FragmentBase

class FragDramaShow : FragmentBase(R.layout.frag_drama_show) {

    companion object {
        fun newInstance(drama: DPDrama) = FragDramaShow().apply {
            arguments = Bundle().apply { putSerializable("drama", drama) }
        }
    }

    override fun getData() {
        // requireArguments throws when the page was not built through newInstance.
        val drama = requireArguments().getSerializable("drama") as DPDrama
        childFragmentManager.beginTransaction().replace(R.id.fl_drama_show, DPSdk.factory().createDramaPlayer(drama)).commit()
    }

    override fun onDestroy() {
        // A missing value counts as 0, so the first close sets 1. Each close sets a new value and
        // notifies observers of the activity-scoped view model.
        vmDPDramaContent.dramaHistoryRefreshFlag.value = (vmDPDramaContent.dramaHistoryRefreshFlag.value ?: 0) + 1
        super.onDestroy()
    }
}
