/*
 * Collects string keys for stored values, grouped by the doc comments into backend data, guides,
 * privacy clicks and video timers, along with two NoNullSp-delegated device fields and one plain
 * flag.
 */
package com.melnerex.desktop.data.constant

import com.melnerex.universal.extentions.NoNullSp

/**
 * A plain var with no delegate, so its value lives only in memory and is false again each time the
 * process starts.
 */
var IS_APP_INIT = false

/**与后台交互的所需信息**/
/**初始化参数**/
const val INIT_DATA = "init_data"
/**小视频初始化参数**/
const val SHORT_VIDEO_INIT_DATA = "short_video_init_data"

/**设备信息**/
var DEVICE_NO by NoNullSp({ "device_no" }, String::class.java, "")
/**
 * Both device fields get their keys from lambdas and default to an empty string.
 */
var MY_OAID by NoNullSp({ "my_oaid" }, String::class.java, "")


/**
 * The key values are not uniform: some are lower-case, some upper-case, and RECEIVE_NEWBIE_REWARD
 * maps to a string with a different name, so code must use these constants rather than retyping
 * the names.
 */
const val TOKEN = "token"
/**是否登陆过app**/
const val LOGIN_EVER = "login_ever"
/**今日领取邀请徒弟排行**/
const val TODAY_APPRENTICE_RANK_LIST = "today_apprentice_rank_list"
/**邀请人数榜提示**/
const val TODAY_INVITATION_RANK_LIST = "today_invitation_rank_list"
/**今日开箱**/
const val TODAY_OPEN_BOX = "today_open_box"
/**今日签到**/
const val TODAY_SIGN_IN = "today_sign_in"
/**领取新手任务奖励的弹窗**/
const val RECEIVE_NEWBIE_REWARD = "RECEIVE_NEWBIE_TASK_REWARD"

/**新闻引导**/
const val NEWS_GUIDE_SHOW = "NEWS_GUIDE_SHOW"

/**新闻详情引导**/
const val NEWS_DETAIL_GUIDE_SHOW = "NEWS_DETAIL_GUIDE_SHOW"

/**任务中心引导**/
const val TASK_CENTER_GUIDE_SHOW = "TASK_CENTER_GUIDE_SHOW"

/**小视频详情引导**/
const val SHORT_VIDEO_DETAIL_GUIDE_SHOW = "SHORT_VIDEO_DETAIL_GUIDE_SHOW"


/**隐私协议**/

/**点击隐私的时刻**/
const val CLICK_PRIVACY = "CLICK_PRIVACY"

/**点击欢迎红包的时刻**/
const val CLICK_WELCOME_PACKET = "CLICK_WELCOME_PACKET"

/**首次启动的时间**/
const val FIRST_RUN_TIME = "FIRST_RUN_TIME"


/**弹窗引导**/

/**时段奖励引导**/
const val TIME_REWARD_GUIDE_SHOW = "TIME_REWARD_GUIDE_SHOW"

/**激励视频的次数**/
const val TODAY_INCENTIVE_VIDEO_COUNTER = "TODAY_INCENTIVE_VIDEO_COUNTER"

/**看视频再次的时间**/
const val WATCH_VIDEO_AGAIN_TIMER = "WATCH_VIDEO_AGAIN_TIMER"

/**看视频再次时的间隔时间**/
const val WATCH_VIDEO_AGAIN_INTERVAL_TIME = "WATCH_VIDEO_AGAIN_INTERVAL_TIME"

/**在计时器走到0后看视频的记录**/
const val WATCH_VIDEO_RUN_OUT_OF_TIMER = "WATCH_VIDEO_RUN_OUT_OF_TIMER"
