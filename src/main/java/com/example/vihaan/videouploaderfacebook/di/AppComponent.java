/*
 * Root singleton component, created through its builder by supplying the Application and then
 * calling build(). It combines the application bindings, the per-activity subcomponent factories
 * and the support injection module. It also exposes member-injection methods for objects that the
 * caller passes in.
 */
package com.example.vihaan.videouploaderfacebook.di;

import android.app.Application;

import com.example.vihaan.videouploaderfacebook.App;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

@Singleton
@Component(modules = {ApplicationModule.class, ActivityBindingModule.class,AndroidSupportInjectionModule.class})
public interface AppComponent extends AndroidInjector<DaggerApplication> {

    void inject(DaggerApplication daggerApplication);

    void inject(App app);

    // The caller supplies an existing FacebookManager, whose @Inject members are then filled from
    // this component.
    void inject(FacebookManager facebookManager);

    @Component.Builder
    interface Builder {

        /**
         * Makes the given Application a binding, which ApplicationModule also exposes as Context.
         */
        @BindsInstance
        Builder application(Application application);

        AppComponent build();
    }

}
