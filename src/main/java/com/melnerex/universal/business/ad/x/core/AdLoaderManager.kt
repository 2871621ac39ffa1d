/*
 * Keeps a per-page set of ad loader ids and drives their loading, deduplication and storage on one
 * shared single-thread dispatcher. Loaders and their LoaderInfo records live in companion maps
 * keyed by id, so every manager built for the same id shares them. A manager runs init on
 * construction, preload or load fills its AdStore, and get, remove, delete and destroy read or
 * clear it.
 */
package com.melnerex.universal.business.ad.x.core

import androidx.collection.ArrayMap
import com.melnerex.universal.business.ad.x.list.ListInsertManager
import com.melnerex.universal.extentions.Log
import java.util.Collections
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

/**
 *广告加载器的管理类，每个页面可以保存多个id
 */
class AdLoaderManager private constructor(
    private val ids: List<String>
) {

    private constructor(vararg loaders: String) : this(loaders.toList())

    /**
     * Runs before the `store` and hasPreload initializers below, so init() must not read them.
     */
    init {
        init()
    }

    /**
     * Runs on every construction, so each registered loader's init is called once for every
     * manager built over its id, with the shared LoaderInfo.
     */
    private fun init() {
        ids.forEach { id ->
            getLoader(id)?.let {
                val info = getOrCreateInfo(id)
                it.init(info)
                info.hasInit = true
            }
        }
    }

    /**
     * Built on first use, after init has finished.
     */
    private val store: AdStore by lazy {
        AdStore(ids)
    }

    /**
     * 转成插入列表
     */
    fun toListInsert() = ListInsertManager.create(this)

    /**
     * Tracked per instance, so a new manager from get(...) can preload the same ids again.
     */
    private var hasPreload: Boolean = false
    fun preload() {
        if (!enable) {
            return
        }
        if (hasPreload) {
            return
        }
        GlobalScope.launch(mDispatcher) {
            load(true)
        }
        hasPreload = true
    }

    /**
     * Loads the ids one after another in list order, skipping ids with no registered loader.
     */
    internal suspend fun load(isPreload: Boolean = false) {
        if (!enable) {
            return
        }
        ids.mapNotNull { id ->
            getLoader(id)
        }.forEach {
            load(it, isPreload)
        }
    }

    private suspend fun load(
        loader: AdLoader<*>,
        isPreload: Boolean = false
    ) {
        if (!enable) {
            return
        }
        val info = getInfo(loader.id()) ?: return
        // The isRequest flag stops a second request for the same id while one is still running.
        if (info.isRequest) {
            return
        }
        info.isPreload = isPreload

        // Returning here is the only way the recursive loop below ends while loading stays enabled
        // and the info exists.
        if (!loader.loadable(store, info)) {
            //清空重试次数
            info.currentRetryCount = 0
            return
        }

        info.isRequest = true
        info.currentRetryCount++
        info.requestCount++
        info.lastRetryTime = System.currentTimeMillis()

        // Items are deduplicated by unique id and the first one wins. Example: ids [a, a, b] keep
        // the first a and b. A failing toUniqueId maps to "", so all such items collapse into one.
        // An empty result stores nothing and doesn't count as a success.
        runCatching { loader.load(info) }.getOrNull()?.let { list ->
            list.mapIndexed { index, data ->
                data to runCatching {
                    @Suppress("UNCHECKED_CAST")
                    (loader as AdLoader<Any>).toUniqueId(data)
                }.getOrDefault("")
            }.distinctBy { (_, uniqueId) ->
                uniqueId
            }.map { (data, _) ->
                data
            }.takeIf {
                it.isNotEmpty()
            }
        }?.let { list ->
            info.totalSuccessCount++
            put(loader, list)
        }

        if (isPreload) {
            info.hasPreloaded = true
        }
        info.isRequest = false

        // Requests again straight away, so the counters keep rising until loadable refuses or
        // disable() is called.
        load(loader, isPreload)
    }

    @Synchronized
    private fun put(loader: AdLoader<*>, list: List<Any>) {
        store.put(loader, list)
    }

    internal fun remove(list: List<Any>) {
        store.remove(list)
    }

    fun get(validator: Validator) = ValidatorResult(this, store, validator)

    /**
     * 销毁所有广告
     */
    fun destroy(){
        ids.mapNotNull { id ->
            getLoader(id)
        }.forEach { loader ->
            loader.destroy()
            // Clears stored results by the loader's result class, not by id.
            store.destroy(loader.resultClass())
        }
    }

    companion object {

        /**
         * Every manager shares this single thread, so all preload, load and delete work runs in
         * sequence.
         */
        internal val mDispatcher: ExecutorCoroutineDispatcher by lazy {
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
        }

        /**
         * Shared across instances, so counters and flags for an id outlive any one manager.
         */
        private val infoMap: MutableMap<String, LoaderInfo> by lazy {
            Collections.synchronizedMap(ArrayMap<String, LoaderInfo>())
        }

        private val loaderMap: MutableMap<String, AdLoader<*>> by lazy {
            Collections.synchronizedMap(ArrayMap<String, AdLoader<*>>())
        }

        /**
         * 注册加载器，如果重复注册，则覆盖前面的注册
         */
        fun register(vararg loaders: AdLoader<*>) {
            loaders.forEach {
                loaderMap[it.id()] = it
            }
        }

        /**
         * Unlike the vararg form, this one skips ids that are blank or already registered instead
         * of overwriting them.
         */
        fun register(loaders: List<AdLoader<*>>) {
            loaders.filter { loader ->
                val id = loader.id()
                !loaderMap.containsKey(id) && !id.isBlank()
            }.forEach { loader ->
                loaderMap[loader.id()] = loader
            }
        }

        private fun getLoader(id: String) =
            loaderMap[id]

        /**
         * Returns every loader whose result class accepts the object, so one ad may match several
         * loaders.
         */
        private fun getLoader(data: Any) = loaderMap.values.filter { loader ->
            loader.resultClass().isInstance(data)
        }

        private fun getIds(data: Any): List<String> =
            getLoader(data).mapNotNull { loader ->
                @Suppress("UNCHECKED_CAST")
                (loader as AdLoader<Any>).toUniqueId(data)
            }.distinct()

        /**
         * Drops duplicates and any id that is unregistered or blank without any error, so the
         * manager may hold no ids at all.
         */
        operator fun get(vararg ids: String): AdLoaderManager {
            val id = ids.distinct().filter { id ->
                loaderMap.containsKey(id) && id.isNotBlank()
            }
            return AdLoaderManager(id)
        }

        @Synchronized
        fun preload(vararg ids: String) {
            GlobalScope.launch(mDispatcher) {
                get(*ids).preload()
            }
        }

        fun destroy(vararg ids: String) {
            get(*ids).destroy()
        }

        fun destroy(ids: List<String>) {
            destroy(*ids.toTypedArray())
        }

        @Synchronized
        private fun getOrCreateInfo(id: String): LoaderInfo {
            var info = infoMap[id]
            if (info == null) {
                info = LoaderInfo(id)
                infoMap[id] = info
            }
            return info
        }

        @Synchronized
        private fun getInfo(id: String) = infoMap[id]

        /**
         * Finds the unique ids of each ad from every matching loader and deletes each distinct id
         * from ClassStore once.
         */
        fun delete(vararg ads: Any) {
            GlobalScope.launch(mDispatcher) {
                ads.map { data ->
                    getIds(data)
                }.flatten().distinct().forEach { uid ->
                    Log.loge("delete Ad uniqueId=$uid")
                    ClassStore.delete(uid)
                }

            }
        }

        /**
         * Checked at the start of preload and at each load step, so disabling stops a running loop
         * before its next request.
         */
        internal var enable: Boolean = true

        fun enable(){
            enable = true
        }

        fun disable(){
            enable = false
        }

    }

}
