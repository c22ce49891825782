/*
 * Draws one row of the contact change list at a fixed height of 64dp: an avatar, the user's name,
 * a line describing the change, and the change's full date and day on the opposite side. setData
 * looks up the user in the in-memory cache and calls updateView, which fills every text and the
 * avatar from the stored change and that user. The constructor mirrors each margin and gravity
 * when the locale is right to left. Its arguments choose which checkbox and status icon get added,
 * so later calls that touch those views depend on how the row was built.
 */
package org.telegram.ui.contacts;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.CheckBox;
import org.telegram.ui.Components.CheckBoxSquare;
import org.telegram.ui.Components.LayoutHelper;

public class ContactChangeView extends FrameLayout {

    /**
     * Created only when drawStatus is true, so it stays null otherwise.
     */
    private ImageView statusIcon;
    private SimpleTextView nameView;
    private SimpleTextView dayView;
    private SimpleTextView fullDateView;
    private SimpleTextView changeView;
    private BackupImageView avatarImage;
    private AvatarDrawable avatarDrawable = new AvatarDrawable();
    /**
     * roundCheckBox exists only for checkboxType 1 and selectCheckBox only for checkboxType 2; the
     * other stays null.
     */
    private CheckBox roundCheckBox;
    private CheckBoxSquare selectCheckBox;
    private ImageView arrowIcon;

    private CharSequence customName;
    private TLRPC.User user;
    /**
     * Holds the cached user as a generic object; updateView reads a name and photo from it only
     * when it is a TLRPC.User.
     */
    private TLObject userObject = null;
    private TLRPC.FileLocation photoLocation = null;
    private ContactChangeStorage.ContactChange data;

    private String displayName = null;
    /**
     * Status expiry copied from the user in updateView, or 0 when the user has no status.
     */
    private int expires = 0;
    /**
     * Both colors are overwritten by setColors; the adapter passes these same two values.
     */
    private int titleColor = 0xffa8a8a8;
    private int subtitleColor = 0xff3b84c0;

    public ContactChangeView(Context context, int padding, int checkboxType, boolean drawStatus) {
        super(context);

        avatarImage = new BackupImageView(context);
        avatarImage.setRoundRadius(AndroidUtilities.dp(24));
        // With padding 5 in a left-to-right locale, the 48dp avatar sits 12dp from the left and
        // 8dp from the top, leaving 8dp below it in the 64dp row.
        addView(avatarImage, LayoutHelper.createFrame(48, 48, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : padding + 7, 8, LocaleController.isRTL ? padding + 7 : 0, 0));

        nameView = new SimpleTextView(context);
        nameView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        nameView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        nameView.setTextSize(17);
        nameView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // The name starts 20dp past the avatar's edge (68 + padding) and keeps 28dp clear on the
        // far side, or 18dp more when the square checkbox takes that side; in right-to-left
        // locales the two margins swap.
        addView(nameView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? (28 + (checkboxType == 2 ? 18 : 0)) : 68 + padding, 11.5f, LocaleController.isRTL ? 68 + padding : (28 + (checkboxType == 2 ? 18 : 0)), 0));

        changeView = new SimpleTextView(context);
        changeView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        changeView.setTextSize(14);
        changeView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        changeView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // This overrides the theme gray set above; setColors recolors it later.
        changeView.setTextColor(subtitleColor);
        addView(changeView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 28 : 68 + padding, 34.5f, LocaleController.isRTL ? 68 + padding : 28, 0));

        fullDateView = new SimpleTextView(context);
        fullDateView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        fullDateView.setTextSize(14);
        fullDateView.setGravity((LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP);
        fullDateView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        // The date views use the gravity opposite to the name, so they sit at the far edge: the
        // full date on the name's line and the day on the change line below.
        addView(fullDateView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? padding + 5 : 28, 11.5f, LocaleController.isRTL ? 28 : padding + 5, 0));

        dayView = new SimpleTextView(context);
        dayView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        dayView.setTextSize(14);
        dayView.setGravity((LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP);
        dayView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        addView(dayView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? padding + 5 : 28, 34.5f, LocaleController.isRTL ? 28 : padding + 5, 0));

        arrowIcon = new ImageView(context);
        arrowIcon.setScaleType(ImageView.ScaleType.CENTER);
        arrowIcon.setVisibility(GONE);
        addView(arrowIcon, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 0 : 16, 0, LocaleController.isRTL ? 16 : 0, 0));

        // Type 2 adds an 18dp square checkbox centred on the far side. Type 1 adds a hidden round
        // checkbox 38dp from the top, over the lower edge of the avatar. Any other value adds
        // none.
        if (checkboxType == 2) {
            selectCheckBox = new CheckBoxSquare(context, false);
            addView(selectCheckBox, LayoutHelper.createFrame(18, 18, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL, LocaleController.isRTL ? 19 : 0, 0, LocaleController.isRTL ? 0 : 19, 0));
        } else if (checkboxType == 1) {
            roundCheckBox = new CheckBox(context, R.drawable.round_check2);
            roundCheckBox.setVisibility(INVISIBLE);
            addView(roundCheckBox, LayoutHelper.createFrame(22, 22, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 0 : padding + 37, 38, LocaleController.isRTL ? padding + 37 : 0, 0));
        }
        if (drawStatus) {
            statusIcon = new ImageView(context);
            addView(statusIcon, LayoutHelper.createFrame(16, 16, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, LocaleController.isRTL ? 24 : 0, 13.5f, LocaleController.isRTL ? 0 : 24, 0));
        }
    }

    /**
     * Does nothing until setData has given a change. A change whose user is not cached shows with
     * no name and a blank avatar, and one without a date shows no date.
     */
    public void updateView() {
        // Without data, the view keeps whatever it showed before.
        if (data != null) {
            TLRPC.FileLocation newPhoto = null;
            TLRPC.User user = null;
            if (userObject instanceof TLRPC.User) {
                user = (TLRPC.User) userObject;
                if (user.photo != null) {
                    newPhoto = user.photo.photo_small;
                }
            }
            avatarDrawable.setInfo(user);
            // When no user is found, expires keeps its previous value.
            if (user != null) {
                if (user.status != null) {
                    expires = user.status.expires;
                } else {
                    expires = 0;
                }
            }
            // A custom name takes priority over the user's name and clears displayName.
            if (customName != null) {
                displayName = null;
                nameView.setText(customName);
            } else {
                displayName = user != null ? UserObject.getUserName(user) : null;
                nameView.setText(displayName);
            }
            // name and username changes store the old and new value separated by "{tele}"
            try {
                // Any exception, such as data being null or lacking the separator so that index 1
                // is out of range, is caught and leaves the change line with its previous text; a
                // type outside 1 to 6 also leaves it unchanged.
                switch (data.type) {
                    case 1:
                        changeView.setText(LocaleController.getString("ContactChangePhoto", R.string.ContactChangePhoto));
                        break;
                    case 2:
                        // "Ann{tele}Anna" splits into ["Ann", "Anna"], and "Ann{tele}" into
                        // ["Ann", ""], as the limit -1 keeps the trailing empty string.
                        changeView.setText(LocaleController.formatString("ContactChangeName", R.string.ContactChangeName, data.data.split("\\{tele\\}", -1)[0], data.data.split("\\{tele\\}", -1)[1]));
                        break;
                    case 3:
                        changeView.setText(LocaleController.formatString("ContactChangeUserName", R.string.ContactChangeUserName, data.data.split("\\{tele\\}", -1)[0], data.data.split("\\{tele\\}", -1)[1]));
                        break;
                    case 4:
                        changeView.setText(LocaleController.getString("ContactChangeBlocked", R.string.ContactChangeBlocked));
                        break;
                    case 5:
                        changeView.setText(LocaleController.getString("ContactChangeUnBlocked", R.string.ContactChangeUnBlocked));
                        break;
                    case 6:
                        changeView.setText(LocaleController.getString("ContactChangePhone", R.string.ContactChangePhone));
                        break;
                }
            }catch (Exception e){
            }
            fullDateView.setText(data.date == null ? "" : LocaleController.getInstance().chatFullDate.format(data.date));
            dayView.setText(data.date == null ? "" : LocaleController.getInstance().formatterDay.format(data.date));
            // The avatar drawable was filled from the same user above and is passed as the
            // placeholder for the small photo.
            avatarImage.setImage(newPhoto, "50_50", avatarDrawable);
        }
    }

    /**
     * Only the subtitle color is applied at once, to the change line; the title color is just
     * stored.
     */
    public void setColors(int colorTitle, int colorSubtitle) {
        titleColor = colorTitle;
        subtitleColor = colorSubtitle;
        changeView.setTextColor(subtitleColor);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells Android that this view can be drawn with alpha without an
        // offscreen layer for its overlapping children.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken exactly from the parent's size, whatever its mode, and the height is
        // always 64dp, so every row has the same height.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64), MeasureSpec.EXACTLY));
    }

    public void setCheckDisabled(boolean disabled) {
        // selectCheckBox exists only for checkboxType 2, so on other rows this call does nothing.
        if(selectCheckBox != null)
            selectCheckBox.setDisabled(disabled);
    }

    /**
     * The user comes only from the in-memory cache. If it is null, userObject becomes null and
     * updateView shows the change without the user.
     */
    public void setData(ContactChangeStorage.ContactChange contactChange){
        user = MessagesController.getInstance().getUser(contactChange.uid);
        userObject = user;
        data = contactChange;
        // data is set before updateView runs, because updateView returns early while it is null.
        updateView();
    }
}
