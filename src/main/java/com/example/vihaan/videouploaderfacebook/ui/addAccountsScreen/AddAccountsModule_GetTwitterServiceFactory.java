/*
 * Supplies the TwitterService for the add-accounts screen. Every get() calls
 * AddAccountsModule.getTwitterService() again, with no caching, and turns a null result into a
 * NullPointerException.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddAccountsModule_GetTwitterServiceFactory implements Factory<TwitterService> {
  @Override
  public TwitterService get() {  
    return Preconditions.checkNotNull(
        AddAccountsModule.getTwitterService(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TwitterService> create() {  
    return INSTANCE;
  }

  /**
   * The factory holds no state, so one shared object is enough, and create() returns this same
   * instance on every call.
   */
  private static final AddAccountsModule_GetTwitterServiceFactory INSTANCE = new AddAccountsModule_GetTwitterServiceFactory();

  /**
   * Calls the module method directly, so unlike get() a null return is passed straight through.
   */
  public static TwitterService proxyGetTwitterService() {  
    return AddAccountsModule.getTwitterService();
  }
}
