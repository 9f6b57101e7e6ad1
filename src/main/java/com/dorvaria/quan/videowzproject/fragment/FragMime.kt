/*
 * Shows the profile and settings screen: nickname, avatar, VIP expiry, and rows that each play a
 * tap sound and then open a screen or run an action. lazyLoad sets the top margin, refund
 * visibility and every click handler, and picks the VIP or non-VIP layout from the stored
 * subscription flag. getData fills the profile fields and keeps the layout and expiry text in step
 * with the user-data LiveData. fl_1, which opens FragVip, and fl_vip_layout are always toggled as
 * a pair, one shown and the other hidden.
 */
package com.dorvaria.quan.videowzproject.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.bumptech.glide.Glide
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.activity.ActivityHome
import com.dorvaria.quan.videowzproject.activity.ActivityStart
import com.dorvaria.quan.videowzproject.base.FragmentBase
import com.dorvaria.quan.videowzproject.component.SoundPoolManager
import com.dorvaria.quan.videowzproject.extension.ExtensionView.hide
import com.dorvaria.quan.videowzproject.extension.ExtensionView.show
import com.dorvaria.quan.videowzproject.spf.SPFAppConfig
import com.dorvaria.quan.videowzproject.spf.SPFUserData
import com.dorvaria.quan.videowzproject.utils.UtilCommon
import com.dorvaria.quan.videowzproject.utils.UtilDisplay
import com.dorvaria.quan.videowzproject.utils.UtilEvent
import com.google.android.material.imageview.ShapeableImageView

class FragMime @JvmOverloads constructor(@LayoutRes layoutRes: Int = R.layout.frag_mime) :
    FragmentBase(layoutRes) {

    companion object {
        fun newInstance() = FragMime().apply {
            arguments = Bundle()
        }
    }

    override fun statusBar() {
    }

    override fun onKeyCodeBack(): Boolean {
        return false
    }

    override fun getData() {
        // Nickname and avatar are read once from stored user data here and are not observed.
        requireView().findViewById<TextView>(R.id.tv_nickname).text = SPFUserData.nickname
        Glide.with(this).load(SPFUserData.avatar)
            .into(requireView().findViewById<ShapeableImageView>(R.id.siv_avatar))
        // Replaces the expiry text with each emitted value.
        vmUserData.userVipExpireTime.observe(this) {
            requireView().findViewById<TextView>(R.id.tv_time).text = it
        }
        // The non-VIP branch does the reverse of showVipLayout: it shows fl_1 and hides the VIP
        // panel.
        vmUserData.userVipLiveData.observe(this) {
            if (it.isVip) showVipLayout()
            else {
                requireView().findViewById<FrameLayout>(R.id.fl_1).show()
                requireView().findViewById<View>(R.id.fl_vip_layout).hide()
            }
        }
    }

    override fun lazyLoad() {
        // Moves the content below the status bar by setting its top margin to the status bar
        // height. Layout params that are not MarginLayoutParams are left unchanged.
        val layoutParam = requireView().findViewById<FrameLayout>(R.id.fl_layout).layoutParams
        if (layoutParam is ViewGroup.MarginLayoutParams) {
            layoutParam.topMargin = UtilDisplay.getStatusBarHeight(requireContext())
        }

        // The config flag sets whether the refund row and its icon are visible. The refund click
        // listener below is attached either way.
        if (SPFAppConfig.refundShow) {
            requireView().findViewById<RelativeLayout>(R.id.rl_refund).show()
            requireView().findViewById<ImageView>(R.id.iv_refund_1).show()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_refund).hide()
            requireView().findViewById<ImageView>(R.id.iv_refund_1).hide()
        }

        // Uses the stored flag, so the layout matches the subscription at load without depending
        // on the observer in getData.
        if (SPFUserData.isUserSub()) {
            showVipLayout()
        } else {
            requireView().findViewById<FrameLayout>(R.id.fl_1).show()
            requireView().findViewById<View>(R.id.fl_vip_layout).hide()
        }

        requireView().findViewById<FrameLayout>(R.id.fl_1).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            showFullScreenFrag(FragVip.newInstance())
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_version_update).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_refund).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            showFullScreenFrag(FragOrderHistory.newInstance())
        }

        requireView().findViewById<RelativeLayout>(R.id.rl_drama_history).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            // Opens the history through ActivityHome's own showFullScreenFrag. When the context is
            // any other type, the tap only plays the sound.
            if (context is ActivityHome) {
                (context as ActivityHome).showFullScreenFrag(FragDramaHistoryDetail.newInstance())
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_contact_us).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            showFullScreenFrag(FragCustomer.newInstance())
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_agreement).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            UtilCommon.openTermOfUse(context)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_privacy).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            UtilCommon.openPrivacy(context)
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_about_us).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            showFullScreenFrag(FragAboutUs.newInstance())
        }
        // Logout overwrites the stored user id with an empty string and then starts ActivityStart
        // with true. Without a hosting activity, only the sound plays.
        requireView().findViewById<RelativeLayout>(R.id.rl_logout).setOnClickListener {
            SoundPoolManager.playSound(R.raw.tap_button)
            activity?.let {
                SPFUserData.setUserId("")
                ActivityStart.start(it, true)
            }
        }
    }

    override fun showView(type: String, obj: Any) {
    }

    /**
     * Hides fl_1 and shows the VIP panel, the mirror of the non-VIP branches above.
     */
    private fun showVipLayout() {
        requireView().findViewById<FrameLayout>(R.id.fl_1).hide()
        requireView().findViewById<View>(R.id.fl_vip_layout).show()
    }

    /**
     * Records a view_mime event on every resume, not only on first display.
     */
    override fun onResume() {
        super.onResume()
        UtilEvent.trackNormalEvent("view_mime")
    }

}
