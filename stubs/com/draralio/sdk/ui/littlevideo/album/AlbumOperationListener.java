// Stand-in for the short-video SDK's album screen callback (not served by any registry).
package com.draralio.sdk.ui.littlevideo.album;

public interface AlbumOperationListener {
    void onAlbumClicked();
}
