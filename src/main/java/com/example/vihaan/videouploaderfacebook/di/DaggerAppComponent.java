/*
 * Builds the app's dependency graph with dagger.android: a root component is built around the
 * Application, and nested subcomponents are built for two activities and, under each, one support
 * fragment. The root holds a DispatchingAndroidInjector per Android type, and the App and
 * DaggerApplication members injectors receive all five. Only the Activity injector has entries:
 * each maps an activity class to a provider that returns a fresh subcomponent builder. When an
 * activity is injected, its builder is seeded with the activity and built, and that subcomponent
 * does the same one level down for its fragment.
 */
package com.example.vihaan.videouploaderfacebook.di;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Context;

import com.example.vihaan.videouploaderfacebook.App;
import com.example.vihaan.videouploaderfacebook.App_MembersInjector;
import com.example.vihaan.videouploaderfacebook.apiClient.TwitterService;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.FacebookManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.TwitterManager;
import com.example.vihaan.videouploaderfacebook.ui.accountManagers.TwitterManager_Factory;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsActivity_MembersInjector;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsFragment;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsFragment_Factory;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsFragment_MembersInjector;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsModule_AddAccountsFragment;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.AddAccountsModule_GetTwitterServiceFactory;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.TwitterPresenter;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.TwitterPresenter_Factory;
import com.example.vihaan.videouploaderfacebook.ui.addAccountsScreen.TwitterPresenter_MembersInjector;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity_MembersInjector;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewFragment;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewFragment_MembersInjector;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewModule_GetPostPreviewFragment;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

/**
 * Root component; it can only be created through Builder, and every provider it holds is wired
 * once in initialize.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each of these two providers returns a new subcomponent builder on every get(), so each
   * activity instance gets its own subcomponent and its own scoped objects.
   */
  private Provider<ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent.Builder>
      postPreviewActivitySubcomponentBuilderProvider;

  private Provider<ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent.Builder>
      addAccountsActivitySubcomponentBuilderProvider;

  /**
   * Activity class to builder-provider map; the Activity dispatcher looks up the runtime class of
   * the activity being injected here, so an Activity class with no entry cannot be injected
   * through it.
   */
  private Provider<Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>>
      mapOfClassOfAndProviderOfFactoryOfProvider;

  private Provider<DispatchingAndroidInjector<Activity>> dispatchingAndroidInjectorProvider;

  /**
   * Dispatchers 2 to 5 are built over empty maps, so they hold no injectors for receivers,
   * framework fragments, services or content providers; they exist because the members injectors
   * take all five.
   */
  private Provider<DispatchingAndroidInjector<BroadcastReceiver>>
      dispatchingAndroidInjectorProvider2;

  private Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider3;

  private Provider<DispatchingAndroidInjector<Service>> dispatchingAndroidInjectorProvider4;

  private Provider<DispatchingAndroidInjector<ContentProvider>> dispatchingAndroidInjectorProvider5;

  private MembersInjector<App> appMembersInjector;

  /**
   * Receives the same five dispatchers as appMembersInjector.
   */
  private MembersInjector<DaggerApplication> daggerApplicationMembersInjector;

  /**
   * Wraps the Application passed to Builder; its only reader is the PostPreview fragment
   * subcomponent, which uses it as the Context.
   */
  private Provider<Application> applicationProvider;

  /**
   * The same objects as the builder providers above, typed as factory providers so they fit the
   * map's value type.
   */
  private Provider<AndroidInjector.Factory<? extends Activity>> bindAndroidInjectorFactoryProvider;

  private Provider<AndroidInjector.Factory<? extends Activity>>
      bindAndroidInjectorFactoryProvider2;

  /**
   * Only Builder.build calls this, after it has checked that an Application was given.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call receives the field values as they stand at that moment, so
   * every provider must be assigned before it is passed on, or a null would be captured.
   */
  private void initialize(final Builder builder) {
    // The anonymous Factory caches nothing; each get() returns a new
    // PostPreviewActivitySubcomponentBuilder.
    this.postPreviewActivitySubcomponentBuilderProvider =
        new dagger.internal.Factory<
            ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent.Builder
              get() {
            return new PostPreviewActivitySubcomponentBuilder();
          }
        };
    // Raw cast: a Provider of the builder type is not a Provider of AndroidInjector.Factory in
    // Java generics even when the builder is a factory, so the same provider is reused under the
    // wider type.
    this.bindAndroidInjectorFactoryProvider =
        (Provider) postPreviewActivitySubcomponentBuilderProvider;
    this.addAccountsActivitySubcomponentBuilderProvider =
        new dagger.internal.Factory<
            ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent.Builder>() {
          @Override
          public ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent.Builder
              get() {
            return new AddAccountsActivitySubcomponentBuilder();
          }
        };
    this.bindAndroidInjectorFactoryProvider2 =
        (Provider) addAccountsActivitySubcomponentBuilderProvider;
    // Capacity 2 matches the two put calls. Example: injecting a PostPreviewActivity looks up
    // PostPreviewActivity.class, gets a new builder, seeds it with the activity, builds
    // PostPreviewActivitySubcomponentImpl and calls its inject.
    this.mapOfClassOfAndProviderOfFactoryOfProvider =
        MapProviderFactory.<Class<? extends Activity>, AndroidInjector.Factory<? extends Activity>>
            builder(2)
                .put(PostPreviewActivity.class, bindAndroidInjectorFactoryProvider)
                .put(AddAccountsActivity.class, bindAndroidInjectorFactoryProvider2)
                .build();
    // Dispatcher for activities, backed by the two-entry map above.
    this.dispatchingAndroidInjectorProvider =
        DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
    this.dispatchingAndroidInjectorProvider2 =
        DispatchingAndroidInjector_Factory.create(MapProviderFactory.<Class<? extends BroadcastReceiver>, AndroidInjector.Factory<? extends BroadcastReceiver>>empty());
    this.dispatchingAndroidInjectorProvider3 =
        DispatchingAndroidInjector_Factory.create(MapProviderFactory.<Class<? extends Fragment>, AndroidInjector.Factory<? extends Fragment>>empty());
    this.dispatchingAndroidInjectorProvider4 =
        DispatchingAndroidInjector_Factory.create(MapProviderFactory.<Class<? extends Service>, AndroidInjector.Factory<? extends Service>>empty());
    this.dispatchingAndroidInjectorProvider5 =
        DispatchingAndroidInjector_Factory.create(MapProviderFactory.<Class<? extends ContentProvider>, AndroidInjector.Factory<? extends ContentProvider>>empty());
    this.appMembersInjector =
        App_MembersInjector.create(
            dispatchingAndroidInjectorProvider,
            dispatchingAndroidInjectorProvider2,
            dispatchingAndroidInjectorProvider3,
            dispatchingAndroidInjectorProvider4,
            dispatchingAndroidInjectorProvider5);
    this.daggerApplicationMembersInjector =
        DaggerApplication_MembersInjector.create(
            dispatchingAndroidInjectorProvider,
            dispatchingAndroidInjectorProvider2,
            dispatchingAndroidInjectorProvider3,
            dispatchingAndroidInjectorProvider4,
            dispatchingAndroidInjectorProvider5);
    // InstanceFactory returns this same Application object on every get().
    this.applicationProvider = InstanceFactory.create(builder.application);
  }

  @Override
  public void inject(App app) {
    // Fills App's injected members with the five dispatchers from initialize.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(FacebookManager facebookManager) {
    // The no-op members injector leaves the FacebookManager unchanged; nothing in this graph is
    // injected into it.
    MembersInjectors.<FacebookManager>noOp().injectMembers(facebookManager);
  }

  @Override
  public void inject(DaggerApplication daggerApplication) {
    // Same dispatchers as inject(App), applied through DaggerApplication's members injector.
    daggerApplicationMembersInjector.injectMembers(daggerApplication);
  }

  /**
   * Holds the activity passed to seedInstance; build refuses to run until it is set.
   */
  private final class PostPreviewActivitySubcomponentBuilder
      extends ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent.Builder {
    private PostPreviewActivity seedInstance;

    @Override
    public ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent build() {
      // build fails with IllegalStateException if seedInstance was never called.
      if (seedInstance == null) {
        throw new IllegalStateException(PostPreviewActivity.class.getCanonicalName() + " must be set");
      }
      return new PostPreviewActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(PostPreviewActivity instance) {
      // Preconditions.checkNotNull throws on null, so a null activity is rejected here rather than
      // at build time.
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  private final class AddAccountsActivitySubcomponentBuilder
      extends ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent.Builder {
    private AddAccountsActivity seedInstance;

    @Override
    public ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent build() {
      if (seedInstance == null) {
        throw new IllegalStateException(AddAccountsActivity.class.getCanonicalName() + " must be set");
      }
      return new AddAccountsActivitySubcomponentImpl(this);
    }

    @Override
    public void seedInstance(AddAccountsActivity instance) {
      this.seedInstance = Preconditions.checkNotNull(instance);
    }
  }

  /**
   * Per-activity subcomponent: it adds a support-fragment dispatcher whose only entry is
   * PostPreviewFragment and uses it to inject the activity.
   */
  private final class PostPreviewActivitySubcomponentImpl
      implements ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent {
    private Provider<PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent.Builder>
        postPreviewFragmentSubcomponentBuilderProvider;

    private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
        bindAndroidInjectorFactoryProvider;

    private Provider<Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>>
        mapOfClassOfAndProviderOfFactoryOfProvider;

    private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
        dispatchingAndroidInjectorProvider;

    private MembersInjector<PostPreviewActivity> postPreviewActivityMembersInjector;

    private PostPreviewActivitySubcomponentImpl(PostPreviewActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    /**
     * Same ordering rule as the root initialize: the map, then the dispatcher, then the members
     * injector that captures it.
     */
    private void initialize(final PostPreviewActivitySubcomponentBuilder builder) {
      this.postPreviewFragmentSubcomponentBuilderProvider =
          new dagger.internal.Factory<PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent.Builder>() {
            @Override
            public PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent.Builder get() {
              return new PostPreviewFragmentSubcomponentBuilder();
            }
          };
      // Raw cast for the same reason as in the root: the builder provider is reused as a factory
      // provider.
      this.bindAndroidInjectorFactoryProvider = (Provider) postPreviewFragmentSubcomponentBuilderProvider;
      // One entry, so only PostPreviewFragment can be dispatched by this activity's
      // support-fragment injector.
      this.mapOfClassOfAndProviderOfFactoryOfProvider =
          MapProviderFactory.<Class<? extends android.support.v4.app.Fragment>, AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>builder(1).put(PostPreviewFragment.class, bindAndroidInjectorFactoryProvider).build();
      this.dispatchingAndroidInjectorProvider =
          DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
      // The activity gets two fragment dispatchers: its own support-fragment one and the root's
      // framework-Fragment one, read through the outer instance.
      this.postPreviewActivityMembersInjector =
          PostPreviewActivity_MembersInjector.create(
              dispatchingAndroidInjectorProvider, DaggerAppComponent.this.dispatchingAndroidInjectorProvider3);
    }

    @Override
    public void inject(PostPreviewActivity activity) {
      postPreviewActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Same seed-then-build contract as the activity builders; build throws if no fragment was
     * seeded.
     */
    private final class PostPreviewFragmentSubcomponentBuilder
        extends PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent.Builder {
      private PostPreviewFragment seedInstance;

      @Override
      public PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(PostPreviewFragment.class.getCanonicalName() + " must be set");
        }
        return new PostPreviewFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(PostPreviewFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Per-fragment subcomponent; it reuses its parent activity subcomponent's dispatcher and
     * supplies a TwitterManager built from the application Context.
     */
    private final class PostPreviewFragmentSubcomponentImpl
        implements PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent {
      private Provider<Context> getContextProvider;

      private Provider<TwitterManager> twitterManagerProvider;

      private MembersInjector<PostPreviewFragment> postPreviewFragmentMembersInjector;

      private PostPreviewFragmentSubcomponentImpl(PostPreviewFragmentSubcomponentBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final PostPreviewFragmentSubcomponentBuilder builder) {
        // Raw cast lets the Application provider serve as a Context provider, since Application is
        // a Context.
        this.getContextProvider = (Provider) DaggerAppComponent.this.applicationProvider;
        // Not wrapped in DoubleCheck, so this component keeps no cached TwitterManager; each value
        // comes straight from TwitterManager_Factory.
        this.twitterManagerProvider = TwitterManager_Factory.create(getContextProvider);
        // The fragment gets the activity-level support-fragment dispatcher plus the TwitterManager
        // provider.
        this.postPreviewFragmentMembersInjector =
            PostPreviewFragment_MembersInjector.create(
                PostPreviewActivitySubcomponentImpl.this.dispatchingAndroidInjectorProvider, twitterManagerProvider);
      }

      @Override
      public void inject(PostPreviewFragment postPreviewFragment) {
        postPreviewFragmentMembersInjector.injectMembers(postPreviewFragment);
      }
    }
  }

  /**
   * Per-activity subcomponent for AddAccountsActivity; besides the fragment dispatcher it owns the
   * TwitterService, presenter and fragment bindings.
   */
  private final class AddAccountsActivitySubcomponentImpl
      implements ActivityBindingModule_AddAccountsActivity.AddAccountsActivitySubcomponent {
    private Provider<AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent.Builder>
        addAccountsFragmentSubcomponentBuilderProvider;

    private Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>
        bindAndroidInjectorFactoryProvider;

    private Provider<Map<Class<? extends android.support.v4.app.Fragment>, Provider<AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>>>
        mapOfClassOfAndProviderOfFactoryOfProvider;

    private Provider<DispatchingAndroidInjector<android.support.v4.app.Fragment>>
        dispatchingAndroidInjectorProvider;

    private Provider<TwitterService> getTwitterServiceProvider;

    private MembersInjector<TwitterPresenter> twitterPresenterMembersInjector;

    private Provider<TwitterPresenter> twitterPresenterProvider;

    private MembersInjector<AddAccountsFragment> addAccountsFragmentMembersInjector;

    private Provider<AddAccountsFragment> addAccountsFragmentProvider;

    private MembersInjector<AddAccountsActivity> addAccountsActivityMembersInjector;

    private AddAccountsActivitySubcomponentImpl(AddAccountsActivitySubcomponentBuilder builder) {
      assert builder != null;
      initialize(builder);
    }

    /**
     * Order matters: TwitterService comes before the presenter injector, the presenter provider
     * before the fragment injector, and the fragment provider before the activity injector.
     */
    private void initialize(final AddAccountsActivitySubcomponentBuilder builder) {
      this.addAccountsFragmentSubcomponentBuilderProvider =
          new dagger.internal.Factory<AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent.Builder>() {
            @Override
            public AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent.Builder get() {
              return new AddAccountsFragmentSubcomponentBuilder();
            }
          };
      this.bindAndroidInjectorFactoryProvider = (Provider) addAccountsFragmentSubcomponentBuilderProvider;
      this.mapOfClassOfAndProviderOfFactoryOfProvider =
          MapProviderFactory.<Class<? extends android.support.v4.app.Fragment>, AndroidInjector.Factory<? extends android.support.v4.app.Fragment>>builder(1).put(AddAccountsFragment.class, bindAndroidInjectorFactoryProvider).build();
      this.dispatchingAndroidInjectorProvider =
          DispatchingAndroidInjector_Factory.create(mapOfClassOfAndProviderOfFactoryOfProvider);
      // DoubleCheck caches the first TwitterService, so every presenter created by this activity
      // subcomponent shares one instance; a new activity subcomponent gets a new one.
      this.getTwitterServiceProvider = DoubleCheck.provider(AddAccountsModule_GetTwitterServiceFactory.create());
      this.twitterPresenterMembersInjector =
          TwitterPresenter_MembersInjector.create(getTwitterServiceProvider);
      // Presenters come from TwitterPresenter_Factory, which is given the members injector that
      // carries the cached TwitterService.
      this.twitterPresenterProvider = TwitterPresenter_Factory.create(twitterPresenterMembersInjector);
      this.addAccountsFragmentMembersInjector =
          AddAccountsFragment_MembersInjector.create(
              dispatchingAndroidInjectorProvider, twitterPresenterProvider);
      // DoubleCheck makes this provider return the same AddAccountsFragment on every get() for the
      // life of this activity subcomponent.
      this.addAccountsFragmentProvider =
          DoubleCheck.provider(AddAccountsFragment_Factory.create(addAccountsFragmentMembersInjector));
      // The activity receives the support-fragment dispatcher, the root framework-Fragment
      // dispatcher and the cached fragment provider.
      this.addAccountsActivityMembersInjector =
          AddAccountsActivity_MembersInjector.create(
              dispatchingAndroidInjectorProvider,
              DaggerAppComponent.this.dispatchingAndroidInjectorProvider3,
              addAccountsFragmentProvider);
    }

    @Override
    public void inject(AddAccountsActivity activity) {
      addAccountsActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Same contract as the other builders: seedInstance rejects null and build throws until a
     * fragment is set.
     */
    private final class AddAccountsFragmentSubcomponentBuilder
        extends AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent.Builder {
      private AddAccountsFragment seedInstance;

      @Override
      public AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent build() {
        if (seedInstance == null) {
          throw new IllegalStateException(AddAccountsFragment.class.getCanonicalName() + " must be set");
        }
        return new AddAccountsFragmentSubcomponentImpl(this);
      }

      @Override
      public void seedInstance(AddAccountsFragment instance) {
        this.seedInstance = Preconditions.checkNotNull(instance);
      }
    }

    /**
     * Fragment subcomponent that adds no bindings of its own; it injects using its parent activity
     * subcomponent's providers.
     */
    private final class AddAccountsFragmentSubcomponentImpl
        implements AddAccountsModule_AddAccountsFragment.AddAccountsFragmentSubcomponent {
      private MembersInjector<AddAccountsFragment> addAccountsFragmentMembersInjector;

      private AddAccountsFragmentSubcomponentImpl(AddAccountsFragmentSubcomponentBuilder builder) {
        assert builder != null;
        initialize(builder);
      }

      private void initialize(final AddAccountsFragmentSubcomponentBuilder builder) {
        // Built from the parent's dispatcher and presenter provider, so a fragment injected here
        // gets presenters backed by the same cached TwitterService as the activity's fragment
        // provider.
        this.addAccountsFragmentMembersInjector =
            AddAccountsFragment_MembersInjector.create(
                AddAccountsActivitySubcomponentImpl.this.dispatchingAndroidInjectorProvider,
                AddAccountsActivitySubcomponentImpl.this.twitterPresenterProvider);
      }

      @Override
      public void inject(AddAccountsFragment addAccountsFragment) {
        addAccountsFragmentMembersInjector.injectMembers(addAccountsFragment);
      }
    }
  }

  /**
   * Entry point for building the root; the Application is its only required input.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public AppComponent build() {
      // Without an Application the graph cannot be built, since applicationProvider needs it.
      if (application == null) {
        throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    @Override
    public Builder application(Application application) {
      // Rejects null at once and returns this, so the call can be chained before build.
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
