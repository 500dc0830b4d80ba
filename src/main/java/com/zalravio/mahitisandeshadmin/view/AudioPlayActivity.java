package com.zalravio.mahitisandeshadmin.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zalravio.mahitisandeshadmin.R;

/**
 * Plays one audio clip by loading its embed HTML (extra "code") into a WebView.
 */
public class AudioPlayActivity extends AppCompatActivity {
    private ImageView backAudioPlay;
    private WebView webViewAudioPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_play);
        backAudioPlay = (ImageView) findViewById(R.id.ivBackAudioPlay);
        webViewAudioPlay = (WebView) findViewById(R.id.webViewAudioPlay);

        String code = getIntent().getStringExtra("code");
        // Embedded players need JavaScript.
        webViewAudioPlay.getSettings().setJavaScriptEnabled(true);
        webViewAudioPlay.loadDataWithBaseURL("https://adsportal.example/", code != null ? code : "",
                "text/html", "UTF-8", null);

        backAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Destroying the WebView stops the clip, which would otherwise keep playing.
        webViewAudioPlay.destroy();
        super.onDestroy();
    }
}
