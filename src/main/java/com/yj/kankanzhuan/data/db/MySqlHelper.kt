/*
 * Keeps one SQLite helper per process, and its onCreate builds every local table: article and
 * collected-item records keyed by code, channel lists, reward and advert counters, removed-ad ids
 * and liked ids. Callers get it through getInstance, which keeps only the application context, so
 * no activity is held. destory closes it, and the next getInstance call then opens a fresh helper.
 * The base helper gets version 9, and a rise in that number leads into onUpgrade, which reruns
 * onCreate.
 */
package com.yj.kankanzhuan.data.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.wj.ktutils.db.INTEGER
import com.wj.ktutils.db.ManagedSQLiteOpenHelper
import com.wj.ktutils.db.PRIMARY_KEY
import com.wj.ktutils.db.TEXT
import com.wj.ktutils.db.createTable
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.yshx.wukong.R
import com.melnerex.universal.extentions.getString

class MySqlHelper(ctx: Context): ManagedSQLiteOpenHelper(ctx, getString(R.string.sql_name), null, 9) {
    companion object {
        private var instance: MySqlHelper? = null

        /**
         * Synchronized on the companion, so two threads calling at once cannot each build a helper
         * and end up with different instances.
         */
        @Synchronized
        fun getInstance(ctx: Context): MySqlHelper {
            if (instance == null) {
                instance = MySqlHelper(ctx.applicationContext)
            }
            return instance!!
        }
    }
    /**
     * onUpgrade also calls this on a database that already holds these tables, so each createTable
     * passes true with the table name.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db!!.createTable("art", true,
                "code" to TEXT + PRIMARY_KEY,
                "pageTitle" to TEXT,
                "detailurl" to TEXT,
                "icon" to TEXT,
                "price" to TEXT,
                "shareurl" to TEXT,
                "desc" to TEXT,
                "status" to TEXT,
                "readcount" to TEXT,
                "timecode" to INTEGER,
                "platforms" to TEXT
                )

        db.createTable("pd", true,
                "id" to TEXT + PRIMARY_KEY,
                "name" to TEXT,
                "type" to TEXT)

        db.createTable("video", true,
                "id" to TEXT + PRIMARY_KEY,
                "name" to TEXT,
                "type" to TEXT)

		db.createTable("reward", true,
				"id" to TEXT)

        db.createTable("collect", true,
                "code" to TEXT + PRIMARY_KEY,
                "pageTitle" to TEXT,
                "detailurl" to TEXT,
                "icon" to TEXT,
                "coverImg" to TEXT,
                "price" to TEXT,
                "shareurl" to TEXT,
                "desc" to TEXT,
                "status" to TEXT,
                "readcount" to TEXT,
                "timecode" to INTEGER,
                "platforms" to TEXT,
                "publishTimeStr" to TEXT,
                "authorName" to TEXT,
                "authorHeaderImgUrl" to TEXT,
                "durationStr" to TEXT
        )

		db.createTable("advert", true,
			"adName" to TEXT,
			"adTimes" to INTEGER)
		db.createTable(ReadRewardDb.RR_TABLE, true,
				ReadRewardDb.RR_NAME to TEXT,
				ReadRewardDb.RR_TIMES to INTEGER)
		db.createTable("advertisement_removed", true,
			"id" to TEXT)
		db.createTable(LikeDb.LIKE_TABLE, true,
				LikeDb.LIKE_ID to TEXT)
    }

    /**
     * Empties art and then reruns onCreate, so tables that are new in this schema get created;
     * rows in the other tables are left in place.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db?.delete("art")
        onCreate(db!!)
    }

    private fun insertDefaultChannels(db: SQLiteDatabase) {
        val data = arrayListOf("新闻", "健康", "美食", "两性", "生活", "情感", "娱乐", "小说", "育儿", "搞笑", "美容", "军事", "励志", "汽车", "旅行", "星座", "体育", "游戏", "科技", "国际")

        var count = 0
        for (item in data) {
            // The pre-increment numbers the channels from 1 to 20 in list order, so the first
            // channel gets id 1 and the last gets id 20, and every channel gets type 0.
            db.insert("pd", "name" to item, "id" to ++count, "type" to 0)
        }
    }

    /**
     * Closes the shared helper and clears the reference, so a later getInstance call builds a new
     * helper instead of returning the closed one.
     */
    fun destory() {
        if (instance != null) {
            instance?.close()
            instance = null
        }
    }
}
