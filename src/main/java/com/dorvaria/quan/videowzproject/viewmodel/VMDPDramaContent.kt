/*
 * Activity-scoped holder of drama lists. When the SDK reports a successful init, it loads the
 * fixed first category into both the content list and, through UtilDrama, the ad-unlock list.
 * Other categories replace only the content list. The history fields are only declared here and
 * are written by fragments.
 */
package com.dorvaria.quan.videowzproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.dorvaria.quan.videowzproject.base.AppBase
import com.dorvaria.quan.videowzproject.utils.UtilDrama

class VMDPDramaContent : ViewModel() {

    val dramaContentListLiveData = MutableLiveData<MutableList<DPDrama>>()
    val dramaEnjoyListLiveData = MutableLiveData<List<DPDrama>>()
    val dramaHistoryDataList = MutableLiveData<List<DPDrama>>()
    val dramaHistoryRefreshFlag = MutableLiveData<Int>()

    /**
     * Kept in a field so onCleared can remove the same instance.
     */
    private val initObserver = Observer<Boolean> { success ->
        if (success) DPSdk.factory().requestDramaByCategory("推荐") {
            // setValue requires the main thread for this callback.
            dramaContentListLiveData.value = it.toMutableList()
            dramaEnjoyListLiveData.value = UtilDrama.takeEnjoyDramas(it)
        }
    }

    init {
        // A ViewModel has no lifecycle, so it observes forever. LiveData delivers an existing
        // value at once, so an init that already finished still triggers the load.
        AppBase.instance.dramaInitLiveData.observeForever(initObserver)
    }

    /**
     * Without this removal, the app-wide LiveData would keep this view model alive.
     */
    override fun onCleared() = AppBase.instance.dramaInitLiveData.removeObserver(initObserver)

    /**
     * Leaves the ad-unlock list as it is.
     */
    fun retrieveDramaByCategory(tag: String) =
        DPSdk.factory().requestDramaByCategory(tag) { dramaContentListLiveData.value = it.toMutableList() }
}
