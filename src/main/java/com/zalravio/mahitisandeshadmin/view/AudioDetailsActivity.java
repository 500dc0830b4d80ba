/*
 * Lists one advert's clips and opens AudioPlayActivity for the row that is tapped. onCreate takes
 * the static list once. The inner AudioListAdapter then reads the activity's audioList field both
 * for its row count and for each row it binds. A null static list becomes an empty one, so the
 * screen shows no rows instead of failing.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.adaptor.AdvertiseAdapter;
import com.zalravio.mahitisandeshadmin.model.AudioData;

import java.util.ArrayList;

/**
 * Lists the audio clips of one advertisement. The list is not passed in the intent: it is the
 * static AdvertiseAdapter.audioData, set by the adapter just before starting this screen.
 */
public class AudioDetailsActivity extends AppCompatActivity {
    private ImageView backAudioDetails;
    private TextView tvTitleAudioDetails;
    private RecyclerView rvAudioDetails;
    /**
     * The same list object as AdvertiseAdapter.audioData, not a copy. Changes made to that list
     * later appear when rows are bound.
     */
    private ArrayList<AudioData> audioList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_details);
        backAudioDetails = (ImageView) findViewById(R.id.ivBackAudioDetails);
        tvTitleAudioDetails = (TextView) findViewById(R.id.tvTitleAudioDetails);
        rvAudioDetails = (RecyclerView) findViewById(R.id.rvAudioDetails);

        // Keeps the layout's "Audio" title when no advert title was passed.
        String title = getIntent().getStringExtra("audio_title");
        if (title != null) {
            tvTitleAudioDetails.setText(title);
        }

        audioList = AdvertiseAdapter.audioData != null ? AdvertiseAdapter.audioData : new ArrayList<AudioData>();
        // Without a layout manager the RecyclerView would lay out no rows at all.
        rvAudioDetails.setLayoutManager(new LinearLayoutManager(this));
        rvAudioDetails.setAdapter(new AudioListAdapter());

        backAudioDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * An inner class, not a static one, so it can read audioList and start the player from
     * AudioDetailsActivity.this.
     */
    private class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_details, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // final so the click listener can capture this row's clip. Each bind sets a new
            // listener, so a recycled view opens the clip it now shows.
            final AudioData audio = audioList.get(position);
            holder.tvTitle.setText(audio.getTitle());
            // String concatenation turns a null field into the text "null" after the label.
            holder.tvPlace.setText("Place : " + audio.getPlace());
            holder.tvLanguage.setText("Language : " + audio.getLanguage());
            holder.tvDuration.setText("Duration : " + audio.getDuration());

            // The whole row opens the player with this clip's embed code.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AudioDetailsActivity.this, AudioPlayActivity.class);
                    // The key "code" is the one AudioPlayActivity reads for the embed HTML.
                    intent.putExtra("code", audio.getEmbadCode());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return audioList.size();
        }

        /**
         * Looks up the four text views once per inflated row, so binding does not repeat
         * findViewById.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tvTitle, tvPlace, tvLanguage, tvDuration;

            MyViewHolder(View itemView) {
                super(itemView);
                tvTitle = (TextView) itemView.findViewById(R.id.tvAudioDetailsTitle);
                tvPlace = (TextView) itemView.findViewById(R.id.tvAudioDetailsPlace);
                tvLanguage = (TextView) itemView.findViewById(R.id.tvAudioDetailsLanguage);
                tvDuration = (TextView) itemView.findViewById(R.id.tvAudioDetailsDuration);
            }
        }
    }
}
