package org.telegram.ui;

import android.os.Bundle;

import ir.bellenor.activities.UpdateCheckActivity;

import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.contacts.ContactChangesActivity;
import org.telegram.util.AppRater;

/**
 * The launcher activity: the ad library's start runs with it, its first screen is the contact
 * changes list, and back on the last screen goes to UpdateCheckActivity's leave path.
 */
public class LaunchActivity extends UpdateCheckActivity {

    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarLayout = new ActionBarLayout(this);
        setContentView(actionBarLayout);
        actionBarLayout.presentFragment(new ContactChangesActivity());
        AppRater.app_launched(this);
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    @Override
    public void onBackPressed() {
        if (actionBarLayout.fragmentsStack.size() > 1) {
            actionBarLayout.getLastFragment().finishFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarLayout.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        actionBarLayout.onPause();
    }

    @Override
    protected void onDestroy() {
        actionBarLayout.onDestroy();
        super.onDestroy();
    }
}
