// Stand-in for ShareSDK (MobTech): keeps each platform's developer info and one Platform stand-in per name.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<>();
    private static final HashMap<String, Platform> platforms = new HashMap<>();

    public static void setPlatformDevInfo(String platform, HashMap<String, Object> info) {
        devInfo.put(platform, new HashMap<>(info));
    }

    public static HashMap<String, Object> getPlatformDevInfo(String platform) {
        return devInfo.get(platform);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        // Any name gets a Platform here, while ShareSDK gives null for a platform it lacks.
        if (p == null) {
            p = new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }
}
