/*
 * Base for one row of a settings-style list: each subclass builds its row view, fills it on bind
 * and reacts to taps, while ItemAdapter routes view creation, binding and selectability to the
 * item at each position.
 */
package org.telegram.ui.fonts;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import android.support.v7.widget.RecyclerView;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

public abstract class AdapterItem {
    public boolean enabled;
    public RecyclerListView recyclerView;
    public Activity activity;
    public Context context;
    public BaseFragment fragment;

    /**
     * The activity must be a LaunchActivity with a non-empty fragment stack, or the cast or the
     * get at size minus one throws.
     */
    public AdapterItem(Activity activity) {
        this.activity = activity;
        this.context = activity;
        // the fragment currently on top of the launch activity's stack
        this.fragment = ((LaunchActivity) activity).getActionBarLayout().fragmentsStack.get(((LaunchActivity) activity).getActionBarLayout().fragmentsStack.size() - 1);
    }

    public abstract View createView(View view);

    public abstract void bindView(RecyclerView.ViewHolder holder);

    /**
     * Default tap handling only rebinds the tapped row, and does nothing while recyclerView is
     * unset.
     */
    public void onItemClick(int position) {
        if (recyclerView != null && recyclerView.getAdapter() != null && recyclerView.getAdapter() instanceof RecyclerListView.SelectionAdapter) {
            ((RecyclerListView.SelectionAdapter) recyclerView.getAdapter()).notifyItemChanged(position);
        }
    }

}
