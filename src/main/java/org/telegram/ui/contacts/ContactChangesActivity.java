/*
 * Shows the stored contact changes, newest first, as a list of ContactChangeView rows, with a
 * delete action in the action bar. The outer changes list is shared: the adapter's constructor
 * fills it from the database, and didReceivedNotification replaces it whenever
 * ContactChangesUpdated is posted. Building the view marks every change seen and posts that
 * notification. Tapping a row opens its user's profile when that user is cached. The observer is
 * added in onFragmentCreate and removed in onFragmentDestroy.
 */
package org.telegram.ui.contacts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.ProfileActivity;

public class ContactChangesActivity extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * The adapter and the item click handler both index this list by row position, since the list
     * has no header rows.
     */
    private ArrayList<ContactChangeStorage.ContactChange> changes = new ArrayList<>();
    private RecyclerListView listView;

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(false);
        actionBar.setTitle(LocaleController.getString("ContactChanges", R.string.ContactChanges));
        ActionBarMenu menu = actionBar.createMenu();
        menu.addItem(1, R.drawable.chats_delete);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // -1 is the back button id; 1 is the delete item added above.
                if (id == -1) {
                    finishFragment();
                }
                else if(id == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());
                    builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
                    builder.setMessage(LocaleController.getString("ClearChangesMessage", R.string.ClearChangesMessage));
                    builder.setPositiveButton(LocaleController.getString("OK", R.string.OK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The table is emptied first, and the new adapter then reloads changes
                            // from it, which leaves an empty list.
                            ApplicationLoader.dbHelper.clearChanges();
                            listView.setAdapter(new ContactChangesAdapter(context));
                        }
                    });
                    builder.setNegativeButton(LocaleController.getString("Cancel", R.string.Cancel), null);
                    ContactChangesActivity.this.showDialog(builder.create());
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        listView.setVerticalScrollBarEnabled(false);
        frameLayout.addView(listView);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        listView.setLayoutParams(layoutParams);
        listView.setAdapter(new ContactChangesAdapter(context));
        listView.setOnItemClickListener(new RecyclerListView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // A tap on a row whose user is not cached does nothing.
                TLRPC.User user = MessagesController.getInstance().getUser(changes.get(i).uid);
                if (user != null) {
                    Bundle args = new Bundle();
                    args.putInt("user_id", user.id);
                    presentFragment(new ProfileActivity(args));
                }
            }
        });

        // Rows are marked seen before the notification goes out, so a countUnseen call made in
        // response returns 0 unless new changes arrive. This fragment registered for the same
        // notification in onFragmentCreate.
        ApplicationLoader.dbHelper.markAllSeen();
        NotificationCenter.getInstance().postNotificationName(NotificationCenter.ContactChangesUpdated);
        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        if (id == NotificationCenter.ContactChangesUpdated) {
            // Changes are read again from the database before the rows are rebound, so rows
            // inserted meanwhile show.
            changes = ApplicationLoader.dbHelper.getChanges();
            listView.invalidateViews();
            // Marking seen again after each reload keeps changes that arrive while the list is
            // open from counting as unseen.
            ApplicationLoader.dbHelper.markAllSeen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rows are rebound on return, so a date setting changed meanwhile shows.
        listView.invalidateViews();
    }

    @Override
    public boolean onFragmentCreate() {
        NotificationCenter.getInstance().addObserver(this, NotificationCenter.ContactChangesUpdated);
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Removing the observer stops ContactChangesUpdated from reaching the destroyed fragment.
        NotificationCenter.getInstance().removeObserver(this, NotificationCenter.ContactChangesUpdated);
    }

    public class ContactChangesAdapter extends RecyclerListView.SelectionAdapter {
        private Context context;

        public ContactChangesAdapter(Context ctx) {
            context = ctx;
            // The constructor replaces the outer changes list, so creating a new adapter is also
            // how the list is reloaded.
            changes = ApplicationLoader.dbHelper.getChanges();
        }

        @Override
        public int getItemCount() {
            return changes.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row uses padding 5, the round checkbox and no status icon.
            ContactChangeView view = new ContactChangeView(context, 5, 1, false);
            view.setColors(0xffa8a8a8, 0xff3b84c0);
            return new RecyclerListView.Holder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContactChangeView view = (ContactChangeView) holder.itemView;
            // setData fetches the user again and redraws the whole row.
            view.setData(changes.get(position));
        }

        @Override
        public boolean isEnabled(RecyclerView.ViewHolder holder) {
            // Every row is clickable.
            return true;
        }

        @Override
        public int getItemViewType(int i) {
            // Each position is its own view type, so a holder is reused only for the row at that
            // same position.
            return i;
        }
    }
}
