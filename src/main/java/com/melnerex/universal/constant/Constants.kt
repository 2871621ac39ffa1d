/*
 * Top-level constants shared across the app. They cover lifecycle event keys, float window
 * position keys, directory suffixes, numeric codes, and path strings named after activities. All
 * but WIDTH and HEIGHT are const and inlined where used. WIDTH and HEIGHT are read from the
 * application's display metrics once, when this file's class first loads, and then never change.
 */
package com.melnerex.universal.constant

import com.melnerex.universal.manager.ActivityStackManager

/**
 * All six lifecycle keys end in "_default". Listeners compare the full string, so the suffix is
 * part of the key.
 */
const val ACTIVITY_CREATE = "activity_create_default"
const val ACTIVITY_START = "activity_start_default"
const val ACTIVITY_RESUME = "activity_resume_default"
const val ACTIVITY_PAUSE = "activity_pause_default"
const val ACTIVITY_STOP = "activity_stop_default"
const val ACTIVITY_DESTROY = "activity_destroy_default"

const val APPLICATION_INIT = "application_init"
const val FLOAT_WND_X = "float_wnd_x"
const val FLOAT_WND_Y = "float_wnd_y"
/**
 * A Double, so arithmetic with it is floating point even when mixed with Int values.
 */
const val CAPACITY = 10.0
/**
 * Both directory values begin with a slash, so they are suffixes to append to a base path rather
 * than absolute roots.
 */
const val DEFAULT_DOWNLOAD_DIR = "/download"
const val WALLPAPER_CACHE_RELATIVE_DIR = "/wallpaper"

const val Permissions_Check = 10000
/**
 * Two distinct Int codes written as binary literals; code that uses them compares the numeric
 * values only.
 */
const val ACTION_VOICE_SILENCE = 0b100000001
const val ACTION_VOICE_NORMAL = 0b100000010
const val BITRATE = 40566690
const val ACTION = "action"
/**
 * Same text as the platform's wallpaper service interface action, despite the video-oriented name.
 */
const val VIDEO_PARAMS_CONTROL_ACTION: String = "android.service.wallpaper.WallpaperService"

/**
 * Every path shares the "/view/activity/" prefix. The test banner path nests one level under the
 * test path, so the two differ only by that extra segment.
 */
const val ACTIVITY_LOGIN = "/view/activity/login"
const val ACTIVITY_PRIVACY_AGREEMENT = "/view/activity/privacy_agreement"
const val ACTIVITY_HOME = "/view/activity/home"
const val ACTIVITY_TEST = "/view/activity/test"
const val ACTIVITY_TEST_MY_BANNER = "/view/activity/test/my_banner"
const val ACTIVITY_SHORT_VIDEO_DETAIL = "/view/activity/short_video_detail"
const val ACTIVITY_STORAGE_SHORT_VIDEO_DETAIL= "/view/activity/storage_short_video_detail"
const val ACTIVITY_CLASSIFY_DETAIL = "/view/activity/classify_detail"
const val ACTIVITY_WITHDRAW = "/view/activity/withdraw"
const val ACTIVITY_EDIT_PROFILE = "/view/activity/edit_profile"
const val ACTIVITY_MESSAGE_BOX = "/view/activity/message_box"
const val ACTIVITY_UPLOAD_WORKS = "/view/activity/upload_works"
const val ACTIVITY_CHANNEL_MANAGER = "/view/activity/channel_manager"
const val ACTIVITY_STORAGE = "/view/activity/storage"
const val ACTIVITY_SETTING = "/view/activity/setting"
const val ACTIVITY_PERMISSION = "/view/activity/permission"
const val ACTIVITY_BALANCE_RECORD = "/view/activity/balance_record"
const val ACTIVITY_WITHDRAW_RECORD = "/view/activity/withdraw_record"
const val ACTIVITY_BINDING_INVITATION_CODE = "/view/activity/binding_invitation_code"
const val ACTIVITY_INVITED_TO_EARN = "/view/activity/invited_to_earn"
const val ACTIVITY_SUBMIT_WITHDRAW = "/view/activity/submit_withdraw"
const val ACTIVITY_TBS_GENERAL_WEB_VIEW = "/view/activity/tbs_general_web_view"
const val ACTIVITY_VIDEO_TASK_DES = "/view/activity/video_task_des"
const val ACTIVITY_BIND_ALIPAY = "/view/activity/bind_alipay"
const val ACTIVITY_ARTICLE_COLLECTION = "/view/activity/collection"

//屏幕宽高
val WIDTH= ActivityStackManager.getApplication().resources.displayMetrics.widthPixels
/**
 * Reading WIDTH or HEIGHT needs ActivityStackManager to already hold the application, since both
 * are evaluated on first access. Later rotation or resizing is not reflected.
 */
val HEIGHT= ActivityStackManager.getApplication().resources.displayMetrics.heightPixels
