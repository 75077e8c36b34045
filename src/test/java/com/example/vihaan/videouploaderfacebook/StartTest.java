/*
 * Builds PostPreviewActivity through Robolectric with no accounts stored and walks its visible
 * views into a list of labels. It prints that list and checks that the add-accounts row is shown
 * while the publish and edit-accounts buttons stay hidden.
 */
package com.example.vihaan.videouploaderfacebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.vihaan.videouploaderfacebook.ui.postPreviewScreen.PostPreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the launcher screen as the app does and prints what it shows (the README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsAddAccountsRowWithoutStoredAccounts() {
        // setup() takes the activity through create, start and resume and makes it visible.
        PostPreviewActivity activity = Robolectric.buildActivity(PostPreviewActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        collectVisible(activity.getWindow().getDecorView(), shown);
        System.out.println("Post screen shows: " + shown);

        assertTrue(shown.contains("Add accounts"));
        assertEquals(View.GONE, activity.findViewById(R.id.publishButton).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.editAccountsIB).getVisibility());
    }

    /**
     * Walks depth-first in layout order, skipping any view that is not VISIBLE together with its
     * whole subtree. A TextView (buttons and edit fields included) adds its text, or its hint in
     * brackets when the text is empty, so an empty field hinted "Caption" adds "[Caption]". Other
     * views add their content description in parentheses.
     */
    static void collectVisible(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            shown.add(text.length() > 0 ? text.toString() : "[" + ((TextView) view).getHint() + "]");
        } else if (view.getContentDescription() != null) {
            shown.add("(" + view.getContentDescription() + ")");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisible(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
