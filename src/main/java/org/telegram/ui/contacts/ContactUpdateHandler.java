/*
 * Turns a server user update into a stored contact change for a known user. The change type is
 * chosen from the update class, and any old and new values are packed into one string with {tele}
 * between them. Nothing is saved when user is null, and any exception is printed rather than
 * thrown.
 */
package org.telegram.ui.contacts;

import org.telegram.messenger.ContactsController;
import org.telegram.tgnet.TLRPC;

public class ContactUpdateHandler {
    public static void handleUserUpdate (TLRPC.Update update, TLRPC.User user) {
        try {
            if (user != null) {
                if (update instanceof TLRPC.TL_updateUserName) {
                    // A username change is recognised only when the user already had a username
                    // that differs from the update's. For example, ann to anna saves type 3 with
                    // ann{tele}anna, while any other name update, including a first username, is
                    // saved as a name change.
                    if ((user.username != null && !user.username.equals(update.username))) {
                        String oldUsername = user.username != null ? user.username : "";
                        String newUsername = update.username != null ? update.username : "";
                        ContactChangeStorage.saveChange(3, user.id, oldUsername + "{tele}" + newUsername);
                    } else {
                        String oldName = ContactsController.formatName(user.first_name, user.last_name);
                        String newName = ContactsController.formatName(update.first_name, update.last_name);
                        ContactChangeStorage.saveChange(2, user.id, oldName + "{tele}" + newName);
                    }
                } else if (update instanceof TLRPC.TL_updateUserPhoto) {
                    if (update.photo != null && update.photo.photo_small != null) {
                        try {
                            // Saves the four parts of the new small photo's location joined by
                            // {tele}; the row view shows type 1 without reading them.
                            ContactChangeStorage.saveChange(1, user.id, update.photo.photo_small.dc_id + "{tele}" + update.photo.photo_small.local_id + "{tele}" + update.photo.photo_small.secret + "{tele}" + update.photo.photo_small.volume_id);
                        } catch (Exception e) {
                        }
                    }
                } else if (update instanceof TLRPC.TL_updateUserPhone) {
                    ContactChangeStorage.saveChange(6, user.id, "");
                } else if (update instanceof TLRPC.TL_updateUserBlocked) {
                    if (update.blocked) {
                        // Block changes are keyed by the update's user_id rather than by user.id.
                        ContactChangeStorage.saveChange(4, update.user_id, "");
                    }else{
                        ContactChangeStorage.saveChange(5, update.user_id, "");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
