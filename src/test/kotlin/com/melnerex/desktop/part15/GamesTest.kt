/*
 * Tests the game tab under Robolectric against a StubServer, started for each test instance and
 * stopped after each test. The first test prepares the app's metadata, hosts and SDKs, then waits
 * for the global settings and saved categories. It then loads channel fragments from
 * GameChannelControl into bare Host activities and checks their rows and on-screen text. The
 * second test sends the DuoYou list request to a MockWebServer and inspects the URL it captured.
 */
package com.melnerex.desktop.part15

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.client2.models.rsp.GameListBean
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.ShortVideoDataManager
import com.melnerex.desktop.data.db.GamesPdDb
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.mvp.model.GameListModel
import com.melnerex.desktop.mvp.view.control.GameChannelControl
import com.melnerex.desktop.until
import com.melnerex.stubserver.StubServer
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The game tab's channels and the entrance list, from the stand-in server. */
// Own sandbox: AppDataBase keeps the first Application it sees.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.melnerex.desktop.part15"])
class GamesTest {
    /**
     * Empty SupportActivity that gives loadRootFragment an activity to put a channel fragment
     * into.
     */
    class Host : SupportActivity()

    private val server = StubServer.start()

    @After
    fun stop() = server.stop()

    /**
     * Collects every TextView's text under view, depth first and in child order; any other kind of
     * leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun channelsAndTheEntranceListComeFromTheServer() {
        val app = RuntimeEnvironment.getApplication()
        // Makes sure the application's metaData is a Bundle rather than null before the SDK
        // initialisation below.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        // The three hosts are set before either SDK is initialised, so that any value read during
        // init already points at the StubServer.
        System.setProperty("prinotix.host", server.prinotixHost)
        System.setProperty("client2.host", server.client2Host)
        System.setProperty("xianwan.host", server.xianWanHost)
        ShortVideoDataManager.initShortVideoSDK(app)
        DataManager.initPrinotixSDK(app)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // Null means the callback has not answered yet; the wait checks only that each answered,
        // not what it returned.
        var setting: Boolean? = null
        var global: Boolean? = null
        DataManager.getAppGlobalSetting { setting = it }
        GlobalSetting.init(host) { global = it }
        until { setting != null && global != null }

        var saved = false
        // The channel lookup below runs only after this callback has fired, so the categories are
        // already saved when it is read.
        GamesPdDb.getOnlineCategories(true) { saved = true }
        until { saved }
        val channels = GameChannelControl().channel
        assertEquals(listOf("首页", "推荐", "益智", "休闲"), channels.map { it.name })

        // the first channel is the entrance list: with GameListType 0 it is the server's whole game list
        host.loadRootFragment(android.R.id.content, GameChannelControl().createFragment(channels[0], 0) as ISupportFragment)
        // four rows, in the server's order; the screen holds the first three
        val list = host.supportFragmentManager.fragments.filterIsInstance<ListFragment>().single()
        // Waits for all four rows, so that a partly filled adapter cannot fail the order check.
        until { list.adapter.itemCount == 4 }
        assertEquals(listOf("试玩赚钱", "游戏任务", "消除方块", "农场物语"), list.adapter.getData().map { (it.data as GameListBean).title })
        // Only the first three titles must reach the view tree; the fourth row need not be laid
        // out.
        until { texts(host.window.decorView).containsAll(listOf("试玩赚钱", "游戏任务", "消除方块")) }

        // the category channels are the XianWan offer wall's lists: 推荐 all of its games, 益智 its puzzle games
        val titles = { channel: Int ->
            val tab = Robolectric.buildActivity(Host::class.java).setup().get()
            tab.loadRootFragment(android.R.id.content, GameChannelControl().createFragment(channels[channel], channel) as ISupportFragment)
            val fragment = tab.supportFragmentManager.fragments.filterIsInstance<ListFragment>().single()
            until { fragment.adapter.itemCount > 0 }
            fragment.adapter.getData().map { (it.data as GameListBean).title }
        }
        // Each call builds a fresh Host, so single() finds exactly one ListFragment, and returns
        // the rows present once any have arrived.
        assertEquals(listOf("消除方块", "农场物语"), titles(1))
        assertEquals(listOf("消除方块"), titles(2))
    }

    @Test
    fun theDuoYouListRequestIsSignedAndCarriesNoAppSecret() {
        // One queued empty success lets the callback fire; the host path /duoyou becomes the first
        // segment of the request path checked below.
        val wall = MockWebServer()
        wall.enqueue(MockResponse().setBody("""{"status_code":0,"message":"","data":[]}"""))
        System.setProperty("duoyou.host", wall.url("/duoyou").toString())
        var answered = false
        GameListModel().getDuoYouList("duoyou-media-id", "duoyou-app-secret", GameListType.DuoYouAll, 1, 20) { answered = true }
        until { answered }
        val url = wall.takeRequest().requestUrl
        wall.shutdown()
        assertEquals(listOf("duoyou", "api", "list"), url.pathSegments())
        // Thirty-two characters is an MD5 hex digest; the app secret may feed the sign but must
        // not appear anywhere in the URL.
        assertEquals(32, url.queryParameter("sign")!!.length)
        assertFalse(url.toString().contains("duoyou-app-secret"))
    }
}
