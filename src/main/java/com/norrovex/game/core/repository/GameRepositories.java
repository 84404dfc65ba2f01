/*
 * Thread-safe key-value store shared across the app. obtain returns null for a missing key, and
 * ConcurrentHashMap rejects null keys and values in save.
 */
package com.norrovex.game.core.repository;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 全局数据仓库
 */
public class GameRepositories {

    private final ConcurrentHashMap<String, Object> mData = new ConcurrentHashMap<>();

    public void save(String key, Object value) {
        mData.put(key, value);
    }

    public Object obtain(String key) {
        return mData.get(key);
    }

    public void remove(String key) {
        mData.remove(key);
    }
}
