/*
 * Fills the two injected fields of an AddAccountsFragment: the child fragment injector kept by its
 * DaggerFragment base class, and mTwitterPresenter. The factory runs injectMembers right after
 * constructing the fragment, while injectMTwitterPresenter sets the presenter alone. The presenter
 * comes from its provider's get() at injection time, so the presenter's scope decides whether
 * fragments share one instance.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class AddAccountsFragment_MembersInjector
    implements MembersInjector<AddAccountsFragment> {
  private final Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider;

  private final Provider<TwitterPresenter> mTwitterPresenterProvider;

  public AddAccountsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TwitterPresenter> mTwitterPresenterProvider) {
    // With Java assertions disabled these checks are skipped, and a null provider fails only when
    // injectMembers calls it.
    assert childFragmentInjectorProvider != null;
    this.childFragmentInjectorProvider = childFragmentInjectorProvider;
    assert mTwitterPresenterProvider != null;
    this.mTwitterPresenterProvider = mTwitterPresenterProvider;
  }

  public static MembersInjector<AddAccountsFragment> create(
      Provider<DispatchingAndroidInjector<Fragment>> childFragmentInjectorProvider,
      Provider<TwitterPresenter> mTwitterPresenterProvider) {
    return new AddAccountsFragment_MembersInjector(childFragmentInjectorProvider, mTwitterPresenterProvider);
  }

  @Override
  public void injectMembers(AddAccountsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The base-class field is set first, then the presenter, in the same order as the constructor
    // arguments.
    DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, childFragmentInjectorProvider);
    instance.mTwitterPresenter = mTwitterPresenterProvider.get();
  }

  public static void injectMTwitterPresenter(
      AddAccountsFragment instance, Provider<TwitterPresenter> mTwitterPresenterProvider) {
    instance.mTwitterPresenter = mTwitterPresenterProvider.get();
  }
}
