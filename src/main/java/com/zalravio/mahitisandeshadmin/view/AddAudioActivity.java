package com.zalravio.mahitisandeshadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.mahitisandeshadmin.R;

/**
 * Form for one audio clip, started for result (request code 101) by UserAdvDataUpdate. Nothing
 * is sent to the server here: Save hands the fields back to the caller, which keeps them until
 * the advertisement is saved. An "id" extra marks an edit of an existing clip.
 */
public class AddAudioActivity extends AppCompatActivity {
    private ImageView backAddAudio;
    private TextView tvTitleAddAudio;
    private EditText etAudioTitle, etAudioEmbedCode, etAudioPlace, etAudioLanguage, etAudioDuration;
    private Button btnSaveAudio;
    private String audioId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_audio);
        init();

        // Editing: fill the form with the clip's current values. The extras are absent for a new
        // clip, and setText(null) leaves the field empty.
        Intent intent = getIntent();
        audioId = intent.getStringExtra("id");
        if (intent.getStringExtra("title") != null) {
            tvTitleAddAudio.setText(R.string.screen_edit_audio);
        }
        etAudioTitle.setText(intent.getStringExtra("title"));
        etAudioEmbedCode.setText(intent.getStringExtra("embadCode"));
        etAudioPlace.setText(intent.getStringExtra("place"));
        etAudioLanguage.setText(intent.getStringExtra("language"));
        etAudioDuration.setText(intent.getStringExtra("duration"));

        backAddAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnSaveAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAudio();
            }
        });
    }

    private void init() {
        backAddAudio = (ImageView) findViewById(R.id.ivBackAddAudio);
        tvTitleAddAudio = (TextView) findViewById(R.id.tvTitleAddAudio);
        etAudioTitle = (EditText) findViewById(R.id.etAudioTitle);
        etAudioEmbedCode = (EditText) findViewById(R.id.etAudioEmbedCode);
        etAudioPlace = (EditText) findViewById(R.id.etAudioPlace);
        etAudioLanguage = (EditText) findViewById(R.id.etAudioLanguage);
        etAudioDuration = (EditText) findViewById(R.id.etAudioDuration);
        btnSaveAudio = (Button) findViewById(R.id.btnSaveAudio);
    }

    private void saveAudio() {
        String title = etAudioTitle.getText().toString().trim();
        String code = etAudioEmbedCode.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, "Please enter audio title", Toast.LENGTH_SHORT).show();
            return;
        }
        if (code.isEmpty()) {
            Toast.makeText(this, "Please enter embed code", Toast.LENGTH_SHORT).show();
            return;
        }

        // The caller reads the embed code back as "code", not "embadCode".
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        intent.putExtra("place", etAudioPlace.getText().toString().trim());
        intent.putExtra("language", etAudioLanguage.getText().toString().trim());
        intent.putExtra("duration", etAudioDuration.getText().toString().trim());
        // Only an edit carries an id; without it the caller appends a new clip.
        if (audioId != null && !audioId.isEmpty()) {
            intent.putExtra("id", audioId);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
}
