/*
 * Shows each song's title and hh:mm:ss duration in a row. A tap stores the chosen path and
 * millisecond duration in the static Apphelper fields, sets RESULT_OK with an empty intent and
 * finishes the hosting SongsActivity. The context passed in must be a SongsActivity, because the
 * click handler casts it. Rows report taps through ItemClickListener, which each bind installs on
 * the holder.
 */
package com.evvalio.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class SongsAdapter extends RecyclerView.Adapter<SongsAdapter.AudioViewHolder> {

    /**
     * Static and reassigned by every new adapter, so all instances read the latest list.
     */
    public static List<songClass> audio_array;
    Context context;

    public SongsAdapter(Context context, List<songClass> audioInfos ) {
        audio_array = audioInfos;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return audio_array.size();
    }

    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.song_list, viewGroup, false);
        return new AudioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AudioViewHolder audioViewHolder, int i) {

        audioViewHolder.song_title.setText(audio_array.get(i).audio_title);
        // Converts milliseconds to whole seconds and drops the remainder, so 125900 gives 125.
        String time = getTime(audio_array.get(i).audio_duration / 1000);
        audioViewHolder.audio_duration.setText(time);
        // Replaced on every bind, so a recycled holder reports to the listener of its current row.
        audioViewHolder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // position is the row's layout position at tap time, passed in by the holder.
                String audiopath = audio_array.get(position).audio_path;

                Intent returnIntent = new Intent();
                ((SongsActivity) context).setResult(Activity.RESULT_OK, returnIntent);
                Apphelper.selected_audiopath = audiopath;
                Apphelper.selected_audioduration = audio_array.get(position).audio_duration;
                ((SongsActivity) context).finish();

            }
        });
    }


    /**
     * Splits seconds into hours, minutes and seconds: 3725 gives 1 hour, remainder 125, 2 minutes
     * and 5 seconds, so "01:02:05".
     */
    private String getTime(int seconds) {
        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        return String.format("%02d", hr) + ":" + String.format("%02d", mn) + ":" + String.format("%02d", sec);
    }


    public class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView song_title, audio_duration;
        ItemClickListener itemClickListener;


        public AudioViewHolder(View itemView) {
            super(itemView);

            song_title = itemView.findViewById(R.id.song_title);
            audio_duration = itemView.findViewById(R.id.txt_time);
            // The holder itself receives row clicks and forwards them to the listener set during
            // binding.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the row's index where it sits when tapped.
            itemClickListener.onItemClick(view, getLayoutPosition());
        }

        public void setItemClickListener(ItemClickListener ic) {
            this.itemClickListener = ic;
        }
    }
}
