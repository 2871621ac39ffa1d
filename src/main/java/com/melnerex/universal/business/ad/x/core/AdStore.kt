/*
 * Gives a view of the shared per-class ad storage in ClassStore, scoped to the loader ids this
 * instance holds. Reads look up the store for the requested class and pass either the whole id
 * list or one loader id that must be in it, while the companion reads ignore ids entirely. put
 * wraps raw loader results into Ad records before storing them, and the remove and destroy calls
 * act on the same shared storage. Instance methods lock on the AdStore and companion ones on its
 * companion object.
 */
package com.melnerex.universal.business.ad.x.core

class AdStore(val ids: List<String>) {

    @Synchronized
    fun <T : Any> has(type: Class<T>): Boolean {
        return ClassStore.get(type).has(ids)
    }

    @Synchronized
    fun <T : Any> next(type: Class<T>): T? {
        return ClassStore.get(type).next(ids)
    }

    @Synchronized
    fun <T : Any> hasNext(type: Class<T>): Boolean {
        return ClassStore.get(type).hasNext(ids)
    }

    @Synchronized
    fun sizeOf(type: Class<*>): Int {
        return ClassStore.get(type).size(ids)
    }

    /**
     * Unlike the loader-specific get overloads, this count does not check that loaderId is in ids.
     */
    @Synchronized
    fun sizeOf(type: Class<*>, loaderId: String): Int {
        return ClassStore.get(type).size(loaderId)
    }

    @Synchronized
    fun <T : Any> get(type: Class<T>, count: Int): List<T> {
        return ClassStore.get(type).get(ids, count)
    }

    @Synchronized
    fun <T : Any> get(type: Class<T>, count: Int, filter: AdRule<T>): List<T> {
        return ClassStore.get(type).get(ids, count, filter)
    }

    @Synchronized
    fun <T : Any> get(type: Class<T>, loaderId: String, count: Int): List<T> {
        // A loader outside this store's ids yields nothing, even if ClassStore holds its ads.
        if (!ids.contains(loaderId)) {
            return emptyList()
        }
        return ClassStore.get(type).get(loaderId, count)
    }

    /** [get] by the ad type named as a type argument. */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> get(loaderId: String, count: Int, noinline filter: AdRule<T>): List<T> =
        get(T::class.java, loaderId, count, filter) as List<T>

    /** [get] by the ad type named as a type argument. */
    inline fun <reified T : Any> get(count: Int, noinline filter: AdRule<T>): List<T> =
        get(T::class.java, count, filter)

    @Synchronized
    fun <T : Any> get(type: Class<T>, loaderId: String, count: Int, filter: AdRule<T>): List<Any> {
        if (!ids.contains(loaderId)) {
            return emptyList()
        }
        return ClassStore.get(type).get(loaderId, count, filter)
    }

    /**
     * Wraps the loaded ads and stores them, skipping ads that were already deleted.
     */
    @Synchronized
    internal fun <T : Any> put(loader: AdLoader<T>, list: List<*>) {
        val id = loader.id()
        val store = ClassStore.get(loader.resultClass())
        // Nulls are dropped, each ad is keyed by loader.toUniqueId, and ads whose key ClassStore
        // has marked deleted are not stored.
        store.putSource(id, list.mapNotNull { it as? T }.map { Ad(id, loader.toUniqueId(it), it, loader.resultClass()) }.filterNot { ClassStore.hasDeleted(it.uniqueId) })
    }

    @Synchronized
    internal fun remove(loader: AdLoader<*>, list: List<Any>) {
        ClassStore.get(loader.resultClass()).remove(list)
    }

    @Synchronized
    internal fun remove(list: List<Any>) {
        ClassStore.remove(list)
    }

    internal fun destroy(type: Class<*>) {
        ClassStore.get(type).destroy()
    }

    companion object {

        /**
         * Spans every loader's ads of the type, with no id scoping.
         */
        @Synchronized
        fun <T : Any> getGlobal(type: Class<T>, count: Int): List<T> {
            return ClassStore.get(type).get(count)
        }

        @Synchronized
        fun <T : Any> getGlobal(type: Class<T>, count: Int, filter: AdRule<T>): List<T> {
            return ClassStore.get(type).get(count, filter)
        }
    }
}
