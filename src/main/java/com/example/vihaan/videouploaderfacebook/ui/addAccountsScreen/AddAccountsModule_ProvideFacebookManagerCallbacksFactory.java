/*
 * Builds the FacebookManager callbacks for the add-accounts screen from the AddAccountsFragment.
 * Each get() first pulls a fragment from the held provider, passes it to
 * AddAccountsModule.provideFacebookManagerCallbacks, and throws NullPointerException if the module
 * returns null. Nothing is cached, so repeated get() calls run the module method again.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddAccountsModule_ProvideFacebookManagerCallbacksFactory implements Factory<FacebookManager.FacebookManagerCallbacks> {
  private final Provider<AddAccountsFragment> fragmentProvider;

  public AddAccountsModule_ProvideFacebookManagerCallbacksFactory(Provider<AddAccountsFragment> fragmentProvider) {  
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FacebookManager.FacebookManagerCallbacks get() {  
    return Preconditions.checkNotNull(
        AddAccountsModule.provideFacebookManagerCallbacks(fragmentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FacebookManager.FacebookManagerCallbacks> create(Provider<AddAccountsFragment> fragmentProvider) {  
    return new AddAccountsModule_ProvideFacebookManagerCallbacksFactory(fragmentProvider);
  }

  /**
   * Runs the module method on a fragment the caller already holds, with no provider and without
   * the null check that get() applies.
   */
  public static FacebookManager.FacebookManagerCallbacks proxyProvideFacebookManagerCallbacks(AddAccountsFragment fragment) {  
    return AddAccountsModule.provideFacebookManagerCallbacks(fragment);
  }
}
