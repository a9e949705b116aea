package com.brilanor.supercleaner.base.util;

/**
 * The process's app state. It stays 0 until the launcher sets its state, so a screen created
 * while it is 0 belongs to a process that the system restarted.
 */
public class AppStateManager {

    public static final int STATE_SCANNING = 2;

    private static final AppStateManager INSTANCE = new AppStateManager();

    private volatile int state;

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isProcessRestart() {
        return state == 0;
    }

    public boolean isScanning() {
        return state == STATE_SCANNING;
    }
}
