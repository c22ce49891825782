/*
 * Wraps a chat id, plus an optional row id, as the record handed to
 * ApplicationLoader.databaseHandler2, with static helpers that add, delete and test suggestions by
 * chat id. The one-argument constructor leaves id at its default of zero.
 */
package org.telegram.ui.Components;

import org.telegram.SQLite.DatabaseHandler2;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

public class Suggest {
    long id, chat_id;
    public static DatabaseHandler2 databaseHandler2;
    public Suggest(long chat_id) {
        this.chat_id = chat_id;
    }
    public Suggest(long id, long chat_id) {
        this.id = id;
        this.chat_id = chat_id;
    }
    public static void addSuggest(Long chat_id){
        ApplicationLoader.databaseHandler2.addSuggest(new Suggest(chat_id));
    }
    public static void deleteSuggest(Long chat_id){
        ApplicationLoader.databaseHandler2.deleteSuggest(chat_id);
    }
    /**
     * Returns false both when no row matches and when the lookup throws, so a database error reads
     * as "not a suggestion" and is only logged.
     */
    public static boolean isSuggest(Long chat_id){
        boolean flag = false;
        try{
            if (ApplicationLoader.databaseHandler2.getSuggestByChatId(chat_id)!=null){
                flag = true;
            }
        }catch (Throwable e) {
            FileLog.e("tmessages", e);
        }
        return flag;
    }
    public long getID() {
        return this.id;
    }
    public void setID(long ID) {
        this.id = ID;
    }
    public long getChatID() {
        return this.chat_id;
    }
    public void setChatID(long Chat_ID) {
        this.chat_id = Chat_ID;
    }
}
