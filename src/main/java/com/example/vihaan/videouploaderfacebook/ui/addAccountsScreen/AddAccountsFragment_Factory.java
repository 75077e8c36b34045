/*
 * Supplies AddAccountsFragment instances to Dagger: each get() builds a new fragment through its
 * no-argument constructor and runs the members injector on it before returning it, so the
 * presenter and the child fragment injector are already set when the caller receives the fragment.
 */
package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AddAccountsFragment_Factory implements Factory<AddAccountsFragment> {
  private final MembersInjector<AddAccountsFragment> addAccountsFragmentMembersInjector;

  public AddAccountsFragment_Factory(MembersInjector<AddAccountsFragment> addAccountsFragmentMembersInjector) {
    assert addAccountsFragmentMembersInjector != null;
    this.addAccountsFragmentMembersInjector = addAccountsFragmentMembersInjector;
  }

  @Override
  public AddAccountsFragment get() {
    return MembersInjectors.injectMembers(addAccountsFragmentMembersInjector, new AddAccountsFragment());
  }

  public static Factory<AddAccountsFragment> create(MembersInjector<AddAccountsFragment> addAccountsFragmentMembersInjector) {
    return new AddAccountsFragment_Factory(addAccountsFragmentMembersInjector);
  }
}
