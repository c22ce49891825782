/*
 * Returns the trimmed first and last names joined by a space, or an empty string for a null user.
 */
package org.telegram.messenger;

import org.telegram.tgnet.TLRPC;

public class UserObject {

    public static String getUserName(TLRPC.User user) {
        return user == null ? "" : ContactsController.formatName(user.first_name, user.last_name);
    }
}
