/*
 * Response with four flags on newbie task progress, each read by Gson from its own capitalized
 * JSON key.
 */
package prinotix.client.models

import com.google.gson.annotations.SerializedName

/**
 * All four flags are non-null Booleans, so callers can read them without null checks.
 */
data class CheckNewbieTaskCompletedRsp(
    @SerializedName("IsReceiveNewbieTaskReward") val isReceiveNewbieTaskReward :Boolean,             //true领取 ,false未领取
    @SerializedName("IsOpenBox") val isOpenBox:Boolean,                          //true打开宝箱,false未打开
    @SerializedName("IsWatchVideoCompleted") val isWatchVideoCompleted :Boolean,                 //true看完视频,false未看
    @SerializedName("IsBrowseReward") val isBrowseReward :Boolean                        //true浏览过页面false未浏览
)
