/*
 * Shows one row per Facebook page in a RecyclerView list. onCreateViewHolder inflates the row
 * layout into an AccountViewHolder, and onBindViewHolder fills that holder from the page at its
 * position: it loads the page's picture by page id and shows the page name. The page list and
 * video file are kept by reference from the constructor and not copied, so the caller owns them
 * and any change to the list must be matched by an adapter notification.
 */
package com.example.vihaan.videouploaderfacebook.ui.PublishStatusScreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;

import java.util.List;

public class PublishStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FbPage> mPages;
    private VideoFile mVideoFile;

    public PublishStatusAdapter(Context context, List<FbPage> pages, VideoFile videoFile) {
        mContext = context;
        mPages = pages;
        mVideoFile = videoFile;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_publish_status, parent, false);
        RecyclerView.ViewHolder viewHolder = new AccountViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder builds no other holder type, so this branch always runs.
        if (holder instanceof AccountViewHolder) {
            AccountViewHolder viewHolder = (AccountViewHolder) holder;
            FbPage fbPage = mPages.get(position);

            // The picture address is built from the page id alone. Glide fetches it, crops it to a
            // circle and cross-fades it into the row's image view, so no picture data needs to be
            // stored on FbPage.
            String pageImageUrl = "https://graph.facebook.com/v2.10/" + fbPage.getId() + "/picture";
            Glide.with(mContext)
                    .load(pageImageUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(viewHolder.pageIV);

            viewHolder.pageNameTV.setText(fbPage.getName());

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FbPage fbPage = mPages.get(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the list size, so the list given to the constructor must be non-null
        // before the adapter is attached.
        return mPages.size();
    }

    class AccountViewHolder extends RecyclerView.ViewHolder {

        private ImageView pageIV;
        private TextView pageNameTV;

        public AccountViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once per holder, so rebinding a recycled row does not
            // search the layout again.
            pageIV = (ImageView) itemView.findViewById(R.id.pageIV);
            pageNameTV = (TextView) itemView.findViewById(R.id.pageNameTV);
        }
    }
}
