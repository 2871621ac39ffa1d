/*
 * Names the string keys that tag events passed between screens, all as const values in one object,
 * so each use is inlined at compile time. A sender and its receiver match only when they use the
 * same string. Several values differ from their constant names, so a raw string typed elsewhere
 * must copy the value, not the name.
 */
package com.melnerex.universal.constant

object EventCodes {
    const val UPDATE_DETAIL_PROGRESS = "update_detail_progress"
    const val SHOW_DETAIL_PROGRESS = "show_detail_progress"
    const val HIDE_DETAIL_PROGRESS = "hide_detail_progress"
    const val CLEAR_CURRENT = "clear_current"
    const val PLAY_CURRENT_VIDEO = "play_current_video"
    const val REFRESH_CURRENT = "refresh_current"
    const val TBS_LOAD_ERROR = "tbs_load_error"
    /**
     * The value is upper case, unlike most keys here, so it equals its name exactly.
     */
    const val ON_REWARD_FLOAT_CLICK = "ON_REWARD_FLOAT_CLICK"
    const val SHORT_VIDEO_REWARD_FLOAT_WINDOW = "short_video_reward_float_window"
    const val NONETWORK = "nonetwork"
    const val LOGIN_REFRESH_HOME = "login_refresh_home"
    const val LOGIN_REFRESH_MINE = "login_refresh_mine"
    const val LOGIN_REFRESH_TASK_CENTER = "login_refresh_task_center"
    const val LOGIN_REFRESH_INVITE_TO_EARN = "login_refresh_invite_to_earn"
    const val LOGIN_REFRESH_INVITE_TO_EARN_CHILD = "login_refresh_invite_to_earn_child"
    const val LOGIN_REFRESH_GAME = "login_refresh_game"
    const val FLOAT_TIMER_INIT = "float_timer_init"
    /**
     * The value reads "new_channel", not "news_channel"; SWITCH_NEWS_CHANNEL below follows the
     * same pattern.
     */
    const val REFRESH_NEWS_CHANNEL = "refresh_new_channel"
    const val SWITCH_NEWS_CHANNEL = "switch_new_channel"
    /**
     * The value begins with "fresh", not "refresh", so code matching on a "refresh_" prefix will
     * not catch it.
     */
    const val REFRESH_NEWS_ITEM = "fresh_news_item"
    const val SWITCH_VIDEO_CHANNEL = "switch_video_channel"
    const val NEWS_ITEM_CLICK = "news_item_click"
    /**
     * The value copies the name's spelling "clcik"; any raw string used elsewhere has to spell it
     * the same way to match.
     */
    const val VIDEO_ITEM_CLCIK = "video_item_clcik"
    const val REFRESH_GAME_CHANNEL = "refresh_game_channel"
    const val SWITCH_GAME_CHANNEL = "switch_game_channel"
    const val GAME_LIST_ITEM_CLICK = "game_list_item_click"
    const val FONT_SIZE_CHANGED = "font_size_changed"
    const val NEWS_GUIDE = "news_guide"
    const val RECEIVE_NEWBIE_TASK_REWARD = "receive_newbie_task_reward"
    const val SHOW_DOUBLE_PRIZE_DIALOG = "show_double_prize_dialog"
    const val REFRESH_WEBVIEW = "refresh_webView"
    const val INIT_TASK_WEBVIEW = "init_task_webView"
    const val REFRESH_COLLECT = "refresh_collect"
    /**
     * The value is camelCase, unlike the snake_case used by most keys in this object.
     */
    const val CHANGE_RADIO = "changeRadio"
    const val REFRESH_WITHDRAW_LIST = "refresh_withdraw_list"
    const val REFRESH_WITHDRAW_ACCOUNT_INFO = "refresh_withdraw_account_info"
    const val REFRESH_WATCH_VIDEO_AGAIN = "refresh_watch_video_again"
    const val DELETE_ALL_STORAGE = "delete_all_storage"
    /**
     * Like every key here it carries only a name. Any height or other payload has to travel
     * separately with the event.
     */
    const val INIT_BOTTOM_TAB_HEIGHT = "init_bottom_tab_height"
}
