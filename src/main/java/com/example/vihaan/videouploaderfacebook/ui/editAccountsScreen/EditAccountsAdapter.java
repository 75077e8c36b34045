/*
 * Binds a list of accounts to rows that show a circular avatar, a circular badge chosen by account
 * type, the name and a check box. The list is held by reference, so changes the owner makes to it
 * appear after a notify call. Tapping a row flips that account's checked flag in place, keeps the
 * check box in step and reports the new state through PageObserver.
 */
package com.example.vihaan.videouploaderfacebook.ui.editAccountsScreen;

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
import com.example.vihaan.videouploaderfacebook.ui.models.Account;

import java.util.ArrayList;

public class EditAccountsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private PageObserver mPageObserver;
    /**
     * Shared with the owning fragment rather than copied, and adapter positions index straight
     * into it.
     */
    private ArrayList<Account> mAccounts;

    public EditAccountsAdapter(Context context, PageObserver pageObserver, ArrayList<Account> accounts) {
        this.mContext = context;
        this.mPageObserver = pageObserver;
        this.mAccounts = accounts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.row_item_edit_account, parent, false);
        RecyclerView.ViewHolder viewHolder = new PageViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PageViewHolder) {
            final PageViewHolder viewHolder = (PageViewHolder) holder;
            Account account = mAccounts.get(position);
            Glide.with(mContext).load(account.getImageUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.accountIV);

            // Stays 0 when the account type matches none of the cases below.
            int drawableId = 0;

            // Facebook pages and Facebook users share one badge, so the first case falls through
            // to the second.
            switch (account.getAccountType()) {
                case FACEBOOK_PAGE:
                case FACEBOOK_USER:
                    drawableId = R.drawable.round_facebook;
                    break;
                case TWITTER:
                    drawableId = R.drawable.round_twitter;
                    break;
                case YOUTUBE:
                    drawableId = R.drawable.youtube;
                    break;
            }

            Glide.with(mContext).load(drawableId)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.accountTypeIV);

            viewHolder.accountNameTV.setText(account.getName());
            // Recycled holders keep the check state of the row they last showed, so it is reset
            // here and then set from the model by the branches below.
            viewHolder.accountCB.setChecked(false);
            if (account.isChecked()) {
                viewHolder.accountCB.setChecked(true);
            } else if (!account.isChecked()) {
                viewHolder.accountCB.setChecked(false);
            }
            // At click time the listener reads the account again by position and updates both the
            // model and the check box, so the row stays correct without a rebind. For example,
            // tapping an unchecked row sets checked to true, ticks the box and calls
            // onPageSelected.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Account account = mAccounts.get(position);
                    if (account.isChecked()) {
                        account.setChecked(false);
                        viewHolder.accountCB.setChecked(false);
                        mPageObserver.onPageUnSelected(account);
                    } else if (!account.isChecked()) {
                        account.setChecked(true);
                        viewHolder.accountCB.setChecked(true);
                        mPageObserver.onPageSelected(account);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mAccounts.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding does not repeat the lookups.
     */
    class PageViewHolder extends RecyclerView.ViewHolder {

        private ImageView accountIV;
        private ImageView accountTypeIV;
        private TextView accountNameTV;
        private CheckBox accountCB;


        public PageViewHolder(View itemView) {
            super(itemView);
            accountIV = (ImageView) itemView.findViewById(R.id.accountIV);
            accountTypeIV = (ImageView) itemView.findViewById(R.id.accountTypeIV);
            accountNameTV = (TextView) itemView.findViewById(R.id.accountNameTV);
            accountCB = (CheckBox) itemView.findViewById(R.id.accountCB);
        }
    }

    /**
     * Callback for check changes. It receives the same Account object that sits in the list, with
     * its flag already updated.
     */
    interface PageObserver {
        void onPageSelected(Account account);

        void onPageUnSelected(Account account);
    }
}
