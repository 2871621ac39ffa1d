/*
 * Hands out ads that a Validator picks from an AdStore, as a raw list, as views attached to a
 * parent, or as list items. Each path returns nothing while AdLoaderManager.enable is off, and
 * otherwise asks the manager to load more ads on AdLoaderManager.mDispatcher after the picked ones
 * are used.
 */
package com.melnerex.universal.business.ad.x.core

import android.view.ViewGroup
import com.melnerex.universal.recyclerview.item.base.BaseItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ValidatorResult internal constructor(
    private val manager: AdLoaderManager,
    private val store: AdStore,
    private val validator: Validator
) {

    /**
     * The ads are returned at once, while removing them and reloading run later in the background
     * on mDispatcher.
     */
    fun getAd(): List<Any> {

        if (!AdLoaderManager.enable) return emptyList()

        val list = validator.validate(store)

        GlobalScope.launch(AdLoaderManager.mDispatcher) {
            manager.remove(list)
            manager.load()
        }

        return list

    }

    fun attachToView(transformer: AdViewTransformer, parent: ViewGroup) {
        GlobalScope.launch(AdLoaderManager.mDispatcher) {

            // Validation runs off the main thread here, and when ads are disabled the transformer
            // still receives an empty list.
            val list = if (AdLoaderManager.enable) validator.validate(store)
            else emptyList()

            // views may only be touched on the main thread
            withContext(Dispatchers.Main) {
                transformer.attachToView(list, parent)
            }

            manager.remove(list)
            manager.load()
        }
    }

    fun toItem(transformer: AdItemTransformer): List<BaseItem> {

        if (!AdLoaderManager.enable) return emptyList()

        val list = validator.validate(store)

        val items = transformer.toItem(list)

        // Ads are removed only if the transformer produced items, so unused ads stay for a later
        // call, yet a load is started either way.
        if (items.isNotEmpty()) {

            manager.remove(list)

        }

        GlobalScope.launch(AdLoaderManager.mDispatcher) {

            manager.load()

        }

        return items

    }

}
