/*
 * Saves the list of video channels and reads it back by type. It uses the AppDataBase DAO when
 * that database is open and the MySqlHelper table "video" otherwise. getOnlineCategories fetches
 * categories through NewsManager, turns them into ChannelMode items and passes them to upData.
 * upData then replaces every stored row. Both stores keep the same three columns: name, id and
 * type.
 */
package com.yj.kankanzhuan.data.db

import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.NewsManager
import com.melnerex.desktop.data.db.video.Video
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.widget.draglistview.ChannelMode
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.parseList
import com.wj.ktutils.db.replace
import com.wj.ktutils.db.select
import news.client.enums.UserSexType
import news.client.models.VideoArticleCategoryDTO

object VideoDb {
    fun upData(channelMode: ArrayList<ChannelMode>, force: Boolean) {
        if (AppDataBase.isOpen) {
            val list = channelMode.map {
                Video().apply {
                    // A null channel id throws here, so every entry must carry an id.
                    id = it.id!!
                    name = it.name
                    type = it.type
                }
            }
            if (!force) {
                // Keep the stored type of known channels; unknown channels get "1"
                val data = AppDataBase.getInstance().videoDao.queryVideos()
                list.forEach {
                    it.type = data.firstOrNull { data -> data.id == it.id }?.type ?: "1"
                }
            }
            AppDataBase.getInstance().videoDao.clearData()
            AppDataBase.getInstance().videoDao.insert(list)
        } else {
            if (!force) {
                var data: ArrayList<ChannelMode> = ArrayList()
                MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                    select("video").exec {
                        data = parseList(ChannelMode()) as ArrayList<ChannelMode>
                    }
                }
                // Unlike the AppDataBase branch, an empty table leaves the incoming types
                // unchanged. Otherwise each channel takes the type of the last stored row with the
                // same id, or "1" when none matches.
                if (data.size > 0) {
                    channelMode.forEach { mode ->
                        mode.type = "1"
                        for (channel in data) {
                            if (mode.id.equals(channel.id)) {
                                mode.type = channel.type
                            }
                        }
                    }
                }
            }
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                // Deleting first makes the write a full replacement, so channels missing from the
                // new list are dropped.
                delete("video")
                channelMode.forEach { mode ->
                    replace(
                        "video",
                        "name" to mode.name,
                        "id" to mode.id,
                        "type" to mode.type
                    )
                }
            }
        }
    }

    fun selectData(type: String): List<ChannelMode> {
        return if (AppDataBase.isOpen) {
            // Only channels whose stored type equals the argument are returned, mapped back to
            // ChannelMode.
            AppDataBase.getInstance().videoDao.selectData(type).map {
                ChannelMode().apply {
                    name = it.name
                    id = it.id
                    this.type = it.type
                }
            }
        } else {
            var data: ArrayList<ChannelMode> = ArrayList()
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select("video")
                    .whereArgs("type = {type}", "type" to type)
                    .exec {
                        data = parseList(ChannelMode()) as ArrayList<ChannelMode>
                    }

            }
            return data
        }
    }

    fun clearData() {
        if (AppDataBase.isOpen) {
            // Here the clear runs in the background and may not be finished when this returns; the
            // other branch clears before returning.
            runOnBackground {
                AppDataBase.getInstance().videoDao.clearData()
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                delete("video")
            }
        }
    }

    fun getOnlineCategories(type: UserSexType, force: Boolean, success: () -> Unit) {
        NewsManager.getVideoCategories(type) {
            val data = ArrayList<ChannelMode>()
            (it as List<VideoArticleCategoryDTO>).forEach { v ->
                val mode = ChannelMode()
                // Fetched channels start as type "0". With force false, upData replaces this with
                // the stored type, or "1" for a new id: a stored id "3" of type "0" stays "0",
                // while an unseen id "5" becomes "1".
                mode.type = "0"
                // The id is the ordinal of the category key, so stored ids follow the enum's
                // declaration order.
                mode.id = v.key.ordinal.toString()
                mode.name = v.display
                data.add(mode)
            }
            upData(data, force)
            // Runs only after upData has finished, so the callback sees the new list.
            success.invoke()
        }
    }
}
