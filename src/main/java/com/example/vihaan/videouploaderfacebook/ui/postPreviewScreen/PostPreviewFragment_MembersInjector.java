/*
 * Dagger members injector that fills PostPreviewFragment's injected fields: the child-fragment
 * dispatching injector held by its DaggerFragment base, and the TwitterManager field. A component
 * builds it through create with two providers, and injectMembers then takes one value from each
 * provider for every fragment passed in. The static injectMTwitterManager sets only the
 * TwitterManager field, for callers that inject that field alone.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import android.support.v4.app.Fragment;

import com.example.vihaan.videouploaderfacebook.ui.accountManagers.TwitterManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PostPreviewFragment_MembersInjector
    implements MembersInjector<PostPreviewFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TwitterManager> mTwitterManagerProvider;

  public PostPreviewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TwitterManager> mTwitterManagerProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider shows
    // up later as a NullPointerException on get.
    assert childFragmentInjectorProvider != null;
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    assert mTwitterManagerProvider != null;
    this.mTwitterManagerProvider = mTwitterManagerProvider;
  }

  public static MembersInjector<PostPreviewFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TwitterManager> mTwitterManagerProvider) {
    return new PostPreviewFragment_MembersInjector(childFragmentInjectorProvider, mTwitterManagerProvider);
  }

  @Override
  public void injectMembers(PostPreviewFragment instance) {
    // A null fragment fails fast with a NullPointerException before any provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The DaggerFragment base field is filled first through its own members injector, then the
    // subclass field; get is called again on every injection, so whether instances are shared
    // depends on the provider.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider);
    instance.mTwitterManager = mTwitterManagerProvider.get();
  }

  public static void injectMTwitterManager(
      PostPreviewFragment instance, Provider<TwitterManager> mTwitterManagerProvider) {
    instance.mTwitterManager = mTwitterManagerProvider.get();
  }
}
