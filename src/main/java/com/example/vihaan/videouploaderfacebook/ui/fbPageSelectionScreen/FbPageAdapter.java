/*
 * Shows a list of Facebook accounts as rows with a round picture, a name and a check box, where
 * each account is either a page or the user. Tapping a row toggles that account's checked flag.
 * The adapter keeps the caller's list rather than a copy, so flips made here are seen by whoever
 * owns the list. Every toggle is also reported to the PageObserver with the row's page.
 */
package com.example.vihaan.videouploaderfacebook.ui.fbPageSelectionScreen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.example.vihaan.videouploaderfacebook.R;
import com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels.FacebookAccount;
import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;

import java.util.List;

public class FbPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context mContext;
	/**
	 * Assigned straight from the constructor argument, so the caller and adapter share one list;
	 * each element's checked flag is the state the check box mirrors.
	 */
	private List<FacebookAccount> mAccounts;
	private PageObserver mPageObserver;


	public FbPageAdapter(Context context, PageObserver pageObserver, List<FacebookAccount> pages) {
		mContext = context;
		mAccounts = pages;
		mPageObserver = pageObserver;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_item_fb_page, parent, false);
		RecyclerView.ViewHolder viewHolder = new PageViewHolder(itemView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		if (holder instanceof PageViewHolder) {
			final PageViewHolder viewHolder = (PageViewHolder) holder;

			// An account with no page is treated as the user, whose picture URL and name come from
			// the user object instead.
			boolean isPage = mAccounts.get(position).getPage() != null;

			final FbPage fbPage = mAccounts.get(position).getPage();
			boolean isChecked = mAccounts.get(position).isChecked();

			String url = "";
			String name = "";

			if (isPage) {
				// Page pictures come from the Graph API picture endpoint for the page id rather
				// than from a stored URL.
				url = "https://graph.facebook.com/v2.10/" + fbPage.getId() + "/picture";
				name = mAccounts.get(position).getPage().getName();
			} else {
				url = mAccounts.get(position).getUser().getPicture().getData().getUrl();
				name = mAccounts.get(position).getUser().getName();
			}

			Glide.with(mContext)
					.load(url)
					.apply(RequestOptions.circleCropTransform())
					.transition(DrawableTransitionOptions.withCrossFade())
					.into(viewHolder.pageIV);

			viewHolder.pageNameTV.setText(name);

			// Set on every bind because a recycled row may still show the previous account's box
			// state.
			if (isChecked) {
				viewHolder.pageCB.setChecked(true);
			} else if (!isChecked) {
				viewHolder.pageCB.setChecked(false);
			}

			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FacebookAccount account = mAccounts.get(position);
					// Flips the model first, then the box, then notifies; for the user row fbPage
					// is null, so the observer receives null.
					if (account.isChecked()) {
						account.setChecked(false);
						viewHolder.pageCB.setChecked(false);
						mPageObserver.onPageUnSelected(fbPage);
					} else if (!account.isChecked()) {
						account.setChecked(true);
						viewHolder.pageCB.setChecked(true);
						mPageObserver.onPageSelected(fbPage);
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		return mAccounts.size();
	}



	class PageViewHolder extends RecyclerView.ViewHolder {


		ImageView pageIV;
		TextView pageNameTV;
		CheckBox pageCB;

		public PageViewHolder(View itemView) {
			super(itemView);

			pageIV = (ImageView) itemView.findViewById(R.id.pageIV);
			pageNameTV = (TextView) itemView.findViewById(R.id.pageNameTV);
			pageCB = (CheckBox) itemView.findViewById(R.id.pageCB);
		}
	}

	interface PageObserver {
		void onPageUnSelected(FbPage fbPage);
		void onPageSelected(FbPage fbPage);
	}


}
