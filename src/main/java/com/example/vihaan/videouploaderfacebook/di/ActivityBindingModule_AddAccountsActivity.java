/*
 * Declares the subcomponent that injects AddAccountsActivity and registers its builder in a
 * multibound map keyed by activity class. At injection time the Android injector looks up the
 * activity's class in that map and uses the builder to create the subcomponent that fills its
 * fields.
 */
package com.example.vihaan.videouploaderfacebook.di;

import android.app.Activity;

import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent.class)
public abstract class ActivityBindingModule_AddAccountsActivity {
    /**
     * Private constructor, so the module is never instantiated.
     */
    private ActivityBindingModule_AddAccountsActivity() {}

    /**
     * Binds the builder into the factory map under AddAccountsActivity's class key.
     */
    @Binds
    @IntoMap
    @ActivityKey(AddAccountsActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            AddAccountsActivitySubcomponent.Builder builder);

    @Subcomponent(modules = AddAccountsModule.class)
    @ActivityScoped
    public interface AddAccountsActivitySubcomponent extends AndroidInjector<AddAccountsActivity> {
        /**
         * Builder whose seeded activity instance becomes a binding inside the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AddAccountsActivity> {}
    }
}
