/*
 * Plays the video at the "url" intent extra in a VideoView with standard playback controls, and
 * starts playback as soon as the activity is created.
 */
package com.rr.boruto;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoActivity extends Activity {
    VideoView videoView;
    MediaController mediaController;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video);
        videoView = (VideoView) findViewById(R.id.videoView);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        mediaController = new MediaController(this);
        // Anchoring places the controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // DownloadActivity passes a plain absolute file path here, which Uri.parse turns into a
        // Uri with no scheme.
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        // Playback is requested before the video is prepared, and VideoView starts once
        // preparation finishes.
        videoView.start();
    }
}
