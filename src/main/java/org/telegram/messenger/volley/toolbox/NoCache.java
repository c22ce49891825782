/*
 * Implements Volley's Cache contract with every method doing nothing, so nothing is stored and no
 * entry is ever returned.
 */
package org.telegram.messenger.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.Cache.Entry;

/**
 * A cache that doesn't.
 */
public class NoCache implements Cache {
    @Override
    public void clear() {
    }

    @Override
    public Cache.Entry get(String key) {
        // A null entry is a cache miss, so every lookup falls through.
        return null;
    }

	@Override
    public void put(String key, Cache.Entry entry) {
    }

	@Override
    public void initialize() {
    }

	@Override
    public void invalidate(String key, boolean fullExpire) {
    }

	@Override
    public void remove(String key) {
    }
}
