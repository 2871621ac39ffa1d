// Stand-in for ShareSDK (MobTech): keeps each platform's developer info; shares nothing.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, new HashMap<>(info));
    }

    public static HashMap<String, Object> getPlatformDevInfo(String platform) {
        return devInfo.get(platform);
    }
}
