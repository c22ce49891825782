package org.telegram.messenger;

public class ContactsController {
    private static final ContactsController Instance = new ContactsController();

    public static ContactsController getInstance() {
        return Instance;
    }

    public static String formatName(String firstName, String lastName) {
        StringBuilder result = new StringBuilder();
        if (firstName != null && firstName.trim().length() > 0) {
            result.append(firstName.trim());
        }
        if (lastName != null && lastName.trim().length() > 0) {
            if (result.length() > 0) {
                result.append(" ");
            }
            result.append(lastName.trim());
        }
        return result.toString();
    }

    /**
     * Stand-in: the privacy rules would be asked of the chat server, which is not rebuilt here, so nothing is loaded.
     */
    public void loadPrivacySettings() {
    }
}
