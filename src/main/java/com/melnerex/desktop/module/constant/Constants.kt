/*
 * Top-level string constants naming keys for font size, reward popup counts, news and short-video
 * cache timer times, and first-entry or first-watch award flags; each value is the constant's name
 * in lower case.
 */
package com.melnerex.desktop.module.constant

const val FONT_SIZE = "font_size"
const val POP_REWARD_TIMES = "pop_reward_times"
const val NEWS_CACHE_TIMER_TIME = "news_cache_timer_time"
const val SHORT_VIDEO_CACHE_TIMER_TIME = "short_video_cache_timer_time"
const val FIRST_ENTER_NEW = "first_enter_new"
const val SHOW_REWARD = "show_reward"
const val SHORT_VIDEO_POP_REWARD_TIMES = "short_video_pop_reward_times"
const val FIRST_WATCH_NEW_AWARD = "first_watch_new_award"
const val FIRST_WATCH_SHORT_VIDEO_AWARD = "first_watch_short_video_award"
