/*
 * Stores the channel list (id, name, type) through pdDao when AppDataBase is open, and otherwise
 * in the "pd" table through MySqlHelper. upData replaces the whole stored list. Unless force is
 * set, each incoming channel keeps the type stored earlier for the same id. getOnlineCategories
 * fetches categories, turns them into channels typed "0" and passes them to upData before calling
 * success. selectData reads back the channels of one type.
 */
package com.yj.kankanzhuan.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.parseList
import com.wj.ktutils.db.replace
import com.wj.ktutils.db.select
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.data.db.pd.Pd
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.widget.draglistview.ChannelMode
import news.client.enums.UserSexType
import news.client.models.NewsArticleCategoryDTO

/**
 * 面板频道数据源(已兼容旧排序)
 */
object ArtsPdDb {
    fun upData(channelMode: ArrayList<ChannelMode>, force: Boolean) {
        if (AppDataBase.isOpen) {
            val data = channelMode.map {
                Pd().apply {
                    // A channel with a null id throws here.
                    id = it.id!!
                    name = it.name
                    type = it.type
                }
            }
            // Example: stored id "3" with type "0" keeps "0", and an unseen id "7" gets "1". If
            // nothing is stored, every channel gets "1".
            if (!force) {
                val oldData = AppDataBase.getInstance().pdDao.pd
                data.forEach { channel->
                    val old = oldData.find { it.id == channel.id }
                    if(old!= null)
                        channel.type = old.type
                    else
                        channel.type = "1"
                }
            }
            // The old rows are removed before inserting, so ids missing from the new list
            // disappear.
            AppDataBase.getInstance().pdDao.clearData()
            AppDataBase.getInstance().pdDao.insert(data)
        } else {
            if (!force) {
                var stored = arrayListOf<ChannelMode>()
                MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                    select("pd").exec {
                        stored = parseList(ChannelMode()) as ArrayList<ChannelMode>
                    }
                }
                // Unlike the Room branch, an empty stored table leaves the incoming types
                // unchanged.
                if (stored.size > 0) {
                    channelMode.forEach { channel ->
                        channel.type = "1"
                        stored.forEach { old->
                            if (channel.id == old.id) {
                                channel.type = old.type
                            }
                        }
                    }
                }
            }
            // Deletes the table and then writes each channel with replace, so only the new list
            // remains.
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                delete("pd")
                channelMode.forEach {
                    replace("pd",
                            "name" to it.name,
                            "id" to it.id,
                            "type" to it.type
                    )
                }
            }
        }
    }

    fun selectData(type: String): MutableList<ChannelMode> {
        if (AppDataBase.isOpen) {
            return AppDataBase.getInstance().pdDao.selectData(type).map {
                ChannelMode().apply {
                    this.name = it.name
                    this.id = it.id
                    this.type = it.type
                }
            }.toMutableList()
        } else {
            return MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                // The type value is placed straight into the filter text.
                select("pd").whereArgs("type=$type").exec {
                    parseList(ChannelMode()) as ArrayList<ChannelMode>
                }
            }
        }
    }

    fun dataIsEmpty(): Boolean {
        // This always queries the Room DAO, whatever isOpen says, and treats a count of 0 or less
        // as empty.
        return AppDataBase.getInstance().pdDao.IsEmpty() <= 0
    }

    fun clearData() {
        if (AppDataBase.isOpen) {
            // The Room delete is queued on a background thread, while the legacy delete below runs
            // at once.
            runOnBackground {
                AppDataBase.getInstance().pdDao.clearData()
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                delete("pd")
            }
        }
    }

    fun getOnlineCategories(type: UserSexType, force: Boolean, success: () -> Unit) {
        NewsManager.getNewsCategories(type) {
            upData(ArrayList<ChannelMode>().apply {
                (it as List<NewsArticleCategoryDTO>).forEach {
                    this.add(ChannelMode().apply {
                        this.type = "0"
                        // The id is the key enum's ordinal as text. For example, the third
                        // constant gives "2".
                        this.id = it.key.ordinal.toString()
                        this.name = it.display
                    })
                }
            }, force)
            // success runs only after upData has finished, on whichever thread delivers the
            // categories.
            success.invoke()
        }

    }
}
