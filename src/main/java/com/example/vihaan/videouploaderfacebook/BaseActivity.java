package com.example.vihaan.videouploaderfacebook;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

/**
 * Plain activity base for the screens that are not in the injector map.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces whatever the container holds with the given fragment.
     */
    protected void showFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
