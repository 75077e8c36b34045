package com.example.vihaan.videouploaderfacebook.apiClient.models.facebookModels;

import com.example.vihaan.videouploaderfacebook.ui.models.FbPage;

import org.parceler.Parcel;

/**
 * One row of the page selection list: either a page or the user's own profile. When both are
 * set the page wins, as in AccountsUtil.getAccountFromFacebookAccount.
 */
@Parcel
public class FacebookAccount {

    public FbPage page;
    public FacebookUser user;

    public FbPage getPage() {
        return page;
    }

    public void setPage(FbPage page) {
        this.page = page;
    }

    public FacebookUser getUser() {
        return user;
    }

    public void setUser(FacebookUser user) {
        this.user = user;
    }

    /**
     * The flag lives on the page or user, so a tick here reaches the Account built from either.
     * With neither set the account counts as unchecked.
     */
    public boolean isChecked() {
        if (page != null) {
            return page.isChecked();
        }
        return user != null && user.isChecked();
    }

    /**
     * Does nothing when neither a page nor a user is set.
     */
    public void setChecked(boolean checked) {
        if (page != null) {
            page.setChecked(checked);
        } else if (user != null) {
            user.setChecked(checked);
        }
    }
}
