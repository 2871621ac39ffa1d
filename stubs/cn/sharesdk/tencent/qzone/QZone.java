// Stand-in for ShareSDK's QZone platform: its name (ShareSDK.getPlatform(NAME) gives its Platform stand-in).
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
