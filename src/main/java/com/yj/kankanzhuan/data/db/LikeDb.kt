/*
 * Records, removes and checks "liked" marks for news articles and video rows, keyed by the item's
 * id as text. Each method picks one of two stores. If AppDataBase is open, it goes through
 * likedDao, with writes wrapped in runOnBackground. Otherwise it uses MySqlHelper with the select,
 * insert and delete helpers on LIKE_TABLE.
 */
package com.yj.kankanzhuan.data.db

import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.liked.Liked
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.manager.ActivityStackManager
import news.client.models.NewsArticleDetailsDTO
import news.client.models.VideoArticleRowDTO

object LikeDb {
    /**
     * Table name used only by the MySqlHelper branch.
     */
    val LIKE_TABLE = "like"

    /**
     * Column holding the item id in the MySqlHelper branch, matched by a where clause built as
     * likeId='<id>'.
     */
    val LIKE_ID = "likeId"

    /**
     * 保存收藏数据
     */
    fun saveLikeArt(mode: NewsArticleDetailsDTO) {
        // This check is repeated in every method, so the open state at call time decides which
        // store is written.
        if (AppDataBase.isOpen) {
            runOnBackground {
                AppDataBase.getInstance().likedDao.insert(Liked().apply {
                    likeId = mode.id.toString()
                })
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                // Only this branch checks for an existing row before inserting. For id 42 the
                // clause is likeId='42', and the insert runs only when count is 0.
                select(LIKE_TABLE).whereArgs("${LIKE_ID}='${mode.id}'").exec {
                    if (count <= 0) {
                        insert(LIKE_TABLE, LIKE_ID to mode.id)
                    }
                }
            }
        }
    }

    /**
     * 保存收藏数据
     */
    fun saveLikeVideo(mode: VideoArticleRowDTO) {
        if (AppDataBase.isOpen) {
            runOnBackground {
                // Articles and videos share the same key space, so an article and a video with
                // equal ids map to one liked record.
                AppDataBase.getInstance().likedDao.insert(Liked().apply {
                    likeId = mode.id.toString()
                })
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select(LIKE_TABLE).whereArgs("${LIKE_ID}='${mode.id}'").exec {
                    if (count <= 0) {
                        insert(LIKE_TABLE, LIKE_ID to mode.id)
                    }
                }
            }
        }
    }

    /**
     * 根据id删除收藏数据
     */
    fun deleteLikeArts(mode: NewsArticleDetailsDTO) {
        if (AppDataBase.isOpen) {
            runOnBackground {
                AppDataBase.getInstance().likedDao.delete(mode.id.toString())
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                // The delete uses the same where clause, so every row matching the id is removed.
                delete(LIKE_TABLE, "${LIKE_ID}='${mode.id}'")
            }
        }
    }

    /**
     * 根据id删除收藏数据
     */
    fun deleteLikeVideo(mode: VideoArticleRowDTO) {
        if (AppDataBase.isOpen) {
            runOnBackground {
                AppDataBase.getInstance().likedDao.delete(mode.id.toString())
            }
        } else {
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                delete(LIKE_TABLE, "${LIKE_ID}='${mode.id}'")
            }
        }
    }

    /**
     * 是否收藏过
     */
    fun isLikeArt(mode: NewsArticleDetailsDTO): Boolean {
        if (AppDataBase.isOpen) {
            // Unlike the writes, this query is not wrapped in runOnBackground, and its result is
            // returned directly.
            return AppDataBase.getInstance().likedDao.hasRecord(mode.id.toString())
        } else {
            // Starts false and is set from the row count inside exec. A count of 0 gives false,
            // and 1 or more gives true.
            var exists = false
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select(LIKE_TABLE).whereArgs("${LIKE_ID}='${mode.id}'").exec {
                    exists = count > 0
                }
            }
            return exists
        }
    }

    /**
     * 是否收藏过
     */
    fun isLikeVideo(mode: VideoArticleRowDTO): Boolean {
        if (AppDataBase.isOpen) {
            return AppDataBase.getInstance().likedDao.hasRecord(mode.id.toString())
        } else {
            // Same count test as the article check, using the video's id.
            var exists = false
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select(LIKE_TABLE).whereArgs("${LIKE_ID}='${mode.id}'").exec {
                    exists = count > 0
                }
            }
            return exists
        }
    }
}
