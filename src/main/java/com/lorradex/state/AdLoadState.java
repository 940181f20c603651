/* The states that AdLoadTracker passes to its listeners. */
package com.lorradex.state;

public enum AdLoadState {
    STARTED, REQED, RECEIVED, LOADED
}
