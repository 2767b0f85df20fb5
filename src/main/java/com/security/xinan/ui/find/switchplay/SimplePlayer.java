/*
 * Plays one video whose details arrive as JSON. onGetBundle parses the "videoDetail" extra into
 * videoDTO, and init depends on that field when it hands the URL to a VideoView with standard
 * media controls. onPause and onDestroy pause and release playback as the activity's lifecycle
 * advances.
 */
package com.security.xinan.ui.find.switchplay;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.security.xinan.R;
import com.security.xinan.dto.VideoDTO;

/**
 * 视频播放：读取 "videoDetail"（VideoDTO 的 JSON），标题显示视频标题，用系统 VideoView 播放 videoUrl。
 */
public class SimplePlayer extends BaseActivity {

    @BindView(R.id.video_view)
    VideoView videoView;

    private VideoDTO videoDTO;

    @Override
    protected int getViewId() {
        return R.layout.activity_simple_player;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // VideoDTO has getters only, so its private fields are filled directly.
        videoDTO = JSON.parseObject(bundle.getString("videoDetail"), VideoDTO.class, Feature.SupportNonPublicField);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no DTO, or a URL that CheckUtil.isNull rejects, the screen gets no title and no
        // player setup.
        if (videoDTO == null || CheckUtil.isNull(videoDTO.getVideoUrl())) {
            return;
        }
        setTitle(videoDTO.getTitle());
        // The MediaController gives the user play, pause and seek controls attached to this
        // VideoView.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(videoDTO.getVideoUrl()));
        // Playback begins as soon as the video is prepared.
        videoView.start();
    }

    @Override
    public void onPause() {
        // VideoView.pause keeps the position, so the video stops while another screen is in front.
        videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // stopPlayback releases the underlying media player, so playback does not outlive the
        // activity.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
