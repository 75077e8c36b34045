/*
 * Shows device videos from a MediaStore cursor as grid cells with a thumbnail and a file size. A
 * tapped video is handed to a callback as a VideoFile. Like the image list, it reads directly from
 * one shared cursor, moving it to the row's position before each read. Every cell is sized to half
 * the display width.
 */
package com.example.vihaan.videouploaderfacebook.ui.mediaSelectionScreen;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;
import com.example.vihaan.videouploaderfacebook.util.Utils;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Source of both the item count and each row's columns; it must stay open and non-null while
     * the adapter is attached.
     */
    private Cursor mVideoCursor;
    private VideoSelectionCallbacks mCallbacks;


    public interface VideoSelectionCallbacks {
        void onVideoSelected(VideoFile videoFile);
    }

    public VideoAdapter(Context context, Cursor cursor, VideoSelectionCallbacks videoSelectionCallbacks) {
        mContext = context;
        mVideoCursor = cursor;
        mCallbacks = videoSelectionCallbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_video, parent, false);
        RecyclerView.ViewHolder viewHolder = new VideoViewHolder(itemView);

        // For example, a 720-pixel-wide display yields 360-pixel-tall cells; the params are only
        // present because inflation was given the parent.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        if(layoutParams!=null) {
            WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
            int deviceWidth = wm.getDefaultDisplay().getWidth();

            layoutParams.height = deviceWidth/2;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VideoViewHolder) {
            final VideoViewHolder viewHolder = (VideoViewHolder) holder;

            // Must come before the column reads, since the cursor is shared by all rows and sits
            // wherever the previous bind or tap left it.
            mVideoCursor.moveToPosition(position);
            String size = mVideoCursor.getString(mVideoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE));
            String duration = mVideoCursor.getString(mVideoCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
            String videoPath = mVideoCursor.getString(mVideoCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));


            // Glide loads from the video's file path straight into the thumbnail view,
            // cross-fading when the image arrives.
            Glide.with(mContext)
                    .load(videoPath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.videoIV);


            // SIZE is parsed to a long byte count before formatting; when it is null, the label is
            // cleared.
            if(size!=null)
                viewHolder.videoSizeTV.setText(Utils.getFileSize(mContext, Long.parseLong(size)));
            else
                viewHolder.videoSizeTV.setText(null);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoSelected(position);
                }
            });
        }
    }

    private void onVideoSelected(int position) {
        // Repositioned because other binds may have moved the shared cursor since this row was
        // shown.
        mVideoCursor.moveToPosition(position);
        VideoFile videoFile = Utils.cursor2VideoFile(mVideoCursor);
        // The callback receives a VideoFile built from the current cursor row, not the strings
        // read during bind.
        mCallbacks.onVideoSelected(videoFile);
    }

    @Override
    public int getItemCount() {
        // One cell per cursor row; an empty cursor gives an empty grid.
        return mVideoCursor.getCount();
    }


    /**
     * Caches the cell's view lookups once per inflated row so that binding does not search the
     * layout again.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        private ImageView videoIV;
        private TextView durationTV;
        private TextView videoSizeTV;

        public VideoViewHolder(View itemView) {
            super(itemView);

            videoIV = (ImageView) itemView.findViewById(R.id.videoIV);
            durationTV = (TextView) itemView.findViewById(R.id.durationTV);
            videoSizeTV = (TextView) itemView.findViewById(R.id.videoSizeTV);
        }
    }
}
