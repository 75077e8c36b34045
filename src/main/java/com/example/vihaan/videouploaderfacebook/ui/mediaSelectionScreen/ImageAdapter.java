/*
 * Shows device images from a MediaStore cursor as grid cells with a thumbnail and a file size. A
 * tapped image is reported to a callback as an ImageFile. The adapter reads straight from one
 * shared cursor, so every bind and every tap first moves the cursor to the row's position before
 * reading columns.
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
import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.util.Utils;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context mContext;
    /**
     * Row count and row data both come from this cursor; it must stay open and non-null for as
     * long as the adapter is attached.
     */
    private Cursor mImageCursor;
    private ImageSelectionCallbacks mCallbacks;


    public interface ImageSelectionCallbacks {
        void onImageSelected(ImageFile imageFile);
    }

    public ImageAdapter(Context context, Cursor imageCursor, ImageSelectionCallbacks imageSelectionCallbacks) {
        mContext = context;
        mImageCursor = imageCursor;
        mCallbacks = imageSelectionCallbacks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_image, parent, false);
        RecyclerView.ViewHolder viewHolder = new ImageViewHolder(itemView);

        // Each cell is made half the display width tall; for example, a 1080-pixel-wide display
        // gives 540-pixel cells. Layout params exist here because inflation was given the parent.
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

        if (holder instanceof ImageViewHolder) {
            final ImageViewHolder viewHolder = (ImageViewHolder) holder;

            mImageCursor.moveToPosition(position);
            // DATA holds the file path Glide loads; SIZE is read as text and parsed into a byte
            // count for the label.
            String imagePath = mImageCursor.getString(mImageCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            String size = mImageCursor.getString(mImageCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE));

            // When the size is null, the label is cleared of the size a recycled cell showed.
            if(size!=null)
                viewHolder.imageSizeTV.setText(Utils.getFileSize(mContext, Long.parseLong(size)));
            else
                viewHolder.imageSizeTV.setText(null);



            Glide.with(mContext)
                    .load(imagePath)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.imageView);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position is used to read the cursor again at tap time instead
                    // of reusing the strings read during bind.
                    onImageSelected(position);
                }
            });
        }
    }

    private void onImageSelected(int position) {
        // Binding other rows may have moved the shared cursor since, so it is repositioned before
        // being converted.
        mImageCursor.moveToPosition(position);
        ImageFile imageFile = Utils.cursor2ImageFile(mImageCursor);
        mCallbacks.onImageSelected(imageFile);
    }

    @Override
    public int getItemCount() {
        // One cell per cursor row; an empty cursor gives an empty grid.
        return mImageCursor.getCount();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView imageSizeTV;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            imageSizeTV = (TextView) itemView.findViewById(R.id.imageSizeTV);
        }
    }
}
