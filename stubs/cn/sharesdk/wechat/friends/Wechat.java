// Stand-in for ShareSDK's Wechat platform: its name (ShareSDK.getPlatform(NAME) gives its Platform stand-in).
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
