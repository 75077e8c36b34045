package com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen;

import android.support.v4.app.Fragment;

import com.example.vihaan.videouploaderfacebook.di.FragmentScoped;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the AddAccountsFragment subcomponent with its parent so its builder can be bound
 * below.
 */
@Module(subcomponents = AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent.class)
public abstract class AddAccountsModule_AddAccountsFragment {
    /**
     * Never instantiated; only its annotations are read.
     */
    private AddAccountsModule_AddAccountsFragment() {
    }

    /**
     * Puts the subcomponent builder into the map keyed by AddAccountsFragment.class, which the
     * dispatching injector looks up when the fragment asks to be injected.
     */
    @Binds
    @IntoMap
    @FragmentKey(AddAccountsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(AddAccountsFragmentSubcomponent.Builder builder);

    /**
     * Fragment scope lives as long as this subcomponent, one per injected fragment.
     */
    @FragmentScoped
    @Subcomponent
    public interface AddAccountsFragmentSubcomponent extends AndroidInjector<AddAccountsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AddAccountsFragment> {
        }
    }
}
