/*
 * Process-wide holder of two flags that one part of the app sets and another reads later. The
 * flags are volatile, so a write on one thread is seen by readers on any other thread without
 * locking.
 */
package com.xyz.business.common.gold;

/**
 * Flags about the user's gold (coin) balance, shared between the login and the H5 page.
 */
public class GoldInfoManager {
    private static volatile GoldInfoManager instance;

    /** Set on a new login: the gold info should be fetched again. */
    private volatile boolean needRefresh;
    /** Set by the H5 page when the money amount changed. */
    private volatile boolean moneyChanged;

    private GoldInfoManager() {
    }

    public static GoldInfoManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists, and the
        // volatile field makes the finished object visible to other threads.
        if (instance == null) {
            synchronized (GoldInfoManager.class) {
                if (instance == null) {
                    instance = new GoldInfoManager();
                }
            }
        }
        return instance;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isMoneyChanged() {
        return moneyChanged;
    }

    public void setMoneyChanged(boolean moneyChanged) {
        this.moneyChanged = moneyChanged;
    }
}
