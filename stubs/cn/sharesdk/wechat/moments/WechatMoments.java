// Stand-in for ShareSDK's WechatMoments platform: its name (ShareSDK.getPlatform(NAME) gives its Platform stand-in).
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
