// Stand-in for ShareSDK's QQ platform: its name (ShareSDK.getPlatform(NAME) gives its Platform stand-in).
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
