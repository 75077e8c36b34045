/*
 * Dagger members injector that sets AccountsRepository's Context field from a provider, either
 * through an instance built by create or through the static injectMContext.
 */
package com.example.vihaan.videouploaderfacebook.ui.repositories;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountsRepository_MembersInjector
    implements MembersInjector<AccountsRepository> {
  private final Provider<Context> mContextProvider;

  public AccountsRepository_MembersInjector(Provider<Context> mContextProvider) {
    // Checked only when Java assertions are enabled.
    assert mContextProvider != null;
    this.mContextProvider = mContextProvider;
  }

  public static MembersInjector<AccountsRepository> create(Provider<Context> mContextProvider) {
    return new AccountsRepository_MembersInjector(mContextProvider);
  }

  @Override
  public void injectMembers(AccountsRepository instance) {
    // A null repository fails with a NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider's get is called again on each injection.
    instance.mContext = mContextProvider.get();
  }

  public static void injectMContext(
      AccountsRepository instance, Provider<Context> mContextProvider) {
    instance.mContext = mContextProvider.get();
  }
}
