/*
 * Counts how many times a read reward was recorded for each article or video, under a name built
 * from the content type and the id. When AppDataBase reports that it is open, reads and writes go
 * through its read-reward DAO. Otherwise the counter lives in the readreward table that
 * MySqlHelper creates, under the RR_ column names declared here. addReadRewardTime raises the
 * stored count by one, and getReadRewardTimes reads it back, giving 0 when no row exists.
 */
package com.yj.kankanzhuan.data.db

import prinotix.client.enums.RewardArticleType
import com.wj.ktutils.db.delete
import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.read_reward.ReadReward
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.manager.ActivityStackManager

object ReadRewardDb {
	val RR_TABLE = "readreward"
	val RR_NAME = "rrName"
	val RR_TIMES = "rrTimes"

	/**
	 * The prefixes keep the two types apart: Article 42 becomes "a_42" and Video 42 becomes
	 * "v_42".
	 */
	private fun getName(type: RewardArticleType, id: Long): String {
		return when(type) {
			RewardArticleType.Article -> "a_$id"
			RewardArticleType.Video -> "v_$id"
		}
	}

	fun addReadRewardTime(type: RewardArticleType, id: Long) {
		val name = getName(type, id)
		if (AppDataBase.isOpen) {
			// The DAO path runs in the background, so this method returns before the new count is
			// written.
			runOnBackground {
				val times = AppDataBase.getInstance().getReadRewardDao().getTimes(name)
				AppDataBase.getInstance().getReadRewardDao().insert(ReadReward().apply {
					rrName = name
					rrTimes = times + 1
				})
			}
		} else {
			MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
				select(RR_TABLE)
						.whereArgs("${RR_NAME}='${name}'")
						.exec {
							// No row for this name means this is the first recorded time, so it is
							// stored as 1.
							if (count <= 0) {
								insert(RR_TABLE,
										RR_NAME to name,
										RR_TIMES to 1
								)
							} else {
								val columnIndex = getColumnIndex(RR_TIMES)
								var times = 1
								// Only the first matching row is read, because the loop breaks
								// after one step, so a stored 3 becomes 4.
								while (moveToNext()) {
									times = getInt(columnIndex)
									times += 1
									break
								}
								// Replace the existing row with the incremented count
								delete(RR_TABLE, "${RR_NAME}='${name}'")
								insert(RR_TABLE,
										RR_NAME to name,
										RR_TIMES to times
								)
							}
						}
			}
		}
	}

	fun getReadRewardTimes(type: RewardArticleType, id: Long): Int {
		var times = 0
		val name = getName(type, id)
		if (AppDataBase.isOpen) {
			// This DAO read runs on the calling thread, because its result has to be returned.
			times = AppDataBase.getInstance().getReadRewardDao().getTimes(name)
		} else {
			MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
				select(RR_TABLE).whereArgs("${RR_NAME}='${name}'")
						.exec {
							val columnIndex = getColumnIndex(RR_TIMES)
							// Only the first matching row is read; with no match, times stays 0.
							while (moveToNext()) {
								times = getInt(columnIndex)
								break
							}
						}
			}
		}
		return times
	}
}
