/*
 * Stores loaded ads of type T and hands them out by loader id. The companion keeps one store per
 * Class in a synchronized map and records deleted ids in the "adDeleteIds" preferences. Each store
 * holds a flat list of every ad and a list for each loader id, and putSource fills both. The next
 * overloads hand out ads in turn, wrapping at the end. The get overloads return exactly the
 * requested count or an empty list, and remove drops matching ads from both lists.
 */
package com.melnerex.universal.business.ad.x.core

import android.content.Context
import androidx.collection.ArrayMap
import com.melnerex.universal.extentions.Log
import com.melnerex.universal.manager.ActivityStackManager
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

class ClassStore<T : Any> private constructor(val type: Class<T>) {

    companion object {

        /**
         * Acts as a set of deleted ids: only whether a key exists matters, and hasDeleted never
         * reads the stored value.
         */
        private val sp by lazy {
            ActivityStackManager.getApplication().getSharedPreferences("adDeleteIds", Context.MODE_PRIVATE)
        }

        private val storeMap by lazy {
            Collections.synchronizedMap(ArrayMap<Class<*>, ClassStore<*>>())
        }

        internal fun delete(id: String) {
            sp.edit().putString(id, "").apply()
        }

        internal fun hasDeleted(id: String): Boolean {
            return sp.getString(id, null) != null
        }

        /**
         * Each entry is built from its own key, so the cast gives a store for the requested type;
         * repeated calls for one Class return the same instance until destroy clears the map.
         */
        internal fun <T : Any> get(type: Class<T>): ClassStore<T> {
            return storeMap.getOrPut(type) {
                ClassStore(type)
            } as ClassStore<T>
        }


        internal fun destroy() {
            storeMap.clear()
        }

        /**
         *  移除广告
         */
        internal fun remove(list: List<*>) {
            // Removes the given ad objects from the stores of every type.
            storeMap.values.forEach {
                it.remove(list)
            }
        }
    }

    /**
     * Turn cursor for next(ids); next(id) also updates it, so mixing the two overloads shifts
     * where next(ids) continues.
     */
    private var currentAd: Ad<T>? = null

    private val currentAdMap by lazy {
        Collections.synchronizedMap(ArrayMap<String, Ad<T>>())
    }

    private val dataMap by lazy {
        Collections.synchronizedMap(ArrayMap<String, CopyOnWriteArrayList<Ad<T>>>())
    }

    /**
     * Holds every ad from all loader ids once each, in insertion order; the get overloads without
     * ids read from it.
     */
    private val data by lazy {
        CopyOnWriteArrayList<Ad<T>>()
    }

    /**
     *  获取原始广告源
     */
    internal fun getSource(id: String): List<Ad<T>> {
        return dataMap[id] ?: emptyList()
    }


    /**
     *  填充广告
     */
    internal fun putSource(id: String, source: List<Ad<T>>) {
        // An existing loader list gains only ads it lacks, while a new list copies source as
        // given, so duplicates inside one source stay in the new list but are skipped in data.
        val list = dataMap[id]
        if (list != null) {
            data.addAllAbsent(source)
            list.addAllAbsent(source)
        } else {
            data.addAllAbsent(source)
            dataMap[id] = CopyOnWriteArrayList(source)
        }
        Log.loge("loaderId=$id,仓库中广告数量为：${size(id)}")
    }

    internal fun hasNext(ids: List<String>): Boolean {
        return getAds(ids).isNotEmpty()
    }

    /**
     * Builds a fresh merged copy on each call, in the order of ids, keeping only the first copy of
     * an ad listed under several ids.
     */
    private fun getAds(ids: List<String>): List<Ad<T>> {
        val list = CopyOnWriteArrayList<Ad<T>>()
        ids.forEach {
            val loaderAds = dataMap[it]
            if (loaderAds != null) {
                list.addAllAbsent(loaderAds)
            }
        }
        return list
    }

    internal fun has(ids: List<String>): Boolean {
        return hasNext(ids)
    }

    internal fun hasNext(id: String): Boolean {
        val list = dataMap[id]
        return list != null && list.size > 0
    }

    /**
     *  根据ids获取广告源
     */
    internal fun next(ids: List<String>): T? {
        if (!hasNext(ids)) return null
        val ads = getAds(ids)
        // Example: merged [a, b, c] with currentAd b gives c, and currentAd c wraps to a. If
        // currentAd is null or not in the merged list, for example after remove, the turn starts
        // again at a.
        val ad = if (currentAd == null) {
            ads[0]
        } else {
            val index = ads.indexOf(currentAd)
            if (index >= 0) {
                val newIndex = index + 1
                ads[if (newIndex >= ads.size) 0 else newIndex]
            } else {
                ads[0]
            }
        }
        currentAd = ad
        // Stored under the ad's own loaderId so that a later next(id) for that loader continues
        // after it.
        currentAdMap[ad.loaderId] = ad
        return ad.ad
    }

    internal fun next(id: String): T? {
        val source = dataMap[id] ?: return null
        if (source.isEmpty()) return null
        // Each loader id has its own cursor, independent of the ids-based one.
        val ad = currentAdMap[id]
        val nextAd = if (ad == null) {
            source[0]
        } else {
            val index = source.indexOf(ad)
            if (index >= 0) {
                val newIndex = index + 1
                source[if (newIndex >= source.size) 0 else newIndex]
            } else {
                source[0]
            }
        }
        currentAd = nextAd
        currentAdMap[id] = nextAd
        return nextAd.ad
    }


    internal fun size(ids: List<String>): Int {
        return getAds(ids).size
    }

    internal fun size(id: String): Int {
        return dataMap[id]?.size ?: 0
    }


    internal fun get(count: Int): List<T> {
        // All or nothing: with 3 ads and count 5 the result is empty; with count 3 it is the first
        // 3 ads.
        if (data.size < count) return emptyList()
        return data.subList(0, count).map { it.ad }
    }


    internal fun destroy() {
        data.clear()
        dataMap.clear()
    }

    internal fun get(count: Int, filter: ClassStore<T>.(Ad<T>) -> Boolean): List<T> {
        // The filter runs with this store as receiver, so it can call store methods such as size.
        // Fewer than count matches gives an empty list.
        val list = data.filter { this.filter(it) }.take(count)
        if (list.size < count) return emptyList()
        return list.map { it.ad }
    }

    internal fun get(ids: List<String>, count: Int, filter: ClassStore<T>.(Ad<T>) -> Boolean): List<T> {
        val data = getAds(ids)
        val list = data.filter { this.filter(it) }.take(count)
        if (list.size < count) return emptyList()
        return list.map { it.ad }
    }

    internal fun get(id: String, count: Int): List<T> {
        val data = dataMap[id] ?: return emptyList()
        if (data.size < count) return emptyList()
        return data.subList(0, count).map { it.ad }
    }

    internal fun get(ids: List<String>, count: Int): List<T> {
        val data = getAds(ids)
        if (data.size < count) return emptyList()
        return data.subList(0, count).map { it.ad }
    }


    internal fun get(id: String, count: Int, filter: ClassStore<T>.(Ad<T>) -> Boolean): List<T> {
        val data = dataMap[id] ?: return emptyList()
        val list = data.filter { this.filter(it) }.take(count)
        if (list.size < count) return emptyList()
        return list.map { it.ad }
    }

    /**
     * Like destroy, this empties only the ad lists; currentAd and currentAdMap stay set, so the
     * next call to next falls back to the first ad.
     */
    internal fun clear() {
        data.clear()
        dataMap.clear()
    }

    /**
     * 删除广告
     */
    internal fun remove(list: List<*>) {
        // Matches on the ad payload, then removes each match from its own loader list by its
        // loaderId.
        val remove = data.filter { list.contains(it.ad) }
        data.removeAll(remove)
        remove.forEach {
            dataMap[it.loaderId]?.remove(it)
        }
    }


}
