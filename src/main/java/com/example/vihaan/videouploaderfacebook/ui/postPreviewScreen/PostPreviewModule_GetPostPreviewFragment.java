/*
 * Dagger-android wiring for the fragment injector: a fragment-scoped subcomponent that injects
 * PostPreviewFragment, and a binding that registers its builder in the injector-factory map keyed
 * by fragment class.
 */
package com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen;

import android.support.v4.app.Fragment;

import com.example.vihaan.videouploaderfacebook.di.FragmentScoped;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = PostPreviewModule_GetPostPreviewFragment.PostPreviewFragmentSubcomponent.class)
public abstract class PostPreviewModule_GetPostPreviewFragment {
    /**
     * Private constructor: the class only carries binding declarations and is never instantiated.
     */
    private PostPreviewModule_GetPostPreviewFragment() {
    }

    /**
     * When a dispatching injector is asked to inject a PostPreviewFragment, it looks up this class
     * key and uses the subcomponent builder to create the injector.
     */
    @Binds
    @IntoMap
    @FragmentKey(PostPreviewFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(PostPreviewFragmentSubcomponent.Builder builder);

    @FragmentScoped
    @Subcomponent
    public interface PostPreviewFragmentSubcomponent extends AndroidInjector<PostPreviewFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PostPreviewFragment> {
        }
    }
}
