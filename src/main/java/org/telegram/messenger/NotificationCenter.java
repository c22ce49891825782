/*
 * Keeps a map from notification id to observers, guarded by its own lock. postNotificationName
 * copies the list under the lock and calls the observers outside it, so an observer may add or
 * remove observers while being notified without changing the current delivery.
 */
package org.telegram.messenger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hands each posted notification, on the posting thread, to the observers of its id.
 */
public class NotificationCenter {
    /**
     * These ids only need to differ from each other; observers compare the id they receive against
     * them.
     */
    public static final int ThemeUpdated = 1;
    public static final int ContactChangesUpdated = 2;

    private static final NotificationCenter Instance = new NotificationCenter();
    private final HashMap<Integer, ArrayList<Object>> observers = new HashMap<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(int id, Object... args);
    }

    public static NotificationCenter getInstance() {
        return Instance;
    }

    /**
     * Returns early when no observer is registered for id; each observer must implement
     * NotificationCenterDelegate or the cast fails.
     */
    public void postNotificationName(int id, Object... args) {
        ArrayList<Object> list;
        synchronized (observers) {
            list = observers.get(id);
            if (list == null) {
                return;
            }
            list = new ArrayList<>(list);
        }
        for (Object observer : list) {
            ((NotificationCenterDelegate) observer).didReceivedNotification(id, args);
        }
    }

    public void addObserver(Object observer, int id) {
        synchronized (observers) {
            ArrayList<Object> list = observers.get(id);
            if (list == null) {
                observers.put(id, list = new ArrayList<>());
            }
            // A duplicate add is ignored, so an observer is called once per post.
            if (!list.contains(observer)) {
                list.add(observer);
            }
        }
    }

    public void removeObserver(Object observer, int id) {
        synchronized (observers) {
            ArrayList<Object> list = observers.get(id);
            if (list != null) {
                // An emptied list stays in the map; removing an observer that was never added does
                // nothing.
                list.remove(observer);
            }
        }
    }
}
