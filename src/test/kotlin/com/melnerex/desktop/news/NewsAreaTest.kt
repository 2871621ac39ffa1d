/*
 * Robolectric tests of the news area against a StubServer, checking what the database keeps as
 * well as what the screens show. init gives the prinotix and news SDKs the server's hosts,
 * initializes both, and loads ARouter's route map. Fragments are hosted in a bare
 * FragmentActivity, and lists are measured and laid out by hand so their rows have views to tap.
 * NewsManager pages are read through its callback, and the server's articles can be swapped by
 * reflection. Waits go through until with a condition.
 */
package com.melnerex.desktop.news

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.core.RegisterByPlugin
import com.google.gson.JsonObject
import com.alibaba.android.arouter.launcher.ARouter
import com.melnerex.desktop.R
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.DataManager
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.module.channel.ChannelFragment
import com.melnerex.desktop.module.channel.TYPE_NEWS
import com.melnerex.desktop.module.channel.common.list.ListFragment
import com.melnerex.desktop.module.channel.common.list.detail.InformationDetailActivity
import com.melnerex.desktop.module.channel.news.list.detail.NewsInformationDetailActivity
import com.melnerex.desktop.mvp.view.activity.ArticleCollectionActivity
import com.melnerex.desktop.mvp.view.activity.ChannelManagerActivity
import com.melnerex.desktop.until
import com.melnerex.mytab.SlidingTabLayout
import com.melnerex.stubserver.NewsBackend
import com.melnerex.stubserver.StubServer
import com.melnerex.stubserver.arr
import com.melnerex.stubserver.l
import com.melnerex.stubserver.obj
import com.melnerex.universal.recyclerview.adapter.CommonAdapter
import com.melnerex.universal.widget.draglistview.ChannelAdapter
import com.melnerex.universal.widget.draglistview.ChannelMode
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yj.kankanzhuan.data.db.ArtsPdDb
import com.yj.kankanzhuan.data.db.CollectionDb
import com.yj.kankanzhuan.data.mode.CollectionRowDTO
import java.time.Duration
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import news.client.enums.NewsCategoryType
import news.client.infrastructure.ApiConfig
import news.client.models.BasePageRsp
import news.client.models.NewsArticleDetailsDTO
import news.client.models.NewsArticleRowDTO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The news area against the stand-in server: channel tabs, the feed, an article collected, channel order. */
@RunWith(RobolectricTestRunner::class)
class NewsAreaTest {
    /**
     * One server per test instance, stopped after each case.
     */
    private val server = StubServer.start()
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun init() {
        // Gives the app's ApplicationInfo an empty metaData Bundle when it has none, so reads of
        // metaData never meet null.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
            .apply { if (metaData == null) metaData = Bundle() }
        System.setProperty("prinotix.host", server.prinotixHost)
        System.setProperty("news.host", server.newsHost)
        DataManager.initPrinotixSDK(app)
        NewsManager.initNewsSDK(app)
        RegisterByPlugin.loadRouterMap() // as PermissionCheckActivity does before ARouter.init
        ARouter.init(app)
    }

    @After
    fun stop() = server.stop()

    /**
     * commitNow adds the fragment at once, so its view exists when this returns; idling then runs
     * whatever it posted while starting.
     */
    private fun host(fragment: Fragment): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().also {
            it.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
        }

    /**
     * The id is the category's ordinal as a string. In these cases, type "0" channels become tabs
     * and the type "1" channel does not.
     */
    private fun channel(id: NewsCategoryType, name: String, type: String) =
        ChannelMode().apply { this.id = id.ordinal.toString(); this.name = name; this.type = type }

    /** Lays the list out on a 1000x2000 screen, so that its rows have views to tap. */
    /** One page of [category]'s rows as NewsManager answers it. */
    private fun rows(page: Int, category: NewsCategoryType): BasePageRsp<NewsArticleRowDTO> {
        // NewsManager answers through its callback; rsp holds the answer, and until waits for it.
        var rsp: BasePageRsp<NewsArticleRowDTO>? = null
        NewsManager.getNewsRows(page, category, Date(), 1, { rsp = it })
        until { rsp != null }
        return rsp!!
    }

    /** Puts [articles] in place of the stand-in server's news articles. */
    private fun serveArticles(articles: List<JsonObject>) =
        NewsBackend::class.java.getDeclaredField("articles").apply { isAccessible = true }.set(server.news, articles)

    /**
     * Measures exactly 1000 by 2000 and lays out at that size so rows get views, then returns the
     * list for chaining.
     */
    private fun layOut(list: RecyclerView) = list.apply {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
    }

    private fun tabTitles(activity: FragmentActivity): List<String> {
        // The strip is the SlidingTabLayout's first child, and each of its children is taken as a
        // TextView.
        val strip = activity.findViewById<SlidingTabLayout>(R.id.st_tab).getChildAt(0) as ViewGroup
        return (0 until strip.childCount).map { (strip.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun channelTabsShowTheSavedChannelsAndAReorderIsKept() {
        // Three channels are saved; 体育 is type "1", so the tabs show only 社会 and 科普.
        ArtsPdDb.upData(arrayListOf(channel(NewsCategoryType.Social, "社会", "0"),
            channel(NewsCategoryType.Science, "科普", "0"), channel(NewsCategoryType.Sport, "体育", "1")), true)
        assertEquals(listOf("社会", "科普"), tabTitles(host(ChannelFragment.createFragment(TYPE_NEWS))))

        // the manager screen: drag the second channel first; the order is saved when it closes
        val manager = Robolectric.buildActivity(ChannelManagerActivity::class.java,
            Intent(app, ChannelManagerActivity::class.java).putExtra("type", 1)).setup()
        (manager.get().findViewById<RecyclerView>(R.id.channel_recycler_view).adapter as ChannelAdapter).onItemMove(2, 1)
        // The move above used adapter positions, with the header at 0, as the next case's tap(0)
        // shows. Position 1 is 社会 and position 2 is 科普, so moving 2 to 1 puts 科普 first.
        manager.pause().stop().destroy()

        // read back from the database, as after a restart
        assertEquals(listOf("科普", "社会"), ArtsPdDb.selectData("0").map { it.name })
        // A new ChannelFragment shows the saved order, so the tabs come from storage and not from
        // the first fragment.
        assertEquals(listOf("科普", "社会"), tabTitles(host(ChannelFragment.createFragment(TYPE_NEWS))))
    }

    @Test
    fun aChannelRemovedInTheManagerStaysRemoved() {
        ArtsPdDb.upData(arrayListOf(channel(NewsCategoryType.Social, "社会", "0"),
            channel(NewsCategoryType.Science, "科普", "0"), channel(NewsCategoryType.Sport, "体育", "1")), true)
        val manager = Robolectric.buildActivity(ChannelManagerActivity::class.java,
            Intent(app, ChannelManagerActivity::class.java).putExtra("type", 1)).setup()
        val grid = manager.get().findViewById<RecyclerView>(R.id.channel_recycler_view)
        // Lays the grid out before each tap so the row at that position has a view, then idles so
        // the click's posted work runs.
        val tap = { position: Int ->
            layOut(grid).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // the header switches to editing; a tap on 社会 then moves it to the other channels
        tap(0)
        // Position 1 is 社会, the first saved channel after the header.
        tap(1)
        manager.pause().stop().destroy()

        // Only 科普 remains among the type "0" channels read back.
        assertEquals(listOf("科普"), ArtsPdDb.selectData("0").map { it.name })
        assertEquals(listOf("科普"), tabTitles(host(ChannelFragment.createFragment(TYPE_NEWS))))
    }

    @Test
    fun aLaterPageComesFromTheCacheOnlyForItsOwnChannel() {
        // 推荐's page 2 as a load-more asks it: NewsManager keeps 推荐's next page, 3, in its cache
        rows(2, NewsCategoryType.Youlike)

        // 社会's page 3 is 社会's own: the server holds two 社会 articles (推荐: six)
        val social = rows(3, NewsCategoryType.Social)
        // The total of 2 is 社会's count; the cached 推荐 page would have given 推荐's six.
        assertEquals(2L, social.total)
    }

    @Test
    fun aLoadMoreRightAfterAnotherGetsTheNextPageNotTheOneBefore() {
        // 娱乐 with 250 articles, three of the app's pages (100 rows)
        val base = server.seed.getAsJsonObject("news").arr("articles")[0]
        // Copies of the first seed article with Ids 8001 to 8250. At 100 rows a page, pages 1 to 3
        // hold 100, 100 and 50 rows.
        val entertainment = (1..250).map { obj(base, "Id" to 8000L + it, "Category" to "Fun", "Title" to "娱乐 $it") }
        // Reflection sets NewsBackend's private articles list, so later answers come from these
        // 250 articles.
        serveArticles(entertainment)

        // page 2, then page 3 before a second has passed (NewsManager's prefetch of page 3 has not come in)
        rows(2, NewsCategoryType.Fun)
        val page3 = rows(3, NewsCategoryType.Fun)
        // Page 3 must be Ids 8201 to 8250; page 2's Ids, 8101 to 8200, would fail here.
        assertEquals(entertainment.drop(200).map { it.l("Id") }, page3.rows!!.map { it.id })
    }

    @Test
    fun feedShowsTheChannelsArticlesFromTheServer() {
        val list = ListFragment.create(NewsCategoryType.Social)
        host(list)
        // Only rows whose data is a NewsArticleRowDTO are read; other rows in the adapter are
        // skipped.
        val titles = { list.adapter.getData().mapNotNull { (it.data as? NewsArticleRowDTO)?.title } }
        until { titles().isNotEmpty() }
        assertTrue(titles().contains("社区图书角开放，居民捐书三千册"))
        // The second title must be absent, so the feed holds only what the server gives for 社会.
        assertTrue(titles().none { it == "新型电池充电十分钟续航五百公里" })
    }

    @Test
    fun loadMoreGoesOnFromTheLastRefreshUntilTheEndAndAPullBringsTheNextRowsOnTop() {
        // 体育 with 104 articles, more than one of the app's pages (100 rows); the seed has one. (Not 社会 or 科普:
        // ListFragment keeps the lists the other cases saved, and shows those instead of refreshing.)
        val base = server.seed.getAsJsonObject("news").arr("articles")[0]
        // Ids 9001 to 9104: the first page holds 100 rows, and one load-more brings the last 4.
        val sport = (1..104).map { obj(base, "Id" to 9000L + it, "Category" to "Sport", "Title" to "体育 $it") }
        serveArticles(sport)
        // the news API's answers as they reach the app: a second after a page, NewsManager prefetches the next one
        // into its cache, where the next load-more or pull finds it
        var answers = 0
        val check = ApiConfig.instance.responseBodyInterceptor
        // Counts every news answer, then calls the original interceptor so its decision to accept
        // or reject is unchanged.
        ApiConfig.instance.responseBodyInterceptor = { url, code, body, rsp -> answers++; check(url, code, body, rsp) }
        // Advances the main looper by one second so NewsManager's delayed prefetch fires, then
        // waits for one more answer.
        val aSecondOn = { val before = answers; shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); until { answers > before } }
        NewsManager.preloadRecommand() // as the app's start does: NewsManager's cache starts empty
        // Two answers arrive before the feed is built, so the preload's traffic does not mix with
        // the counts below.
        until { answers == 2 }

        val list = ListFragment.create(NewsCategoryType.Sport)
        host(list)
        val refresh = list.requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        val ids = { list.adapter.getData().mapNotNull { (it.data as? NewsArticleRowDTO)?.id } }
        // One load-more: let the prefetch in, scroll far past the end, check that a load-more
        // began, then wait for it to finish.
        val scrollToTheEnd = {
            aSecondOn()
            layOut(list.getRecycler()).scrollBy(0, 1_000_000)
            assertTrue(refresh.isLoading)
            until { !refresh.isLoading }
        }
        until { ids().size == 100 }
        // The first load-more brings rows 101 to 104; the second finds nothing more, so 104 rows
        // remain.
        scrollToTheEnd()
        scrollToTheEnd()
        // Sorted, since only the set of Ids is checked; equality also rules out a row shown twice.
        assertEquals(sport.map { it.l("Id") }, ids().sorted())

        // a pull: the next refresh's rows on top, starting with the first row the load-more brought
        val next = ids()[100]
        // next, at index 100, is the first row the load-more added.
        refresh.autoRefresh()
        // 204 is the 104 rows kept plus 100 from the pull, placed above them.
        until { ids().size == 204 }
        assertEquals(next, ids()[0])
    }

    @Test
    fun collectedArticleIsFoundInTheCollection() {
        // Opens article 2001 in the Social category; its title is asserted below.
        val detail = Robolectric.buildActivity(NewsInformationDetailActivity::class.java,
            Intent(app, NewsInformationDetailActivity::class.java)
                .putExtra(InformationDetailActivity.KEY_ID, 2001L).putExtra(InformationDetailActivity.KEY_TYPE, "Social")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = detail.findViewById<RecyclerView>(R.id.recycler)
        val adapter = recycler.adapter as CommonAdapter
        // the option row (collect, share) follows the article once it has loaded
        val optionIndex = { adapter.getData().indexOfFirst { it.layout(0, it.data, adapter.getData()) == R.layout.item_options } }
        // Each row is asked for its layout at position 0; the index stays -1 until the
        // item_options row exists.
        until { optionIndex() >= 0 }
        val article = adapter.getData()[optionIndex()].data as NewsArticleDetailsDTO
        assertEquals("社区图书角开放，居民捐书三千册", article.title)

        recycler.scrollToPosition(optionIndex())
        // The list is laid out again at its own bounds after the scroll, then idled, so the option
        // row has a bound view holder.
        recycler.layout(recycler.left, recycler.top, recycler.right, recycler.bottom)
        shadowOf(Looper.getMainLooper()).idle()
        recycler.findViewHolderForAdapterPosition(optionIndex())!!.itemView.findViewById<ViewGroup>(R.id.ll_news_collect).performClick()
        // performClick does not wait for the collect click's write, so until waits for
        // CollectionDb to report the article collected.
        until { CollectionDb.isArtCollected(article) }

        val collection = Robolectric.buildActivity(ArticleCollectionActivity::class.java).setup().get()
        val rows = (collection.findViewById<RecyclerView>(R.id.list_collection).adapter as CommonAdapter).getData()
        assertTrue(rows.map { (it.data as CollectionRowDTO).title }.contains("社区图书角开放，居民捐书三千册"))
    }

    @Test
    fun anArticleRemovedFromTheCollectionLeavesTheList() {
        // Built by hand with Ids 2006 and 2001 and collected straight into CollectionDb, without
        // the server.
        val kept = NewsArticleDetailsDTO(null, NewsCategoryType.Social, 2006L, "地铁新线路年底试运行", listOf("c"), null, null, null, null, 0, 0)
        val removed = NewsArticleDetailsDTO(null, NewsCategoryType.Social, 2001L, "社区图书角开放，居民捐书三千册", listOf("c"), null, null, null, null, 0, 0)
        CollectionDb.collectArt(kept)
        CollectionDb.collectArt(removed)
        // Waits until both articles read back as collected before the screen is built.
        until { CollectionDb.isArtCollected(kept) && CollectionDb.isArtCollected(removed) }

        val collection = Robolectric.buildActivity(ArticleCollectionActivity::class.java).setup().get()
        val list = collection.findViewById<RecyclerView>(R.id.list_collection)
        val titles = { (list.adapter as CommonAdapter).getData().map { (it.data as CollectionRowDTO).title } }
        // another thread's write is under way: the removal's delete waits for it, reads do not
        val writing = CountDownLatch(1)
        // writing opens once the other thread is inside its transaction; counting down written
        // ends that transaction, as does a 5-second timeout.
        val written = CountDownLatch(1)
        val writer = thread { AppDataBase.getInstance().runInTransaction(Runnable { writing.countDown(); written.await(5, TimeUnit.SECONDS) }) }
        // Blocks until the transaction has begun, so the click below meets it while it is still
        // open.
        writing.await()
        // titles() is read while the transaction is open, to find the removed row's position.
        layOut(list).findViewHolderForAdapterPosition(titles().indexOf(removed.title))!!.itemView
            .findViewById<View>(R.id.tv_cancel_collection).performClick()
        // Releases the writer so the waiting delete can run; join waits for that thread to end.
        written.countDown()
        writer.join()

        until { !CollectionDb.isArtCollected(removed) }
        // Idled after the delete so the list update posted to the main thread runs before the
        // titles are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(kept.title), titles())
    }

    @Test
    fun twoArticlesRemovedFromTheCollectionOneAfterTheOtherBothLeaveIt() {
        val arts = listOf(2001L to "社区图书角开放，居民捐书三千册", 2006L to "地铁新线路年底试运行", 2010L to "老街改造完工").map { (id, title) ->
            NewsArticleDetailsDTO(null, NewsCategoryType.Social, id, title, listOf("c"), null, null, null, null, 0, 0)
        }.associateBy { it.title }
        arts.values.forEach { CollectionDb.collectArt(it) }
        until { arts.values.all { CollectionDb.isArtCollected(it) } }

        val collection = Robolectric.buildActivity(ArticleCollectionActivity::class.java).setup().get()
        // Laid out once; both cancel views come from this single layout.
        val list = layOut(collection.findViewById(R.id.list_collection))
        val titles = { (list.adapter as CommonAdapter).getData().map { (it.data as CollectionRowDTO).title } }
        // The list's own order, used to name the rows at positions 0 and 2 that are removed.
        val order = titles()
        // Both views are taken before either click, so the second view is the row that sat at
        // position 2 before the first removal.
        val cancels = listOf(0, 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_cancel_collection) }
        // the second tap comes before the list is laid out again
        cancels.forEach { it.performClick() }

        // Both deletes must land, even though the second tap's row was found by its old position.
        until { !CollectionDb.isArtCollected(arts[order[0]]!!) && !CollectionDb.isArtCollected(arts[order[2]]!!) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(order[1]), titles())
        // The middle article is the only row left, and it stays collected.
        assertTrue(CollectionDb.isArtCollected(arts[order[1]]!!))
    }
}
