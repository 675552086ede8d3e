// Stand-in for the maker's photo picker SDK (not served by any registry): a picked photo's file.
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
