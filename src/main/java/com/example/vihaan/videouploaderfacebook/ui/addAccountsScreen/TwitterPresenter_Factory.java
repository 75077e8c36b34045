/*
 * Creates TwitterPresenter instances. Each get() builds a new presenter with its no-argument
 * constructor and then runs the members injector on it, so mTwitterService is set before the
 * presenter is returned.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TwitterPresenter_Factory implements Factory<TwitterPresenter> {
  private final MembersInjector<TwitterPresenter> twitterPresenterMembersInjector;

  public TwitterPresenter_Factory(MembersInjector<TwitterPresenter> twitterPresenterMembersInjector) {  
    assert twitterPresenterMembersInjector != null;
    this.twitterPresenterMembersInjector = twitterPresenterMembersInjector;
  }

  @Override
  public TwitterPresenter get() {  
    // A fresh presenter on each call means per-login state such as the stored request token is
    // never shared between instances.
    return MembersInjectors.injectMembers(twitterPresenterMembersInjector, new TwitterPresenter());
  }

  public static Factory<TwitterPresenter> create(MembersInjector<TwitterPresenter> twitterPresenterMembersInjector) {  
    return new TwitterPresenter_Factory(twitterPresenterMembersInjector);
  }
}
