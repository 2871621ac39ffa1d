/*
 * Keeps a local table of game categories, each with an id, name and type, in one of two stores:
 * the AppDataBase game DAO when AppDataBase.isOpen is true, otherwise a "game" table reached
 * through MySqlHelper. getOnlineCategories fetches categories from GameListModel, turns them into
 * ChannelMode entries and hands them to upData. Unless forced, upData carries over the stored
 * types, then wipes the store and rewrites it. selectData reads back the entries of one type, and
 * clearData empties whichever store is active.
 */
package com.melnerex.desktop.data.db

import android.annotation.SuppressLint
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.parseList
import com.wj.ktutils.db.replace
import com.wj.ktutils.db.select
import com.yj.kankanzhuan.data.db.MySqlHelper
import com.melnerex.client2.models.enums.GameListType
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.GlobalSetting
import com.melnerex.desktop.data.db.game.Game
import com.melnerex.desktop.mvp.model.GameListModel
import com.melnerex.universal.extentions.loge
import com.melnerex.universal.extentions.observeIO
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.extentions.subscribeIO
import com.melnerex.universal.extentions.toObservable
import com.melnerex.universal.manager.ActivityStackManager
import com.melnerex.universal.widget.draglistview.ChannelMode
import java.util.concurrent.TimeUnit

/**
 * 游戏配置数据类: 存取分类数据
 */
object GamesPdDb {

    /**
     * Source of the online category list read by getOnlineCategories.
     */
    private val model = GameListModel()
    private const val timeOutTime = 10L

    /**
     * 更新分类数据
     */
    fun upData(channelMode: ArrayList<ChannelMode>, force: Boolean) {
        if (AppDataBase.isOpen) {
            val dataList: MutableList<Game> = arrayListOf()
            channelMode.forEach {
                val game = Game()
                // id!! throws if any ChannelMode has a null id, which aborts before the table is
                // touched.
                game.id = it.id!!
                game.name = it.name
                game.type = it.type
                dataList.add(game)
            }
            // 不强制更新时从数据库中查询数据并进行匹配
            if (!force) {
                with(AppDataBase.getInstance().gameDao) {
                    // When not forced, each new entry takes the stored type of the row with the
                    // same id, or "1" if there is none. For example, stored id "2" with type "0"
                    // keeps "0", while a new id "5" gets "1".
                    val temp = pd
                    dataList.forEach { game ->
                        game.type = temp.find { it.id == game.id }?.type ?: "1"
                    }
                }
            }
            // Clearing before inserting makes the table hold exactly the new list, so rows whose
            // ids are absent from it are dropped.
            with(AppDataBase.getInstance()) {
                gameDao.clearData()
                gameDao.insert(dataList)
            }
        } else {
            // 不强制更新时从数据库中查询数据并进行匹配
            if (!force) {
                // This path changes the caller's ChannelMode objects in place, and only when the
                // table already has rows. With an empty table the incoming types are kept as
                // given, whereas the DAO path defaults them to "1".
                MySqlHelper.getInstance(ActivityStackManager.applicationContext).use {
                    val pd = arrayListOf<ChannelMode>()
                    select("game").exec {
                        parseList(ChannelMode()).let {
                            pd.addAll(it as ArrayList<ChannelMode>)
                        }
                    }
                    if (pd.size > 0) {
                        channelMode.forEach { curr ->
                            curr.type = "1"
                            pd.forEach { old ->
                                if (curr.id.equals(old.id)) curr.type = old.type
                            }
                        }
                    }
                }
            }

            // Every row is deleted and each entry is then written with replace, so the table ends
            // up holding exactly channelMode.
            MySqlHelper.getInstance(ActivityStackManager.applicationContext).use {
                delete("game")
                channelMode.forEach { pair ->
                    replace("game", "name" to pair.name, "id" to pair.id, "type" to pair.type)
                }
            }
        }
    }

    /**
     * 查询指定类型的分类数据
     */
    fun selectData(type: String): List<ChannelMode> {
        // Both branches return new ChannelMode objects built from the rows whose type equals the
        // argument.
        return if (AppDataBase.isOpen) {
            with(AppDataBase.getInstance()) {
                gameDao.selectData(type).map {
                    return@map ChannelMode().apply {
                        this.name = it.name
                        this.id = it.id
                        this.type = it.type
                    }
                }.toMutableList()
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.applicationContext).use {
                select("game").whereArgs("type={type}", "type" to type).exec {
                    parseList(ChannelMode()) as ArrayList<ChannelMode>
                }
            }
        }
    }

    /**
     * 分类数据是否为空
     */
    fun dataIsEmpty(): Boolean {
        // Always queries the AppDataBase DAO, and returns true when IsEmpty gives zero or less.
        return AppDataBase.getInstance().gameDao.IsEmpty() <= 0
    }

    fun clearData() {
        if (AppDataBase.isOpen)
            // The DAO clear runs on a background thread and may not have finished when this
            // returns, while the MySqlHelper delete below runs on the calling thread.
            runOnBackground {
                AppDataBase.getInstance().gameDao.clearData()
            }
        else
            MySqlHelper.getInstance(ActivityStackManager.applicationContext).use {
                delete("game")
            }
    }

    /**
     * If no result comes within timeOutTime seconds, an empty list is passed on instead, and
     * the stored categories are left as they are.
     */
    @SuppressLint("CheckResult")
    fun getOnlineCategories(force: Boolean, success: () -> Unit) {
        // Sentinel list: the subscriber compares by identity, so only this exact instance marks a
        // timeout.
        val timedOut = arrayListOf<ChannelMode>()
        model.getGameListType()
                .observeIO()
                .doOnError { loge(it) }
                .flatMap {
                    // Each emitted map becomes one list, and every entry gets type "0" and its
                    // enum ordinal as id, e.g. ordinal 3 gives "3". bean!! throws if bean is null,
                    // which ends in the error handler.
                    val list = arrayListOf<ChannelMode>()
                    it.forEach { entry ->
                        list += if (GlobalSetting.bean!!.gameListType != 0 && entry.key == GameListType.Entrance)
                            ChannelMode().apply {
                                type = "0"
                                id = entry.key.ordinal.toString()
                                name = "我玩的"
                            }
                        else
                            ChannelMode().apply {
                                type = "0"
                                id = entry.key.ordinal.toString()
                                name = entry.display
                            }
                    }
                    list.toObservable()
                }
                .timeout(timeOutTime, TimeUnit.SECONDS, timedOut.toObservable())
                .subscribeIO()
                .subscribe({
                    // success runs after a normal result and after a timeout, but not when the
                    // stream fails.
                    if (it !== timedOut) upData(it, force)
                    success()
                }, {
                    loge(it)
                })
    }
}
