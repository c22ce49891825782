package org.telegram.messenger;

import java.util.concurrent.ConcurrentHashMap;

import org.telegram.tgnet.TLRPC;
import org.telegram.ui.contacts.ContactUpdateHandler;

/**
 * Holds the users that the chat server has sent, and applies the server's user updates to them.
 */
public class MessagesController {
    private static final MessagesController Instance = new MessagesController();
    private final ConcurrentHashMap<Integer, TLRPC.User> users = new ConcurrentHashMap<>();

    public static MessagesController getInstance() {
        return Instance;
    }

    public TLRPC.User getUser(Integer id) {
        return users.get(id);
    }

    public void putUser(TLRPC.User user) {
        users.put(user.id, user);
    }

    /**
     * The change is recorded while the cached user still holds its old values; then the new ones are applied.
     */
    public void processUpdate(TLRPC.Update update) {
        TLRPC.User user = users.get(update.user_id);
        ContactUpdateHandler.handleUserUpdate(update, user);
        if (user == null) {
            return;
        }
        if (update instanceof TLRPC.TL_updateUserName) {
            user.first_name = update.first_name;
            user.last_name = update.last_name;
            user.username = update.username;
        } else if (update instanceof TLRPC.TL_updateUserPhoto) {
            user.photo = update.photo;
        }
    }
}
