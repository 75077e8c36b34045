/*
 * Declares the PostPreviewActivity subcomponent, with PostPreviewModule installed, and adds its
 * builder to the activity-keyed factory map. The injector finds the factory by activity class,
 * builds a subcomponent per activity and injects its members.
 */
package com.example.vihaan.videouploaderfacebook.di;

import android.app.Activity;

import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;
import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_PostPreviewActivity.PostPreviewActivitySubcomponent.class)
public abstract class ActivityBindingModule_PostPreviewActivity {
    /**
     * Private constructor, so the module is never instantiated.
     */
    private ActivityBindingModule_PostPreviewActivity() {}

    /**
     * Publishes the builder as the injector factory for PostPreviewActivity.
     */
    @Binds
    @IntoMap
    @ActivityKey(PostPreviewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
            PostPreviewActivitySubcomponent.Builder builder);

    /**
     * Activity-scoped bindings here live only as long as one such subcomponent.
     */
    @Subcomponent(modules = PostPreviewModule.class)
    @ActivityScoped
    public interface PostPreviewActivitySubcomponent extends AndroidInjector<PostPreviewActivity> {
        /**
         * The activity passed to this builder is seeded as a binding before build.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PostPreviewActivity> {}
    }
}
