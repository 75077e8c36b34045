/*
 * Fills the injectable fields of an AddAccountsActivity from three providers: the support and
 * framework fragment injectors that its DaggerAppCompatActivity base class keeps, and the provider
 * behind mAddAccountsFragment. injectMembers sets all three in one pass and calls get() on each
 * provider at that moment, so how that provider is scoped decides whether the activity receives a
 * new or a shared fragment.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class AddAccountsActivity_MembersInjector implements MembersInjector<AddAccountsActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

  private final Provider<DispatchingAndroidInjector<android.app.Fragment>>
      frameworkFragmentInjectorProvider;

  private final Provider<AddAccountsFragment> mAddAccountsFragmentProvider;

  public AddAccountsActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AddAccountsFragment> mAddAccountsFragmentProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider goes
    // unnoticed until injectMembers calls it.
    assert supportFragmentInjectorProvider != null;
    this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    assert frameworkFragmentInjectorProvider != null;
    this.frameworkFragmentInjectorProvider = frameworkFragmentInjectorProvider;
    assert mAddAccountsFragmentProvider != null;
    this.mAddAccountsFragmentProvider = mAddAccountsFragmentProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the same three providers in the same
   * order.
   */
  public static MembersInjector<AddAccountsActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider,
      Provider<DispatchingAndroidInjector<android.app.Fragment>> frameworkFragmentInjectorProvider,
      Provider<AddAccountsFragment> mAddAccountsFragmentProvider) {
    return new AddAccountsActivity_MembersInjector(
        supportFragmentInjectorProvider, frameworkFragmentInjectorProvider, mAddAccountsFragmentProvider);
  }

  @Override
  public void injectMembers(AddAccountsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The two base-class injectors are set before the field declared by AddAccountsActivity
    // itself.
    DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(
        instance, supportFragmentInjectorProvider);
    DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(
        instance, frameworkFragmentInjectorProvider);
    // Direct field write, possible because the field is package-private and this class shares its
    // package.
    instance.mAddAccountsFragment = mAddAccountsFragmentProvider.get();
  }

  /**
   * Sets only the fragment field and leaves both base-class injectors untouched.
   */
  public static void injectMAddAccountsFragment(
      AddAccountsActivity instance, Provider<AddAccountsFragment> mAddAccountsFragmentProvider) {
    instance.mAddAccountsFragment = mAddAccountsFragmentProvider.get();
  }
}
