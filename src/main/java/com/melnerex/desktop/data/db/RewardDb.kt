/*
 * Records and checks which reward ids are done. It uses the AppDataBase reward dao while that
 * database is open, and otherwise falls back to a "reward" table reached through MySqlHelper.
 * Marking a reward done runs in the background only on the dao path; the fallback path runs on the
 * calling thread. The callback overload runs the blocking check on the IO dispatcher and hands the
 * result back on the main thread.
 */
package com.melnerex.desktop.data.db

import com.wj.ktutils.db.insert
import com.wj.ktutils.db.select
import com.yj.kankanzhuan.data.db.MySqlHelper
import com.melnerex.desktop.app.AppDataBase
import com.melnerex.desktop.data.db.reward.Reward
import com.melnerex.universal.extentions.runOnBackground
import com.melnerex.universal.manager.ActivityStackManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object RewardDb {

    fun setRewardDone(id : Long) {
        if (AppDataBase.isOpen) {
            runOnBackground {
                // The dao gets a Reward with only its id filled in, taken from the Long as a
                // string.
                AppDataBase.getInstance().rewardDao.setRewardDone(Reward().apply {
                    this.id = id.toString()
                })
            }
        } else {
            // AppDataBase 未打开时使用 MySqlHelper 的 reward 表
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select("reward").whereArgs("id=$id").exec {
                    // The insert happens only when no row matches, so marking the same id twice
                    // adds no duplicate row.
                    if (this.count <= 0) {
                        insert("reward",
                            "id" to id.toString())
                    }
                }
            }
        }
    }

    fun isRewardDone(id : Long) : Boolean {
        return if (AppDataBase.isOpen) {
            AppDataBase.getInstance().rewardDao.isRewardDone(id.toString())
        } else {
            var ret : Boolean = false
            // AppDataBase 未打开时使用 MySqlHelper 的 reward 表
            MySqlHelper.getInstance(ActivityStackManager.getApplicationContext()).use {
                select("reward").whereArgs("id=$id").exec {
                    // Any matching row means done; an empty result leaves ret at false.
                    if (this.count > 0) {
                        ret = true
                    }
                }
            }
            ret
        }
    }

    fun isRewardDone(id: Long, callback: (isRewardDone : Boolean) -> Unit) {
        GlobalScope.launch (Dispatchers.IO) {
            val rewardDone = isRewardDone(id)
            // This is a child of the IO coroutine, so the callback runs on Main after the lookup
            // has finished.
            launch (Dispatchers.Main) {
                callback(rewardDone)
            }
        }
    }

}
