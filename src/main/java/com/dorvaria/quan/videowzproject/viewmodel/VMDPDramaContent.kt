package com.dorvaria.quan.videowzproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.bytedance.sdk.dp.DPDrama
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidgetFactory
import com.dorvaria.quan.videowzproject.base.AppBase
import com.dorvaria.quan.videowzproject.extension.ExtensionLog
import com.dorvaria.quan.videowzproject.utils.UtilDrama

class VMDPDramaContent : ViewModel() {

    val dramaContentListLiveData = MutableLiveData<MutableList<DPDrama>>()
    val dramaEnjoyListLiveData = MutableLiveData<List<DPDrama>>()
    val dramaHistoryDataList = MutableLiveData<List<DPDrama>>()
    val dramaHistoryRefreshFlag = MutableLiveData<Int>()

    // Once the SDK init succeeds, the "推荐" list fills the grid and gives the ad-unlock list.
    private val initObserver = Observer<Boolean> { success ->
        if (success) requestDrama("推荐") {
            dramaContentListLiveData.value = it
            dramaEnjoyListLiveData.value = UtilDrama.takeEnjoyDramas(it)
        }
    }

    init {
        AppBase.instance.dramaInitLiveData.observeForever(initObserver)
    }

    override fun onCleared() {
        AppBase.instance.dramaInitLiveData.removeObserver(initObserver)
    }

    fun retrieveDramaByCategory(tag: String) = requestDrama(tag) { dramaContentListLiveData.value = it }

    private fun requestDrama(category: String, onLoaded: (MutableList<DPDrama>) -> Unit) {
        DPSdk.factory().requestDramaByCategory(category, object : IDPWidgetFactory.DramaCallback {
            override fun onError(code: Int, msg: String?) {
                ExtensionLog.log("$code $msg", "drama list error : ")
            }

            override fun onSuccess(dataList: List<DPDrama>?, info: MutableMap<String, Any>?) {
                onLoaded(dataList.orEmpty().toMutableList())
            }
        })
    }
}
