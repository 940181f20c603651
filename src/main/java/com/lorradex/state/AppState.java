/* The states that AppLifecycleTracker passes to its listeners. */
package com.lorradex.state;

public enum AppState {
    STARTED, FOREGROUNDED, BACKGROUNDED, END
}
