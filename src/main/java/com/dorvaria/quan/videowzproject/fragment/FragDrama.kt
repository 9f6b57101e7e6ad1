/*
 * Shows the short-drama tab: the user's header with either a normal or a VIP layout, a horizontal
 * strip of recent drama history, a category selector and a three-column grid of drama content.
 * getData registers observers on user data, the drama view model and the app instance. Once the
 * app reports the drama SDK ready, initDramaUI fetches history and binds category clicks to
 * content retrieval. lazyLoad builds both lists, the swipe-refresh gating and the click handlers,
 * and both adapters send taps to onItemClick, which may hold back a drama until enough videos are
 * watched before opening it full screen.
 */
package com.dorvaria.quan.videowzproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.aa.base.contextHint
import com.bumptech.glide.Glide
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.activity.ActivityHome
import com.dorvaria.quan.videowzproject.adapter.AdapterDramaDetail
import com.dorvaria.quan.videowzproject.adapter.AdapterDramaHistory
import com.dorvaria.quan.videowzproject.base.AppBase
import com.dorvaria.quan.videowzproject.base.FragmentBase
import com.dorvaria.quan.videowzproject.component.ItemDecorationGrid
import com.dorvaria.quan.videowzproject.component.SoundPoolManager
import com.dorvaria.quan.videowzproject.extension.ExtensionCommon
import com.dorvaria.quan.videowzproject.extension.ExtensionLog
import com.dorvaria.quan.videowzproject.extension.ExtensionView
import com.dorvaria.quan.videowzproject.spf.SPFAppConfig
import com.dorvaria.quan.videowzproject.spf.SPFUserData
import com.dorvaria.quan.videowzproject.utils.UtilDisplay
import com.dorvaria.quan.videowzproject.utils.UtilDrama
import com.dorvaria.quan.videowzproject.utils.UtilEvent
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.imageview.ShapeableImageView

class FragDrama(layoutRes :Int = com.shortvideo.thjc.one.R.layout.frag_drama) : FragmentBase(layoutRes), OnItemClickListener {

    /**
     * Each grid cell is given a third of the device width, matching the three-span grid built in
     * lazyLoad; for example, a 1080 px wide screen gives 360f per item. Being lazy, the adapter is
     * created on first use, whether that comes from an observer or from lazyLoad.
     */
    private val adapterDramaDetail by lazy {
        val itemWidth = ExtensionCommon.deviceWidth(requireContext()) / 3f
        AdapterDramaDetail(itemWidth).apply {
            setOnItemClickListener(this@FragDrama)
        }
    }
    /**
     * The category view that is currently selected. Clicks compare against it so that a repeat tap
     * is ignored, and the old selection can be cleared.
     */
    private var vCategoryPreSel: View? = null
    private val adapterDramaHistory by lazy {
        AdapterDramaHistory().apply {
            setOnItemClickListener(this@FragDrama)
        }
    }
    /**
     * Set while a refresh reset is pending, so that repeated pulls schedule only one delayed
     * reset.
     */
    private var isDramaLoading = false

    companion object {
        fun newInstance() = FragDrama().apply {
            arguments = Bundle()
        }
    }

    override fun getData() {

        requireView().findViewById<TextView>(R.id.tv_nickname).text = SPFUserData.nickname
        Glide.with(this).load(SPFUserData.avatar).into(requireView().findViewById<ShapeableImageView>(R.id.siv_avatar))

        // The VIP expiry text is tied to the view lifecycle, so updates stop once the view is
        // destroyed.
        vmUserData.userVipExpireTime.observe(viewLifecycleOwner) {
            requireView().findViewById<TextView>(R.id.tv_time).text = it
        }
        vmUserData.userVipLiveData.observe(this) {
            if (it.isVip) {
                showVipLayout()
            } else {
                ExtensionView.show(requireView().findViewById(R.id.fl_normal_layout))
                ExtensionView.hide(requireView().findViewById(R.id.fl_vip_layout))
            }
            // Every grid cell is rebound after each VIP state change, whichever layout was chosen.
            adapterDramaDetail.notifyDataSetChanged()
        }

        // The value is ignored; any emission simply refetches the history strip.
        vmDPDramaContent.dramaHistoryRefreshFlag.observe(this) {
            requestDramaHistory()
        }

        // Only a true value builds the drama UI; false emissions do nothing.
        AppBase.instance.dramaInitLiveData.observe(this) {
            if (it) {
                initDramaUI()
            }
        }
        // The value is ignored; each emission rebinds every grid cell.
        AppBase.instance.videoWatchLiveData.observe(this) {
            adapterDramaDetail.notifyDataSetChanged()
        }
    }

    /**
     * The top margin is set to the status bar height so that the content starts below the status
     * bar.
     */
    override fun lazyLoad() {
        (requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = UtilDisplay.getStatusBarHeight(requireContext())

        // Subscribed users see the VIP layout at once, before userVipLiveData emits anything.
        if (SPFUserData.isUserSub()) {
            showVipLayout()
        }

        requireView().findViewById<ImageView>(R.id.iv_banner).setOnClickListener {
            SoundPoolManager.playSound(com.shortvideo.thjc.one.R.raw.tap_button)
            showFullScreenFrag(FragVip.newInstance())
        }

        val rvDramaHistory = requireView().findViewById<RecyclerView>(R.id.rv_drama_history)

        // Refresh starts disabled and is turned on later by the history scroll listener or the app
        // bar offset listener.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).isEnabled = false

        // While the horizontal history strip is being dragged, swipe refresh is disabled so the
        // sideways gesture is not taken as a pull; it is re-enabled when scrolling goes idle. The
        // settling state leaves it unchanged.
        rvDramaHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when(newState){
                    RecyclerView.SCROLL_STATE_DRAGGING ->{
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).isEnabled = false
                    }

                    RecyclerView.SCROLL_STATE_IDLE ->{
                        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).isEnabled = true
                    }
                }
            }
        })
        rvDramaHistory.adapter = adapterDramaHistory
        rvDramaHistory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<LinearLayout>(R.id.ll_drama_more).setOnClickListener {
            SoundPoolManager.playSound(com.shortvideo.thjc.one.R.raw.tap_button)
            showHistoryDetail()
        }
        // Refresh is allowed only while the app bar is fully expanded (offset 0); any negative
        // offset means the header has scrolled up.
        requireView().findViewById<AppBarLayout>(R.id.abl_drama).addOnOffsetChangedListener { _, verticalOffset ->
            requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).isEnabled = verticalOffset >= 0
        }

        requireView().findViewById<RecyclerView>(R.id.rv_drama_detail).apply {
            layoutManager = GridLayoutManager(this@FragDrama.context, 3).apply {
                orientation = GridLayoutManager.VERTICAL
            }
            adapter = adapterDramaDetail
            // The decoration gets the span count 3 and two spacings, 12 dp and 8.5 dp, each
            // converted to whole pixels.
            addItemDecoration(ItemDecorationGrid(3, ExtensionCommon.getDp(12f).toInt(), ExtensionCommon.getDp(8.5f).toInt()))
        }
        // The footer is inflated without a parent and always sits below the grid items.
        adapterDramaDetail.addFooterView(LayoutInflater.from(context).inflate(com.shortvideo.thjc.one.R.layout.footer_drama_no_data, null))
        // Pulling loads no data: the handler only clears the spinner after 300 ms. It uses view?
        // because the view may be gone by then.
        requireView().findViewById<SwipeRefreshLayout>(R.id.srl_drama).setOnRefreshListener {
            if (!isDramaLoading) {
                isDramaLoading = true
                mHandler.postDelayed({
                    isDramaLoading = false
                    view?.findViewById<SwipeRefreshLayout>(R.id.srl_drama)?.isRefreshing = false
                }, 300L)
            }
        }
        // Whether the extra categories are visible decides the direction of the toggle; the label
        // text and the arrow rotation (0 or 180 degrees) switch along with it.
        requireView().findViewById<LinearLayout>(R.id.ll_cate_more).setOnClickListener {
            if (requireView().findViewById<Group>(R.id.g_category_more).isShown) {
                requireView().findViewById<TextView>(R.id.tv_cate_more).text = "展开"
                requireView().findViewById<ImageView>(R.id.iv_cate_more).rotation = 0f
                ExtensionView.hide(requireView().findViewById<Group>(R.id.g_category_more))
            } else {
                requireView().findViewById<TextView>(R.id.tv_cate_more).text = "收起"
                requireView().findViewById<ImageView>(R.id.iv_cate_more).rotation = 180f
                ExtensionView.show(requireView().findViewById<Group>(R.id.g_category_more))
            }
        }
    }

    /**
     * Taps are dispatched by adapter type, so both lists can share this one listener.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when(adapter) {
            is AdapterDramaDetail -> {
                val item = adapter.getItem(position)
                UtilEvent.trackNormalEvent("click_drama", "drama_name", item.title)
                // The number still to watch is the requirement minus the app-wide watch count, and
                // subscribers are forced to 0. For example, a requirement of 5 with 2 watched
                // gives 3, so a hint shows 3 and the drama is not opened. A requirement of 2 with
                // 4 watched gives -2, so the drama opens.
                if (UtilDrama.isDramaEnjoy(item.id)) {
                    var videoCntShouldWatch = UtilDrama.dramaEnjoyShouldWatchVideoCnt(item.id)
                    videoCntShouldWatch -= SPFAppConfig.videoWatchCnt
                    videoCntShouldWatch = if (SPFUserData.isUserSub()) 0 else videoCntShouldWatch
                    if (videoCntShouldWatch > 0) {
                        contextHint(String.format("观看%s个广告解锁", videoCntShouldWatch), context)
                        return
                    }
                }
                (context as? ActivityHome)?.showFullScreenFrag(FragDramaShow.newInstance(item))
            }

            is AdapterDramaHistory -> {
                // History items open directly, without the watch-count check.
                val item = adapter.getItem(position)
                UtilEvent.trackNormalEvent("click_drama", "drama_name", item.title)
                (context as? ActivityHome)?.showFullScreenFrag(FragDramaShow.newInstance(item))
            }
        }
    }

    override fun statusBar() {

    }

    override fun onResume() {
        super.onResume()
        // A view_drama event is tracked on every resume, not just the first one.
        UtilEvent.trackNormalEvent("view_drama")
    }

    override fun showView(type: String, obj: Any) {

    }

    override fun onKeyCodeBack(): Boolean {
        return false
    }

    /**
     * This requests history, then replaces the grid's list with each emitted content list.
     */
    private fun initDramaUI() {
        requestDramaHistory()

        vmDPDramaContent.dramaContentListLiveData.observe(this) {
            adapterDramaDetail.setNewInstance(it)
        }
        // It goes through every view referenced by the Flow, looked up inside cl_category; the one
        // tagged "推荐" starts out selected.
        requireView().findViewById<Flow>(R.id.flow_category).referencedIds.forEach {
            val cate = requireView().findViewById<ConstraintLayout>(R.id.cl_category).findViewById<View>(it)
            if (cate.tag == "推荐") {
                vCategoryPreSel = cate
                cate.isSelected = true
            }
            cate.setOnClickListener {
                // The selection moves even when the tag is empty; only the retrieval is skipped in
                // that case.
                if (it == vCategoryPreSel) return@setOnClickListener
                vCategoryPreSel?.isSelected = false
                it.isSelected = true
                vCategoryPreSel = it
                val tag = it.tag?.toString()
                if (tag.isNullOrEmpty()) return@setOnClickListener
                ExtensionLog.log(tag, "category tag : ")
                vmDPDramaContent.retrieveDramaByCategory(tag)
            }
        }
    }

    /**
     * History is requested from the SDK with 0 as the first argument. Errors are only logged, so
     * the strip keeps its previous state.
     */
    private fun requestDramaHistory() {
        DPSdk.factory().getDramaHistory(0, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                ExtensionLog.log("${code} $msg", "drama history error : ")
            }

            override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                ExtensionLog.log("${dataList?.size} ", "drama history success , size: ")
                // The callback can arrive after the view is destroyed; in that case it stops here.
                val root = view ?: return
                if (dataList.isNullOrEmpty()) {
                    ExtensionView.hide(root.findViewById(R.id.include_drama_history))
                } else {
                    ExtensionView.show(root.findViewById(R.id.include_drama_history))
                    // The full list goes to the view model for the detail screen, while the strip
                    // shows at most the first 10 items; for example, 14 results show items 0 to 9.
                    vmDPDramaContent.dramaHistoryDataList.postValue(dataList)
                    if (dataList.size > 10) adapterDramaHistory.setNewInstance(dataList.subList(0, 10) as MutableList<DPDrama>) else adapterDramaHistory.setNewInstance(dataList as MutableList<DPDrama>)
                }
            }
        })
    }

    /**
     * The history detail opens only when the host is ActivityHome; otherwise the tap does nothing.
     */
    private fun showHistoryDetail() {
        (context as? ActivityHome)?.showFullScreenFrag(FragDramaHistoryDetail.newInstance())
    }

    /**
     * This is called from lazyLoad for subscribers and from the VIP observer, so it must stay
     * repeatable: it hides the normal layout and shows the VIP one.
     */
    private fun showVipLayout() {
        ExtensionView.hide(requireView().findViewById<FrameLayout>(R.id.fl_normal_layout))
        ExtensionView.show(requireView().findViewById<View>(R.id.fl_vip_layout))
    }

}
