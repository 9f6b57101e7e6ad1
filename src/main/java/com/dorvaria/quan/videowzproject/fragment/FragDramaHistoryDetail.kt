/*
 * Lists every watched drama from the shared view model and opens a tapped drama as a full-screen
 * player page.
 */
package com.dorvaria.quan.videowzproject.fragment

import androidx.recyclerview.widget.RecyclerView
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.adapter.AdapterDramaHistory
import com.dorvaria.quan.videowzproject.base.FragmentBase

class FragDramaHistoryDetail : FragmentBase(R.layout.frag_drama_history_detail) {

    companion object {
        fun newInstance() = FragDramaHistoryDetail()
    }

    override fun getData() {
        val adapter = AdapterDramaHistory().apply {
            // getItem reads the adapter's current data at tap time.
            setOnItemClickListener { _, _, position -> showFullScreenFrag(FragDramaShow.newInstance(getItem(position))) }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_history_detail).adapter = adapter
        // Bound to the view lifecycle, so no updates arrive after the view is destroyed. The
        // adapter gets its own mutable copy of the list.
        vmDPDramaContent.dramaHistoryDataList.observe(viewLifecycleOwner) { adapter.setNewInstance(it.toMutableList()) }
    }
}
