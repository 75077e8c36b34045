/*
 * Pairs the Twitter login presenter with its view: the view opens the login page at a given URL
 * and later receives the signed-in TwitterUser.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import com.example.vihaan.videouploaderfacebook.ui.BasePresenter;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.twitterModels.TwitterUser;

public class TwitterContract {

    public interface Presenter extends BasePresenter<View>{
    }

    public interface View{

        void showLoginUi(String url);
        void addTwitterUser(TwitterUser user);
    }

}
