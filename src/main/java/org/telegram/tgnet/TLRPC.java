/*
 * Plain field holders with no parsing. The Update subclasses carry no fields of their own, so only
 * an Update's class tells which kind of change it is, and readers branch with instanceof.
 */
package org.telegram.tgnet;

/**
 * The server objects that the app reads: users, their photos and status, and the updates about them.
 */
public class TLRPC {

    public static class FileLocation extends TLObject {
        public int dc_id;
        public long volume_id;
        public int local_id;
        public long secret;
    }

    public static class UserProfilePhoto extends TLObject {
        public FileLocation photo_small;
    }

    public static class UserStatus extends TLObject {
        public int expires;
    }

    public static class User extends TLObject {
        public int id;
        public String first_name;
        public String last_name;
        public String username;
        public UserProfilePhoto photo;
        public UserStatus status;
    }

    /**
     * Every kind of update shares these fields; MessagesController reads the names and username
     * for name updates and photo for photo updates.
     */
    public static class Update extends TLObject {
        public int user_id;
        public String first_name;
        public String last_name;
        public String username;
        public UserProfilePhoto photo;
        public boolean blocked;
    }

    public static class TL_updateUserName extends Update {
    }

    public static class TL_updateUserPhoto extends Update {
    }

    public static class TL_updateUserPhone extends Update {
    }

    public static class TL_updateUserBlocked extends Update {
    }
}
