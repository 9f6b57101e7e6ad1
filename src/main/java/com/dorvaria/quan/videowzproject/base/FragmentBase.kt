/*
 * Base for the app's fragments. It inflates a fixed layout, calls statusBar and getData once the
 * view exists, and calls lazyLoad on the first resume only. View models come from the activity, so
 * every fragment in it shares them.
 */
package com.dorvaria.quan.videowzproject.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.dorvaria.quan.videowzproject.activity.ActivityHome
import com.dorvaria.quan.videowzproject.viewmodel.VMDPDramaContent
import com.dorvaria.quan.videowzproject.viewmodel.VMUserData

abstract class FragmentBase(private val layoutRes: Int) : Fragment() {

    /**
     * Lazy and activity-scoped. It must first be read while attached, or requireActivity throws.
     */
    val vmUserData by lazy { ViewModelProvider(requireActivity()).get(VMUserData::class.java) }
    val vmDPDramaContent by lazy { ViewModelProvider(requireActivity()).get(VMDPDramaContent::class.java) }
    val mHandler = Handler(Looper.getMainLooper())
    /**
     * This flag lives with the fragment, not its view, so recreating the view does not run
     * lazyLoad again.
     */
    private var isLoaded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutRes, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        statusBar()
        getData()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            lazyLoad()
        }
    }

    open fun statusBar() {}

    open fun getData() {}

    open fun lazyLoad() {}

    /**
     * Return true to consume a back press routed here by ActivityHome.
     */
    open fun onKeyCodeBack() = false

    open fun showView(type: String, obj: Any) {}

    /**
     * Does nothing when the host is not ActivityHome.
     */
    fun showFullScreenFrag(fragment: Fragment) = (activity as? ActivityHome)?.showFullScreenFrag(fragment)
}
