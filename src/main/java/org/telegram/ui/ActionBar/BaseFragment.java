/*
 * Hooks default to doing nothing, and onFragmentCreate to true. parentLayout stays null until an
 * ActionBarLayout presents the screen; until then finishFragment does nothing, presentFragment
 * returns false and getParentActivity and showDialog return null. The layout sets actionBar after
 * onFragmentCreate and before createView.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** One screen; an ActionBarLayout gives it its action bar and shows the view that createView makes. */
public class BaseFragment {

    protected ActionBar actionBar;
    protected View fragmentView;
    protected ActionBarLayout parentLayout;
    protected Bundle arguments;

    public BaseFragment() {
    }

    public BaseFragment(Bundle args) {
        arguments = args;
    }

    public View createView(Context context) {
        return null;
    }

    /** Returning false keeps the screen from opening. */
    public boolean onFragmentCreate() {
        return true;
    }

    public void onFragmentDestroy() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void finishFragment() {
        // A screen that was never presented, or that refused to open, has no layout, so this does
        // nothing.
        if (parentLayout != null) {
            parentLayout.closeFragment(this);
        }
    }

    public boolean presentFragment(BaseFragment fragment) {
        return parentLayout != null && parentLayout.presentFragment(fragment);
    }

    public Dialog showDialog(Dialog dialog) {
        Activity activity = getParentActivity();
        // Skipped when there is no activity or it is finishing, since a dialog cannot be shown
        // over it then; null tells the caller nothing was shown.
        if (dialog == null || activity == null || activity.isFinishing()) {
            return null;
        }
        dialog.show();
        return dialog;
    }

    public Activity getParentActivity() {
        return parentLayout != null ? parentLayout.parentActivity : null;
    }

    public ActionBar getActionBar() {
        return actionBar;
    }
}
