// Stand-in for the Pangle ad SDK's TTAdConstant (the SDK's published constant values).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    int IMAGE_MODE_SMALL_IMG = 2;
    int IMAGE_MODE_LARGE_IMG = 3;
    int IMAGE_MODE_GROUP_IMG = 4;
    int IMAGE_MODE_VIDEO = 5;
    int IMAGE_MODE_VIDEO_VERTICAL = 15;
    int INTERACTION_TYPE_BROWSER = 2;
    int INTERACTION_TYPE_LANDING_PAGE = 3;
    int INTERACTION_TYPE_DOWNLOAD = 4;
    int INTERACTION_TYPE_DIAL = 5;

    /** Where a reward or full-screen video is shown; CUSTOMIZE_SCENES goes with a scene name of the app's own. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
