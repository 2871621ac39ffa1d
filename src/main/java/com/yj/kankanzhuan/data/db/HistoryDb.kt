/*
 * Records articles the user has read and returns their ids, dropping entries older than seven days
 * each time the ids are read.
 */
package com.yj.kankanzhuan.data.db

import com.google.gson.Gson
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.art.Art
import com.melnerex.universal.extentions.runOnBackground
import news.client.models.NewsArticleRowDTO

object HistoryDb {


    fun insertArt(mode: NewsArticleRowDTO) {
        runOnBackground {
            AppDataBase.getInstance().artDao.insertArts(Art().apply {
                code = mode.id.toString()
                title = mode.title
                icon = Gson().toJson(mode.coverImgs)
                readcount = mode.readCount.toString()
                timecode = System.currentTimeMillis() / 1000
            })
        }
    }


    fun selectArtIds(): List<Long>? {
        var mList: List<Long>? = null
        //将7天前的记录置空
        val today = System.currentTimeMillis() / 1000 / 24 / 3600 * 24 * 3600
        var last7Day = today - 7 * 24 * 3600

        // The purge and the select share one transaction, so the returned ids exclude the rows the
        // purge removes; this runs on the caller's thread.
        AppDataBase.getInstance().runInTransaction {
            AppDataBase.getInstance().artDao.clearCache(last7Day)

            val ids = AppDataBase.getInstance().artDao.selectArtIds()
            mList = ids.map { it -> it.toLong() }

        }

        return mList
    }

}
