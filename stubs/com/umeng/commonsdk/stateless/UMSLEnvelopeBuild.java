// Stand-in for Umeng's com.umeng.commonsdk.stateless.UMSLEnvelopeBuild: only the context field
// the app reads; the stand-in never sets it.
package com.umeng.commonsdk.stateless;

import android.content.Context;

public class UMSLEnvelopeBuild {
    public static Context mContext;
}
