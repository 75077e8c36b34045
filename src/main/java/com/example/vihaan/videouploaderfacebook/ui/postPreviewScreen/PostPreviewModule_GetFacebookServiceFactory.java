/*
 * Dagger factory that hands out FbService by calling the static module method, so one stateless
 * shared instance serves every request.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import com.example.vihaan.videouploaderfacebook.apiClient.FbService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PostPreviewModule_GetFacebookServiceFactory implements Factory<FbService> {
  private static final PostPreviewModule_GetFacebookServiceFactory INSTANCE = new PostPreviewModule_GetFacebookServiceFactory();

  @Override
  public FbService get() {  
    // Each get runs the module method again and builds a new Retrofit object; a null result is
    // rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        PostPreviewModule.getFacebookService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Always returns the same shared instance, since the factory holds no state.
   */
  public static Factory<FbService> create() {
    return INSTANCE;
  }

  /** Proxies {@link PostPreviewModule#getFacebookService()}. */
  public static FbService proxyGetFacebookService() {
    // Unlike get, this path skips the null check.
    return PostPreviewModule.getFacebookService();
  }
}
