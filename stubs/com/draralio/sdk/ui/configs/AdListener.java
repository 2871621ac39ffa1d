// Stand-in for the short-video SDK's host ad listener (not served by any registry).
package com.draralio.sdk.ui.configs;

public abstract class AdListener {
    public void onAdClick(String ylID, String reqId, int type) {
    }

    public void onAdShow(String ylID, String reqId, int type) {
    }

    public void onPlay(String ylID, String reqId, int type) {
    }

    public void onPause(String ylID, String reqId, int type) {
    }

    public void onComplete(String ylID, String reqId, int type) {
    }

    public void onError(String ylID, String reqId, int type, String msg) {
    }
}
