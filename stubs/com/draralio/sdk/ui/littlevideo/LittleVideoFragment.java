// Stand-in for the short-video SDK's little-video player fragment (not served by any registry): a
// plain page that holds the video list and the current position; it plays no video.
package com.draralio.sdk.ui.littlevideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draralio.sdk.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public class LittleVideoFragment extends Fragment {
    private final List<MediaInfo> mediaList = new ArrayList<>();
    private int position;

    public static LittleVideoFragment newInstance(ArrayList<MediaInfo> medias, String tag) {
        LittleVideoFragment fragment = new LittleVideoFragment();
        if (medias != null) fragment.mediaList.addAll(medias);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout page = new FrameLayout(inflater.getContext());
        page.setBackgroundColor(0xFF000000);
        return page;
    }

    public void refresh() {
    }

    public void notifyDataChanged(int position, List<MediaInfo> dataList) {
        mediaList.clear();
        if (dataList != null) mediaList.addAll(dataList);
        this.position = position;
    }

    public void notifyVideoPositionChanged(MediaInfo media) {
        int index = mediaList.indexOf(media);
        if (index >= 0) position = index;
    }
}
