/*
 * Supplies TwitterManager instances through Dagger. Each get call builds a new one from the
 * context provider's current value, so no instance is shared.
 */
package com.example.vihaan.videouploaderfacebook.ui.accountManagers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TwitterManager_Factory implements Factory<TwitterManager> {
  private final Provider<Context> contextProvider;

  public TwitterManager_Factory(Provider<Context> contextProvider) {
    // This check only runs when assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TwitterManager get() {
    return new TwitterManager(contextProvider.get());
  }

  public static Factory<TwitterManager> create(Provider<Context> contextProvider) {
    return new TwitterManager_Factory(contextProvider);
  }
}
