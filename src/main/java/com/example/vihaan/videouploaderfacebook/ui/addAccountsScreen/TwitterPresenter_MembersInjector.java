/*
 * Fills TwitterPresenter's injected field. injectMembers() rejects a null presenter with
 * NullPointerException and then sets mTwitterService from the held provider. It writes the
 * package-private field directly, which works only because it sits in the presenter's package.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TwitterPresenter_MembersInjector implements MembersInjector<TwitterPresenter> {
  private final Provider<TwitterService> mTwitterServiceProvider;

  public TwitterPresenter_MembersInjector(Provider<TwitterService> mTwitterServiceProvider) {  
    assert mTwitterServiceProvider != null;
    this.mTwitterServiceProvider = mTwitterServiceProvider;
  }

  public static MembersInjector<TwitterPresenter> create(Provider<TwitterService> mTwitterServiceProvider) {  
    return new TwitterPresenter_MembersInjector(mTwitterServiceProvider);
  }

  @Override
  public void injectMembers(TwitterPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mTwitterService = mTwitterServiceProvider.get();
  }

  /**
   * Static single-field form: it reads from the given provider and skips the null check on the
   * instance, so a null instance fails with a plain NullPointerException on the assignment.
   */
  public static void injectMTwitterService(TwitterPresenter instance, Provider<TwitterService> mTwitterServiceProvider) {  
    instance.mTwitterService = mTwitterServiceProvider.get();
  }
}
