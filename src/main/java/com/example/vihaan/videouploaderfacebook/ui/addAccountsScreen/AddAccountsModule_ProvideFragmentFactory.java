/*
 * Exposes the AddAccountsFragment as a plain support Fragment. Each provider result goes through
 * AddAccountsModule.provideFragment, and a null result is rejected by Preconditions.checkNotNull.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddAccountsModule_ProvideFragmentFactory implements Factory<Fragment> {
  private final Provider<AddAccountsFragment> fragmentProvider;

  public AddAccountsModule_ProvideFragmentFactory(Provider<AddAccountsFragment> fragmentProvider) {  
    assert fragmentProvider != null;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public Fragment get() {  
    return Preconditions.checkNotNull(
        AddAccountsModule.provideFragment(fragmentProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Fragment> create(Provider<AddAccountsFragment> fragmentProvider) {  
    return new AddAccountsModule_ProvideFragmentFactory(fragmentProvider);
  }

  /**
   * Calls the module method on a fragment the caller supplies, with no provider and no null check,
   * so a null return passes straight through.
   */
  public static Fragment proxyProvideFragment(AddAccountsFragment fragment) {  
    return AddAccountsModule.provideFragment(fragment);
  }
}
