/*
 * Exposes the AddAccountsActivity as a plain FragmentActivity. get() fetches the activity from its
 * provider, passes it through AddAccountsModule.provideFragmentActivity, and throws
 * NullPointerException on a null result, with nothing cached between calls.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.FragmentActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AddAccountsModule_ProvideFragmentActivityFactory implements Factory<FragmentActivity> {
  private final Provider<AddAccountsActivity> activityProvider;

  public AddAccountsModule_ProvideFragmentActivityFactory(Provider<AddAccountsActivity> activityProvider) {  
    // The assert runs only when Java assertions are enabled; otherwise a null provider surfaces as
    // a NullPointerException on the first get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentActivity get() {  
    return Preconditions.checkNotNull(
        AddAccountsModule.provideFragmentActivity(activityProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentActivity> create(Provider<AddAccountsActivity> activityProvider) {  
    return new AddAccountsModule_ProvideFragmentActivityFactory(activityProvider);
  }

  public static FragmentActivity proxyProvideFragmentActivity(AddAccountsActivity activity) {  
    return AddAccountsModule.provideFragmentActivity(activity);
  }
}
