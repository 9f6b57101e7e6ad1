/*
 * Shows a vertical list of dramas two per row, and opens a tapped drama only once enough videos
 * have been watched or the user is subscribed. One lazily built AdapterDramaEnjoy serves both the
 * RecyclerView set up in lazyLoad and the LiveData observers in getData, so both paths act on the
 * same rows. VIP state, the watch LiveData and the drama list each trigger either a full rebind or
 * a new item set. A tap on a row's ad area starts a reward video with this fragment as listener.
 */
package com.dorvaria.quan.videowzproject.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aa.base.contextHint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.ad.AdLocalManager
import com.dorvaria.quan.videowzproject.adapter.AdapterDramaEnjoy
import com.dorvaria.quan.videowzproject.base.AppBase
import com.dorvaria.quan.videowzproject.base.FragmentBase
import com.dorvaria.quan.videowzproject.bean.BeanEnjoyDrama
import com.dorvaria.quan.videowzproject.component.SoundPoolManager
import com.dorvaria.quan.videowzproject.extension.ExtensionView.hide
import com.dorvaria.quan.videowzproject.extension.ExtensionView.show
import com.dorvaria.quan.videowzproject.spf.SPFAppConfig
import com.dorvaria.quan.videowzproject.spf.SPFUserData
import com.dorvaria.quan.videowzproject.utils.UtilDrama
import com.dorvaria.quan.videowzproject.utils.UtilView

class FragEnjoy @JvmOverloads constructor(@LayoutRes layoutRes: Int = R.layout.frag_enjoy) :
    FragmentBase(layoutRes), OnItemChildClickListener, AdLocalManager.RewardSimpleListener {

    /**
     * Registers this fragment for child clicks as the adapter is built, so the thumbnail and ad
     * taps of every row reach onItemChildClick.
     */
    private val adapter: AdapterDramaEnjoy by lazy {
        AdapterDramaEnjoy().apply {
            setOnItemChildClickListener(this@FragEnjoy)
        }
    }

    companion object {
        fun newInstance() = FragEnjoy().apply {
            arguments = Bundle()
        }
    }

    override fun statusBar() {
    }

    override fun onKeyCodeBack(): Boolean {
        return false
    }

    override fun getData() {
        // Hides the banner for VIP users and shows it otherwise, then rebinds every row against
        // the new state.
        vmUserData.userVipLiveData.observe(this) {
            if (it.isVip) showVipLayout()
            else requireView().findViewById<FrameLayout>(R.id.fl_enjoy_banner).show()
            adapter.notifyDataSetChanged()
        }
        // Each emission of the app-wide watch LiveData rebinds every row.
        AppBase.instance.videoWatchLiveData.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        vmDPDramaContent.dramaEnjoyListLiveData.observe(viewLifecycleOwner) {
            // Dramas are shown two per row
            if (it.isNotEmpty() && it.size % 2 == 0) {
                val list = mutableListOf<BeanEnjoyDrama>()
                // Walks the even indices, so [a, b, c, d] becomes the rows (a, b) and (c, d).
                for (i in it.indices step 2) {
                    list.add(BeanEnjoyDrama(it[i], it[i + 1]))
                }
                adapter.setNewInstance(list)
            }
        }
    }

    override fun lazyLoad() {
        requireView().findViewById<RecyclerView>(R.id.rv_drama_enjoy).apply {
            adapter = this@FragEnjoy.adapter
            layoutManager = LinearLayoutManager(this@FragEnjoy.context, LinearLayoutManager.VERTICAL, false)
            UtilView.cancelRvAnimation(this)
        }

        requireView().findViewById<FrameLayout>(R.id.fl_enjoy_banner).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            showFullScreenFrag(FragVip.newInstance())
        }
        // Applies the stored subscription flag at load without waiting for the VIP LiveData.
        if (SPFUserData.isUserSub()) {
            showVipLayout()
        }
    }

    override fun showView(type: String, obj: Any) {
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is AdapterDramaEnjoy) {
            val beanEnjoyDrama = adapter.getItem(position)
            when (view.id) {
                R.id.iv_thumb_1 -> {
                    // Videos still needed are the drama's required count minus the global watch
                    // count. For example, a requirement of 5 with 3 watched leaves 2 and shows the
                    // hint, while 6 watched gives -1 and opens the drama.
                    var shouldWatchCnt = UtilDrama.dramaEnjoyShouldWatchVideoCnt(beanEnjoyDrama.dpDrama1.id) - SPFAppConfig.videoWatchCnt
                    // Subscribers skip the check because the remainder is forced to zero.
                    if (SPFUserData.isUserSub()) shouldWatchCnt = 0
                    if (shouldWatchCnt > 0) {
                        contextHint(String.format("观看%s个广告解锁", shouldWatchCnt), context)
                    } else {
                        showFullScreenFrag(FragDramaShow.newInstance(beanEnjoyDrama.dpDrama1))
                    }
                }
                // Same rule as the first thumbnail, applied to the row's second drama.
                R.id.iv_thumb_2 -> {
                    var shouldWatchCnt = UtilDrama.dramaEnjoyShouldWatchVideoCnt(beanEnjoyDrama.dpDrama2.id) -
                            SPFAppConfig.videoWatchCnt
                    if (SPFUserData.isUserSub()) shouldWatchCnt = 0
                    if (shouldWatchCnt > 0) {
                        contextHint(String.format("观看%s个广告解锁", shouldWatchCnt), context)
                    } else {
                        showFullScreenFrag(FragDramaShow.newInstance(beanEnjoyDrama.dpDrama2))
                    }
                }
                // Needs a hosting activity to show the reward video. When the fragment has none,
                // the tap does nothing.
                R.id.ll_drama_enjoy_ad -> {
                    activity?.let {
                        AdLocalManager.showRewardVideo(it, "enjoy_drama", this)
                    }
                }
            }
        }
    }

    /**
     * Hides the banner and rebinds the rows. Reached both from the stored flag at load and from
     * the VIP observer.
     */
    private fun showVipLayout() {
        requireView().findViewById<FrameLayout>(R.id.fl_enjoy_banner).hide()
        adapter.notifyDataSetChanged()
    }

    override fun onRewardUser() {
    }
}
