/*
 * Keeps the user's saved articles and videos in one local table through the collect DAO, keyed by
 * the item id as a string. Writes (saving, deleting, clearing) are handed to runOnBackground and
 * return at once. The reads selectArts, isArtCollected and isVideoCollected query on the calling
 * thread and return their result directly. Articles and videos share one row type: an article
 * stores its cover list as a JSON string in icon, while a video fills coverImg, the author fields
 * and durationStr.
 */
package com.yj.kankanzhuan.data.db

import android.text.TextUtils
import com.google.gson.Gson
import com.yj.kankanzhuan.data.mode.CollectionRowDTO
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.collect.Collect
import com.melnerex.universal.extentions.runOnBackground
import news.client.models.NewsArticleDetailsDTO
import news.client.models.VideoArticleRowDTO

object CollectionDb {

    fun collectArt(mode: NewsArticleDetailsDTO) {
        runOnBackground {
            AppDataBase.getInstance().collectDao.collect(Collect().apply {
                code = mode.id.toString()
                title = mode.title
                icon = Gson().newBuilder().disableHtmlEscaping().create().toJson(mode.coverImgs)
                readcount = mode.readCount.toString()
                publishTimeStr = mode.publishTimeStr
                timecode = System.currentTimeMillis() / 1000
            })
        }
    }


    fun collectVideo(mode: VideoArticleRowDTO) {
        runOnBackground {
            AppDataBase.getInstance().collectDao.collect(Collect().apply {
                code = mode.id.toString()
                title = mode.title
                coverImg = mode.coverImg
                authorName = mode.authorName
                authorHeaderImgUrl = mode.authorHeaderImgUrl
                publishTimeStr = mode.publishTimeStr
                durationStr = mode.durationStr
                timecode = System.currentTimeMillis() / 1000
            })
        }
    }

    /**
     * Runs on the caller's thread. Each row's code must be a numeric string because it is parsed
     * with toLong. Empty text fields become null.
     */
    fun selectArts(): List<CollectionRowDTO>? {
        return AppDataBase.getInstance().collectDao.queryCollect().map { mode ->
            CollectionRowDTO(
                id = mode.code.toLong(),
                title = mode.title,
                publishTime = null,
                // icon is stored as a JSON array; parse it back into a list of URLs
                coverImgs = if (!TextUtils.isEmpty(mode.icon) && mode.icon.length >= 2) {
                    // Gson writes coverImgs as a JSON array, so Gson reads it back as one.
                    Gson().fromJson(mode.icon, Array<String>::class.java)?.toList() ?: ArrayList()
                } else {
                    // An icon shorter than two characters cannot hold even an empty JSON array, so
                    // such rows get an empty cover list.
                    ArrayList()
                },
                publishTimeStr = if (!TextUtils.isEmpty(mode.publishTimeStr)) mode.publishTimeStr else null,
                coverImg = if (!TextUtils.isEmpty(mode.coverImg)) mode.coverImg else null,
                authorName = if (!TextUtils.isEmpty(mode.authorName)) mode.authorName else null,
                authorHeaderImgUrl = if (!TextUtils.isEmpty(mode.authorHeaderImgUrl)) mode.authorHeaderImgUrl else null,
                durationStr = if (!TextUtils.isEmpty(mode.durationStr)) mode.durationStr else null,
                readCount = if (!TextUtils.isEmpty(mode.readcount)) mode.readcount.toLong() else 0,
                commentCount = 0
            )
        }
    }


    fun deleteArt(mode: NewsArticleDetailsDTO) {
        runOnBackground {
            AppDataBase.getInstance().collectDao.delete(mode.id.toString())
        }
    }

    fun emptyCollectedList() {
        runOnBackground {
            AppDataBase.getInstance().collectDao.empty()
        }

    }

    /**
     * Same delete as the DTO overload, for callers holding only the id; both match on the id's
     * string form.
     */
    fun deleteArt(id: Long) {
        runOnBackground {
            AppDataBase.getInstance().collectDao.delete(id.toString())
        }

    }

    fun deleteCollectedVideo(mode: VideoArticleRowDTO) {
        runOnBackground {
            AppDataBase.getInstance().collectDao.delete(mode.id.toString())
        }
    }

    fun isArtCollected(mode: NewsArticleDetailsDTO): Boolean {
        return AppDataBase.getInstance().collectDao.isCollected(mode.id.toString())
    }

    fun isVideoCollected(mode: VideoArticleRowDTO): Boolean {
        return AppDataBase.getInstance().collectDao.isCollected(mode.id.toString())
    }
}
