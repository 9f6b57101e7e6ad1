/*
 * Provides the VIP state and its display line, computed once from stored data when the view model
 * is built. A later expiry change shows only when these LiveData are set again.
 */
package com.dorvaria.quan.videowzproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dorvaria.quan.videowzproject.bean.BeanUserVip
import com.dorvaria.quan.videowzproject.spf.SPFUserData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class VMUserData : ViewModel() {

    val userVipLiveData = MutableLiveData(BeanUserVip(SPFUserData.isUserSub()))

    /**
     * The expiry is formatted as a date such as 2030-01-31 in the default time zone, between fixed
     * words.
     */
    val userVipExpireTime = MutableLiveData(
        if (SPFUserData.isUserSub()) "VIP " + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(SPFUserData.subExpireTime)) + " 到期"
        else "未开通VIP"
    )
}
