/*
 * Hosts the three bottom tabs as fragments stacked in one container, plus a second container for
 * full-screen pages that go on the back stack. onCreate adds every tab at once and selectTab then
 * shows one and hides the rest. Hidden tabs are capped at STARTED, so only the shown tab is
 * resumed. A back press goes first to the topmost visible FragmentBase, which may consume it.
 */
package com.dorvaria.quan.videowzproject.activity

import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.dorvaria.quan.videowzproject.R
import com.dorvaria.quan.videowzproject.base.FragmentBase
import com.dorvaria.quan.videowzproject.fragment.FragDrama
import com.dorvaria.quan.videowzproject.fragment.FragEnjoy
import com.dorvaria.quan.videowzproject.fragment.FragMime

class ActivityHome : AppCompatActivity() {

    private val tabs = listOf<Fragment>(FragDrama.newInstance(), FragEnjoy.newInstance(), FragMime.newInstance())

    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null drops any saved state, so fragments from an earlier instance are not
        // restored on top of the freshly added tabs.
        super.onCreate(null)
        setContentView(R.layout.activity_home)
        // Tabs are added in list order, so index i names the same tab in the bar, in tabs and in
        // the fragment list. commitNow attaches them before the first selectTab runs.
        supportFragmentManager.beginTransaction().apply { tabs.forEach { add(R.id.fl_home_tab, it) } }.commitNow()
        // Bar child i opens tab i, so the bar needs at least as many children as there are tabs.
        tabs.indices.forEach { i -> findViewById<LinearLayout>(R.id.ll_home_bar).getChildAt(i).setOnClickListener { selectTab(i) } }
        selectTab(0)
    }

    private fun selectTab(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            findViewById<LinearLayout>(R.id.ll_home_bar).getChildAt(i).isSelected = i == index
            // Only the selected tab reaches RESUMED, so FragmentBase.lazyLoad of a hidden tab
            // waits until that tab is first shown.
            if (i == index) transaction.show(tab).setMaxLifecycle(tab, Lifecycle.State.RESUMED)
            else transaction.hide(tab).setMaxLifecycle(tab, Lifecycle.State.STARTED)
        }
        transaction.commit()
    }

    fun showFullScreenFrag(fragment: Fragment) {
        // The back stack entry lets a back press pop this page and uncover the tabs.
        supportFragmentManager.beginTransaction().add(R.id.fl_home_full, fragment).addToBackStack(null).commit()
    }

    override fun onBackPressed() {
        // When the top visible fragment is not a FragmentBase, or it returns false, default
        // handling pops the back stack or finishes.
        if ((supportFragmentManager.fragments.lastOrNull { it.isVisible } as? FragmentBase)?.onKeyCodeBack() != true) {
            super.onBackPressed()
        }
    }
}
