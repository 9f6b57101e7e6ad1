package com.dorvaria.quan.videowzproject

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.dp.DPDrama
import com.dorvaria.quan.videowzproject.activity.*
import com.dorvaria.quan.videowzproject.adapter.*
import com.dorvaria.quan.videowzproject.base.*
import com.dorvaria.quan.videowzproject.bean.BeanUserVip
import com.dorvaria.quan.videowzproject.component.SoundPoolManager
import com.dorvaria.quan.videowzproject.fragment.*
import com.dorvaria.quan.videowzproject.spf.*
import com.google.android.material.appbar.AppBarLayout
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

fun idle(millis: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the app at its launcher and follows it to the home screen. */
fun startHome(): ActivityHome {
    val start = Robolectric.buildActivity(ActivityStart::class.java).setup().get()
    return Robolectric.buildActivity(ActivityHome::class.java, shadowOf(start).nextStartedActivity).setup().get().also { idle() }
}

/** The start example, `mvn -q test -Dtest=AppStart`: prints the home screen's texts and saves its picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        val root = startHome().window.decorView
        idle(500)
        fun print(view: View) {
            if (view.isShown && view is TextView) println(view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
        print(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private lateinit var home: ActivityHome
    private val top get() = home.supportFragmentManager.fragments.last()
    private fun frag(tab: Int) = home.supportFragmentManager.fragments[tab] as FragmentBase
    private fun v(tab: Int, id: Int): View = frag(tab).requireView().findViewById(id)
    private fun click(tab: Int, id: Int) = v(tab, id).performClick().also { idle() }
    private fun cell(tab: Int, list: Int, position: Int) = (v(tab, list) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    private fun tab(index: Int) = home.findViewById<LinearLayout>(R.id.ll_home_bar).getChildAt(index).performClick().also { idle() }
    private fun subscribe() { SPFUserData.subExpireTime = System.currentTimeMillis() + 60_000 }
    private fun hint() = ShadowToast.getTextOfLatestToast()
    private fun text(tab: Int, id: Int) = (v(tab, id) as TextView).text.toString()
    private fun lock(position: Int) = cell(0, R.id.rv_drama_detail, position).findViewById<View>(R.id.tv_lock)

    @Before
    fun start() {
        home = startHome()
    }

    @Test
    fun startSignsInAGuestOnceAndLogoutStartsOver() {
        val userId = SPFUserData.userId
        startHome()
        assertEquals(userId, SPFUserData.userId)
        tab(2)
        click(2, R.id.rl_logout)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals("" to (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), SPFUserData.userId to intent.flags)
        Robolectric.buildActivity(ActivityStart::class.java, intent).setup()
        assertTrue(SPFUserData.nickname.startsWith("游客") && SPFUserData.userId !in listOf("", userId))
    }

    @Test
    fun tabsTrackTheirViewOnEveryResume() {
        listOf(2, 0, 2).forEach { tab(it) }
        val events = ShadowLog.getLogsForTag("event").map { it.msg }
        assertEquals(listOf(2, 2), listOf("view_drama", "view_mime").map { e -> events.count { it == e } })
    }

    @Test
    fun subscriptionOnlyWhileTheExpiryLiesAhead() {
        assertFalse(SPFUserData.isUserSub())
        subscribe()
        assertTrue(SPFUserData.isUserSub())
        SPFUserData.subExpireTime = 1
        assertFalse(SPFUserData.isUserSub())
    }

    @Test
    fun headersShowTheUserAndVipHidesTheBanners() {
        val banners = listOf(0 to R.id.fl_normal_layout, 1 to R.id.fl_enjoy_banner, 2 to R.id.fl_1)
        listOf(0, 2).forEach { assertEquals(SPFUserData.nickname + "未开通VIP", text(it, R.id.tv_nickname) + text(it, R.id.tv_time)) }
        assertTrue(banners.all { (tab, id) -> v(tab, id).visibility == View.VISIBLE })
        subscribe()
        frag(0).vmUserData.userVipLiveData.value = BeanUserVip(true)
        idle()
        assertTrue(banners.all { (tab, id) -> v(tab, id).visibility == View.GONE } && !lock(2).isShown)
    }

    @Test
    fun bannersOpenVipAndBackClosesItFirst() {
        tab(1)
        listOf(0 to R.id.iv_banner, 1 to R.id.fl_enjoy_banner).forEach { (tab, id) ->
            click(tab, id)
            assertTrue(top is FragVip)
            home.onBackPressed()
            idle()
        }
        assertTrue(top is FragMime && !home.isFinishing)
    }

    @Test
    fun categoriesLoadOnceAndExpand() {
        val adapter = (v(0, R.id.rv_drama_detail) as RecyclerView).adapter as AdapterDramaDetail
        assertEquals(8 to 1, adapter.data.size to adapter.footerLayoutCount)
        var loads = 0
        frag(0).vmDPDramaContent.dramaContentListLiveData.observeForever { loads++ }
        repeat(2) { click(0, R.id.cate_2) }
        assertEquals(listOf(1001L, 1003L, 1010L, 2L), adapter.data.map { it.id } + loads.toLong())
        listOf("收起" to 180f, "展开" to 0f).forEach { (label, angle) ->
            click(0, R.id.ll_cate_more)
            assertEquals(label to angle, text(0, R.id.tv_cate_more) to v(0, R.id.iv_cate_more).rotation)
            assertEquals(angle > 0, v(0, R.id.g_category_more).isShown)
        }
    }

    @Test
    fun lockedDramasHintUntilEnoughVideosUnlessSubscribed() {
        SPFAppConfig.videoWatchCnt = 1
        cell(0, R.id.rv_drama_detail, 1).performClick()
        assertTrue(hint() == "观看1个广告解锁" && top is FragMime)
        tab(1)
        fun tap(id: Int) = cell(1, R.id.rv_drama_enjoy, 0).findViewById<View>(id).performClick().also { idle() }
        tap(R.id.iv_thumb_2)
        tap(R.id.ll_drama_enjoy_ad)
        tap(R.id.iv_thumb_2)
        tab(0)
        assertEquals("观看1个广告解锁", (lock(2) as TextView).text)
        subscribe()
        cell(0, R.id.rv_drama_detail, 5).performClick()
        idle()
        assertEquals(2, home.supportFragmentManager.fragments.count { it is FragDramaShow })
        assertTrue(ShadowLog.getLogsForTag("event").any { it.msg == "click_drama drama_name=穿越之锦绣农女" })
    }

    @Test
    fun historyShowsTheFirstTenWatchedAndStopsRefreshWhileDragged() {
        assertFalse(v(0, R.id.include_drama_history).isShown)
        (1..11).forEach {
            home.showFullScreenFrag(FragDramaShow.newInstance(DPDrama(1000L + it, "", listOf(), "")))
            idle()
            home.onBackPressed()
            idle()
        }
        val row = v(0, R.id.rv_drama_history) as RecyclerView
        assertEquals(10 to 1011L, (row.adapter as AdapterDramaHistory).data.let { it.size to it[0].id })
        click(0, R.id.ll_drama_more)
        assertEquals(11, top.requireView().findViewById<RecyclerView>(R.id.rv_history_detail).adapter!!.itemCount)
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 100f).forEach { (action, x) ->
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10f, 0))
        }
        assertFalse(v(0, R.id.srl_drama).isEnabled)
    }

    @Test
    fun refreshIsOffWhileCollapsedAndStopsAfter300ms() {
        val srl = v(0, R.id.srl_drama) as SwipeRefreshLayout
        listOf(false, true).forEach {
            (v(0, R.id.abl_drama) as AppBarLayout).setExpanded(it, false)
            idle()
            assertEquals(it, srl.isEnabled)
        }
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle(300)
        assertFalse(srl.isRefreshing)
    }

    @Test
    fun enjoyPairsTheAdUnlockDramasAndIgnoresOddLists() {
        tab(1)
        val adapter = (v(1, R.id.rv_drama_enjoy) as RecyclerView).adapter as AdapterDramaEnjoy
        frag(1).vmDPDramaContent.dramaEnjoyListLiveData.value = listOf(adapter.data[0].dpDrama1)
        assertEquals((1001L..1006L).toList(), adapter.data.flatMap { listOf(it.dpDrama1.id, it.dpDrama2.id) })
    }

    @Test
    fun mineRowsOpenTheirPagesWithTheTapSound() {
        tab(2)
        assertFalse(v(2, R.id.rl_refund).isShown || v(2, R.id.iv_refund_1).isShown)
        listOf(R.id.fl_1 to FragVip::class, R.id.rl_refund to FragOrderHistory::class, R.id.rl_drama_history to FragDramaHistoryDetail::class,
            R.id.rl_contact_us to FragCustomer::class, R.id.rl_about_us to FragAboutUs::class).forEach { (id, page) ->
            click(2, id)
            assertEquals(page, top::class)
            home.onBackPressed()
            idle()
        }
        listOf(R.id.rl_agreement to R.string.url_terms, R.id.rl_privacy to R.string.url_privacy).forEach { (id, url) ->
            click(2, id)
            assertEquals(Uri.parse(home.getString(url)), shadowOf(home).nextStartedActivity.data)
        }
        shadowOf(SoundPoolManager.soundPool).apply { notifyResourceLoaded(R.raw.tap_button, true) }.clearPlayed()
        click(2, R.id.rl_version_update)
        assertTrue(shadowOf(SoundPoolManager.soundPool).wasResourcePlayed(R.raw.tap_button) && top is FragMime)
        SPFAppConfig.refundShow = true
        home = startHome()
        tab(2)
        assertTrue(v(2, R.id.rl_refund).isShown && v(2, R.id.iv_refund_1).isShown)
    }
}
