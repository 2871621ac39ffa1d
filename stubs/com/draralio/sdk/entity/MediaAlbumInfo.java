// Stand-in for the short-video SDK's album entity (not served by any registry).
package com.draralio.sdk.entity;

import java.io.Serializable;

public class MediaAlbumInfo implements Serializable {
    private String album_id;
    private int order_num;
    private String order_desc;
    private String display;

    public String getAlbum_id() { return album_id; }
    public int getOrder_num() { return order_num; }
    public String getOrder_desc() { return order_desc; }
    public String getDisplay() { return display; }
}
