/*
 * Binds the saved-file list from CreationActivity to grid cells, each showing a video thumbnail
 * built from the file path. Tapping a cell opens FinalActivity for that file with frompage set to
 * Folder, then asks the ad SDK to show an ad. The adapter keeps a reference to the caller's list
 * instead of copying it.
 */
package com.evvalio.music;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.ItemViewHolder> {

    Context mcontext;
    /**
     * Holds only the most recent thumbnail; each bind overwrites it.
     */
    Bitmap bmThumbnail;

    ArrayList<Data> your_video_list = new ArrayList<>();

    public CreationAdapter(Context context, ArrayList<Data> your_video_list) {
        mcontext = context;
        this.your_video_list = your_video_list;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(
                parent.getContext()).inflate(R.layout.creation_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {

        // Decodes the thumbnail on the main thread at every bind; ThumbnailUtils returns null for
        // a file it cannot read as video, which leaves the image empty.
        bmThumbnail = ThumbnailUtils.createVideoThumbnail(your_video_list.get(position).videoPath, MediaStore.Video.Thumbnails.MINI_KIND);

        holder.img.setImageBitmap(bmThumbnail);
        holder.view.setBackgroundColor(Color.TRANSPARENT);
        // The listener captures the position given at bind time and opens the entry at that index.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateVideo(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        return your_video_list.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        View view;
        ImageView img;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            img = itemView.findViewById(R.id.img);
        }
    }

    /**
     * Starts the player screen with the path under the key videopath, which FinalActivity reads in
     * onCreate.
     */
    public void CreateVideo(int position) {
        Intent intent = new Intent(mcontext, FinalActivity.class);
        intent.putExtra("videopath", your_video_list.get(position).videoPath);
        intent.putExtra("frompage","Folder");
        mcontext.startActivity(intent);
        StartAppAd.showAd(mcontext);
    }
}
