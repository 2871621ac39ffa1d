package prinotix.client.models

/**
 * All four flags are non-null Booleans, and each false means that step is not done.
 */
data class CheckNewbieTaskCompletedRsp(
    val IsReceiveNewbieTaskReward :Boolean,             //true领取 ,false未领取
    val IsOpenBox:Boolean,                          //true打开宝箱,false未打开
    val IsWatchVideoCompleted :Boolean,                 //true看完视频,false未看
    val IsBrowseReward :Boolean                        //true浏览过页面false未浏览
)
