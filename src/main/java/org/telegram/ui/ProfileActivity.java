/*
 * Shows one user's profile. onFragmentCreate looks the user up from the "user_id" argument, and
 * createView builds a centred column of the avatar, the name and, when set, the @username. The
 * name is also the action bar title.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

/** A user's profile: the avatar, the name and the username. Needs "user_id" of a known user. */
public class ProfileActivity extends BaseFragment {

    private TLRPC.User user;

    public ProfileActivity(Bundle args) {
        super(args);
    }

    @Override
    public boolean onFragmentCreate() {
        user = MessagesController.getInstance().getUser(arguments.getInt("user_id"));
        // Returns false when no user has the id; createView reads the user's fields without
        // checking for null.
        return user != null && super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        String name = UserObject.getUserName(user);
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(name);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Item id -1 closes the fragment; any other id is ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setBackgroundColor(Theme.getColor("windowBackgroundWhite"));
        fragmentView = layout;

        // The initials drawable is the placeholder shown when the user has no photo or the small
        // photo is not on the device.
        AvatarDrawable avatarDrawable = new AvatarDrawable();
        avatarDrawable.setInfo(user);
        BackupImageView avatarImage = new BackupImageView(context);
        // A 48dp corner radius on a 96dp square clips the image to a circle.
        avatarImage.setRoundRadius(AndroidUtilities.dp(48));
        avatarImage.setImage(user.photo != null ? user.photo.photo_small : null, "96_96", avatarDrawable);
        // Leaves 24dp above the avatar and 12dp below it, before the name.
        layout.addView(avatarImage, LayoutHelper.createLinear(96, 96, 0, 24, 0, 12));

        // Theme does not list this colour key, so the name gets the default colour.
        layout.addView(textView(context, name, 20, "windowBackgroundWhiteBlackText"), LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, 16, 0, 16, 4));
        // The username row is left out for a null or empty username.
        if (!TextUtils.isEmpty(user.username)) {
            layout.addView(textView(context, "@" + user.username, 16, "windowBackgroundWhiteGrayText"), LayoutHelper.createLinear(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, 16, 0, 16, 0));
        }
        return fragmentView;
    }

    /**
     * Builds a single text view in the medium font, at size dp, with the colour that Theme gives
     * for colorKey.
     */
    private static TextView textView(Context context, String text, int size, String colorKey) {
        TextView textView = new TextView(context);
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        textView.setTextColor(Theme.getColor(colorKey));
        textView.setText(text);
        return textView;
    }
}
