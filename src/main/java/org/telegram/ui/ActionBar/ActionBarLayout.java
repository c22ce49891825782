/*
 * Builds each screen's container in presentFragment (a 56 dp bar over the view, which takes weight
 * 1), hides the previous container and pushes the new screen; closeFragment removes a screen. The
 * resumed flag follows the activity's onResume and onPause, so only the top screen is resumed, and
 * only while the activity is; screens get onPause and onResume as they move. onDestroy stops the
 * theme updates and destroys the screens from the top down.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.util.Themes;

/**
 * The stack of screens. Only the top one is shown; each screen is its action bar over its view.
 * Every open screen's bar takes the theme's colour on ThemeUpdated.
 */
public class ActionBarLayout extends FrameLayout implements NotificationCenter.NotificationCenterDelegate {

    /**
     * The last element is the top screen; each entry's container is found through its action bar's
     * parent.
     */
    public ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();
    Activity parentActivity;
    private boolean resumed;

    public ActionBarLayout(Activity activity) {
        super(activity);
        parentActivity = activity;
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ThemeUpdated);
    }

    public boolean presentFragment(BaseFragment fragment) {
        fragment.parentLayout = this;
        // parentLayout is set before onFragmentCreate, so the screen can reach the activity there;
        // it is cleared again when the screen refuses to open.
        if (!fragment.onFragmentCreate()) {
            fragment.parentLayout = null;
            return false;
        }
        fragment.actionBar = new ActionBar(parentActivity);
        // createView may return null, which leaves only the bar.
        View view = fragment.createView(parentActivity);
        LinearLayout container = new LinearLayout(parentActivity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xffffffff);
        container.addView(fragment.actionBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AndroidUtilities.dp(56)));
        if (view != null) {
            container.addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        BaseFragment previous = getLastFragment();
        if (previous != null) {
            // The outgoing screen is paused before the new one is resumed.
            if (resumed) {
                previous.onPause();
            }
            containerOf(previous).setVisibility(GONE);
        }
        fragmentsStack.add(fragment);
        addView(container);
        if (resumed) {
            fragment.onResume();
        }
        return true;
    }

    /** Closing the last screen goes the way of the activity's back button. */
    void closeFragment(BaseFragment fragment) {
        int index = fragmentsStack.indexOf(fragment);
        if (index < 0) {
            return;
        }
        // The only screen is not removed; the back press goes to the activity instead.
        if (fragmentsStack.size() == 1) {
            parentActivity.onBackPressed();
            return;
        }
        // A screen below the top was never resumed, so it is removed without onPause and without
        // touching the others.
        boolean top = index == fragmentsStack.size() - 1;
        if (top && resumed) {
            fragment.onPause();
        }
        fragmentsStack.remove(index);
        removeView(containerOf(fragment));
        fragment.onFragmentDestroy();
        if (top) {
            BaseFragment previous = getLastFragment();
            // previous is never null here, since the stack held at least two screens.
            containerOf(previous).setVisibility(VISIBLE);
            if (resumed) {
                previous.onResume();
            }
        }
    }

    public BaseFragment getLastFragment() {
        return fragmentsStack.isEmpty() ? null : fragmentsStack.get(fragmentsStack.size() - 1);
    }

    private View containerOf(BaseFragment fragment) {
        // Valid only after presentFragment has set the bar and put it in its container.
        return (View) fragment.actionBar.getParent();
    }

    public void onResume() {
        resumed = true;
        if (getLastFragment() != null) {
            getLastFragment().onResume();
        }
    }

    public void onPause() {
        // Checks resumed, so the top screen is not paused twice.
        if (resumed && getLastFragment() != null) {
            getLastFragment().onPause();
        }
        resumed = false;
    }

    public void onDestroy() {
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ThemeUpdated);
        // onPause is not called here, so a top screen that is still resumed is destroyed without
        // one.
        for (int i = fragmentsStack.size() - 1; i >= 0; i--) {
            fragmentsStack.get(i).onFragmentDestroy();
        }
        fragmentsStack.clear();
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.ThemeUpdated) {
            // Every screen in the stack, hidden ones included, is repainted.
            for (BaseFragment fragment : fragmentsStack) {
                fragment.actionBar.setBackgroundColor(Themes.getTheme().actionBarColor);
            }
        }
    }
}
