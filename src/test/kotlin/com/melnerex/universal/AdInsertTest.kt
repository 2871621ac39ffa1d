/*
 * Tests inserting ads into a list and handing stored ads out in turn, using loaders registered on
 * AdLoaderManager under their own ids whose ads are proxies of TTNativeExpressAd. After a manager
 * has loaded, toListInsert().insert(inserter).convert(rows) lets the inserter decide at each
 * position whether to insert, turns ad data into Row items and checks them with
 * ShortVideoValidator.DEFAULT. The second test reads the loaded ads back through an AdStore built
 * from the loader id.
 */
package com.melnerex.universal

import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.melnerex.universal.business.ad.module.channel.shortvideo.list.validator.ShortVideoValidator
import com.melnerex.universal.business.ad.x.core.AdItemTransformer
import com.melnerex.universal.business.ad.x.core.AdLoader
import com.melnerex.universal.business.ad.x.core.AdLoaderManager
import com.melnerex.universal.business.ad.x.core.AdStore
import com.melnerex.universal.business.ad.x.core.LoaderInfo
import com.melnerex.universal.business.ad.x.list.InsertInfo
import com.melnerex.universal.business.ad.x.list.Inserter
import com.melnerex.universal.recyclerview.holder.CommonViewHolder
import com.melnerex.universal.recyclerview.item.base.BaseItem
import com.melnerex.universal.recyclerview.item.base.BaseItemWrapper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class AdInsertTest {

    /**
     * toString returns the given name so asserts can tell ads apart; hashCode and equals go by
     * identity, so two ads with the same name still differ; any other call returns null.
     */
    private fun ad(name: String) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TTNativeExpressAd::class.java)) { proxy, method, args ->
        when (method.name) {
            "toString" -> name
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            else -> null
        }
    } as TTNativeExpressAd

    /** Three ads on the first load, then no more loads once three are stored. */
    private inner class Loader(private val id: String = "insert_test") : AdLoader<TTNativeExpressAd> {
        override fun id() = id
        override fun resultClass() = TTNativeExpressAd::class.java
        override fun init(info: LoaderInfo) {}
        /**
         * True only when no request has been made and none is running, so load runs at most once
         * for each loader.
         */
        override suspend fun loadable(store: AdStore, loaderInfo: LoaderInfo) =
            loaderInfo.requestCount == 0 && !loaderInfo.isRequest
        /**
         * Each call builds three new proxies.
         */
        override suspend fun load(info: LoaderInfo) = listOf(ad("a"), ad("b"), ad("c"))
        override fun destroy() {}
    }

    /**
     * One item type for both rows and ads: the space layout, with nothing bound.
     */
    private object Row : BaseItem {
        override fun layout(position: Int, data: Any?, source: List<BaseItem>) = R.layout.space
        override fun bindData(adapter: RecyclerView.Adapter<*>, holder: CommonViewHolder, data: Any?, position: Int, source: List<BaseItem>, payloads: List<Any>) {}
    }

    @Test
    fun adsGoAfterEverySecondRowEachAdOnce() {
        // Each test registers its own id, "insert_test" here and "next_test" below, so the two
        // loaders' ads do not mix.
        AdLoaderManager.register(Loader())
        val manager = AdLoaderManager.get("insert_test")
        runBlocking { manager.load() }
        val inserter = object : Inserter {
            override fun getTransformer(insertInfo: InsertInfo) = object : AdItemTransformer {
                override fun toItem(data: List<Any>) = BaseItemWrapper.wrap(data, Row)
            }
            override fun getValidator(insertInfo: InsertInfo) = ShortVideoValidator.DEFAULT
            // Inserts at odd indexes where nothing is inserted yet; with rows r0 to r3 this gives
            // r0, r1, ad, r2, r3, ad, the order asserted below.
            override fun shouldInsert(insertInfo: InsertInfo) = insertInfo.index % 2 == 1 && insertInfo.insertedCount == 0
        }
        val rows = BaseItemWrapper.wrap(listOf("r0", "r1", "r2", "r3"), Row)

        val list = manager.toListInsert().insert(inserter).convert(rows)

        assertEquals(6, list.size)
        assertEquals(listOf("r0", "r1", "r2", "r3"), list.filter { it.data is String }.map { it.data })
        assertEquals(listOf(2, 5), list.indices.filter { list[it].data is TTNativeExpressAd })
        // Different objects prove the two inserted ads are not the same ad twice.
        assertNotSame(list[2].data, list[5].data)
    }

    @Test
    fun nextTakesTheStoredAdsInTurn() {
        AdLoaderManager.register(Loader("next_test"))
        runBlocking { AdLoaderManager.get("next_test").load() }
        val store = AdStore(listOf("next_test"))

        // Four takes from three stored ads: the fourth wraps back to the first.
        val taken = List(4) { store.next(TTNativeExpressAd::class.java).toString() }

        assertEquals(listOf("a", "b", "c", "a"), taken)
    }
}
