/*
 * Robolectric tests that drive the real activities end to end. startHome runs ActivityStart, which
 * signs in a guest, and then builds ActivityHome from the intent it started. idle advances the
 * main looper so posted work and async fragment commits run. AppStart renders the first screen to
 * a PNG and prints its visible text. AppTest checks sign-in and logout, VIP state, categories, ad
 * unlocks, history, refresh and the profile rows. Each test gets a fresh application with empty
 * preferences, so it starts signed out.
 */
package com.dorvaria.quan.videowzproject

import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.dp.DPDrama
import com.dorvaria.quan.videowzproject.activity.*
import com.dorvaria.quan.videowzproject.adapter.*
import com.dorvaria.quan.videowzproject.base.FragmentBase
import com.dorvaria.quan.videowzproject.bean.BeanUserVip
import com.dorvaria.quan.videowzproject.fragment.*
import com.dorvaria.quan.videowzproject.spf.*
import com.google.android.material.appbar.AppBarLayout
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration

/**
 * Runs the main-looper tasks due within millis. The default 0 runs only those already due.
 */
fun idle(millis: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

fun startHome(): ActivityHome {
    val start = Robolectric.buildActivity(ActivityStart::class.java).setup().get()
    // nextStartedActivity is the home intent that ActivityStart fired. setup drives create, start
    // and resume.
    return Robolectric.buildActivity(ActivityHome::class.java, shadowOf(start).nextStartedActivity).setup().get().also { idle() }
}

/** The start example in the README. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        // The screen is 360 by 640 dp at xhdpi, density 2, so the root measures 720 by 1280
        // pixels.
        val root = startHome().window.decorView
        Thread.sleep(1000) // for Glide's threads
        idle(500)
        // Walks the tree depth-first and prints only shown TextViews.
        fun print(view: View) {
            if (view.isShown && view is TextView) println(view.text)
            if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
        print(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, so target must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {

    private lateinit var home: ActivityHome
    /**
     * Tabs are added first, so indices 0 to 2 are the tabs. Later full-screen pages follow them.
     */
    private val frags get() = home.supportFragmentManager.fragments
    /**
     * The newest page, or the last tab, FragMime, when no page is open.
     */
    private val top get() = frags.last()
    private fun frag(tab: Int) = frags[tab] as FragmentBase
    private fun v(id: Int): View = home.findViewById(id)
    /**
     * Idles after the click so async commits and posted work land before asserting.
     */
    private fun click(id: Int) = v(id).performClick().also { idle() }
    private fun list(id: Int) = v(id) as RecyclerView
    /**
     * Fails unless the item at that position is laid out.
     */
    private fun cell(list: Int, position: Int) = list(list).findViewHolderForAdapterPosition(position)!!.itemView
    private fun tab(index: Int) = home.findViewById<ViewGroup>(R.id.ll_home_bar).getChildAt(index).performClick().also { idle() }
    private fun text(id: Int, tab: Int = 0) = frag(tab).requireView().findViewById<TextView>(id).text.toString()
    /**
     * Sets the expiry one minute ahead, so isUserSub is true.
     */
    private fun subscribe() { SPFUserData.subExpireTime = System.currentTimeMillis() + 60_000 }

    @Before
    fun start() {
        home = startHome()
    }

    @Test
    fun startSignsInAGuestAndLogoutStartsOver() {
        val userId = SPFUserData.userId
        // GuestSignIn builds the nickname from its fixed prefix and the id's first six characters.
        assertTrue(SPFUserData.nickname.startsWith("游客") && userId.isNotEmpty())
        tab(2)
        // Logout on the profile tab must clear the id and restart ActivityStart as a new task,
        // which one pair assertion checks.
        click(R.id.rl_logout)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals("" to (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK), SPFUserData.userId to intent.flags)
        Robolectric.buildActivity(ActivityStart::class.java, intent).setup()
        // The rerun signs in again, so the new id is neither empty nor the old one.
        assertTrue(SPFUserData.userId !in listOf("", userId))
    }

    @Test
    fun vipOnlyWhileTheExpiryLiesAheadAndHidesTheBanners() {
        // Tabs 0 and 2 both show the nickname followed by the non-VIP line.
        listOf(0, 2).forEach { assertEquals(SPFUserData.nickname + "未开通VIP", text(R.id.tv_nickname, it) + text(R.id.tv_time, it)) }
        // An expiry 1 ms after the epoch lies in the past, so there is no subscription and fl_1
        // stays visible.
        SPFUserData.subExpireTime = 1
        assertFalse(SPFUserData.isUserSub() || v(R.id.fl_1).visibility == View.GONE)
        subscribe()
        // Storing the expiry alone updates no view, but publishing the VIP bean hides the banners
        // and shows the VIP layouts.
        frag(0).vmUserData.userVipLiveData.value = BeanUserVip(true)
        assertTrue(listOf(R.id.fl_normal_layout, R.id.fl_enjoy_banner, R.id.fl_1).all { v(it).visibility == View.GONE })
        assertTrue(listOf(0, 2).all { frag(it).view!!.findViewById<View>(R.id.fl_vip_layout).visibility == View.VISIBLE })
    }

    @Test
    fun categoriesLoadOnceAndExpand() {
        val adapter = list(R.id.rv_drama_detail).adapter as AdapterDramaDetail
        var loads = 0
        // observeForever delivers the current list at once, which makes the first count.
        frag(0).vmDPDramaContent.dramaContentListLiveData.observeForever { loads++ }
        repeat(2) { click(R.id.cate_3) }
        // Two clicks on the same category load once, so loads is 2: the initial delivery plus one
        // load.
        assertEquals(listOf(1002L, 1006L, 1009L, 1012L, 2L), adapter.data.map { it.id } + loads.toLong())
        listOf("收起" to 180f, "展开" to 0f).forEach { (label, angle) ->
            click(R.id.ll_cate_more)
            assertEquals(label to angle, text(R.id.tv_cate_more) to v(R.id.iv_cate_more).rotation)
            assertEquals(angle > 0, v(R.id.g_category_more).isShown)
        }
    }

    @Test
    fun lockedDramasHintUntilEnoughVideosUnlessSubscribedAndEachResumeIsTracked() {
        // One video watched. Cell 1 is the second ad-unlock drama and needs 2, so its lock text
        // reads 2 - 1 = 1, a toast appears and no page opens.
        SPFAppConfig.videoWatchCnt = 1
        cell(R.id.rv_drama_detail, 1).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast() == "观看1个广告解锁" && top is FragMime)
        tab(1)
        val rows = list(R.id.rv_drama_enjoy).adapter as AdapterDramaEnjoy
        // A later one-drama list must not replace the rows, which still hold all six ids.
        frag(1).vmDPDramaContent.dramaEnjoyListLiveData.value = listOf(rows.data[0].dpDrama1)
        assertEquals((1001L..1006L).toList(), rows.data.flatMap { listOf(it.dpDrama1.id, it.dpDrama2.id) })
        // The thumb of drama 1002 is locked with a count of 1. The ad area rewards once, raising
        // the count to 2. The same thumb then opens a player.
        listOf(R.id.iv_thumb_2, R.id.ll_drama_enjoy_ad, R.id.iv_thumb_2).forEach {
            cell(R.id.rv_drama_enjoy, 0).findViewById<View>(it).performClick()
            idle()
        }
        assertEquals(2 to 1, SPFAppConfig.videoWatchCnt to frags.count { it is FragDramaShow })
        subscribe()
        tab(0)
        // Position 5 is the sixth drama and needs 6 videos, but the subscription set above unlocks
        // it.
        cell(R.id.rv_drama_detail, 5).performClick()
        idle()
        assertEquals(2, frags.count { it is FragDramaShow })
        // Events are logged in order: one view per player opened, each followed by a click
        // carrying the drama's title.
        assertEquals(listOf("view_drama", "click_drama drama_name=凤归九天", "view_drama", "click_drama drama_name=穿越之锦绣农女"),
            ShadowLog.getLogsForTag("event").map { it.msg })
    }

    @Test
    fun historyShowsTheFirstTenWatched() {
        // History starts empty and hidden.
        assertFalse(v(R.id.include_drama_history).isShown)
        (1..11).forEach {
            // Eleven distinct dramas are each opened and closed with back. Popping each page bumps
            // the refresh counter.
            home.showFullScreenFrag(FragDramaShow.newInstance(DPDrama(1000L + it, "", listOf(), "")))
            idle()
            home.onBackPressed()
            idle()
        }
        // The history row keeps the ten newest, with the last one opened, 1011, first.
        assertEquals(10 to 1011L, (list(R.id.rv_drama_history).adapter as AdapterDramaHistory).data.let { it.size to it[0].id })
        click(R.id.ll_drama_more)
        // The detail page lists all eleven.
        assertEquals(11, list(R.id.rv_history_detail).adapter!!.itemCount)
    }

    @Test
    fun refreshIsOffWhileCollapsedAndStopsAfter300ms() {
        val srl = v(R.id.srl_drama) as SwipeRefreshLayout
        listOf(false, true).forEach {
            (v(R.id.abl_drama) as AppBarLayout).setExpanded(it, false)
            // Collapsing the app bar must disable refresh, and expanding it must enable refresh
            // again.
            idle()
            assertEquals(it, srl.isEnabled)
        }
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).run {
            // The private listener is read by reflection to trigger a refresh without a swipe
            // gesture.
            onRefresh()
            // The refresh must stop within 300 ms.
            idle(300)
            assertFalse(srl.isRefreshing)
            onRefresh()
        }
        // A second refresh is left pending across recreate. The idle then runs its delayed stop,
        // so any exception it throws fails the test.
        home.recreate()
        idle(300)
    }

    @Test
    fun bannersAndRowsOpenTheirPages() {
        // Visiting the profile tab logs one view_mime event.
        tab(1)
        tab(2)
        // refundShow defaults to false, so both refund views stay hidden.
        assertFalse(v(R.id.rl_refund).isShown || v(R.id.iv_refund_1).isShown)
        mapOf(R.id.iv_banner to FragVip::class, R.id.fl_enjoy_banner to FragVip::class, R.id.fl_1 to FragVip::class, R.id.rl_refund to FragOrderHistory::class,
            R.id.rl_drama_history to FragDramaHistoryDetail::class, R.id.rl_contact_us to FragCustomer::class, R.id.rl_about_us to FragAboutUs::class).forEach { (id, page) ->
            click(id)
            // Each row or banner must push its page, and back pops it again.
            assertEquals(page, top::class)
            home.onBackPressed()
            idle()
        }
        click(R.id.rl_privacy)
        // Privacy opens a VIEW intent carrying the configured URL.
        assertEquals(Uri.parse(home.getString(R.string.url_privacy)), shadowOf(home).nextStartedActivity.data)
        click(R.id.rl_version_update)
        // The version row opens no page.
        assertTrue(top is FragMime)
        SPFAppConfig.refundShow = true
        // refundShow is read when a new home screen is built, which shows both refund views and
        // logs a second view_mime.
        home = startHome()
        tab(2)
        assertTrue(v(R.id.rl_refund).isShown && v(R.id.iv_refund_1).isShown)
        assertEquals(2, ShadowLog.getLogsForTag("event").count { it.msg == "view_mime" })
    }
}
