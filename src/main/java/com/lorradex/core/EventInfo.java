/* What a tracker hands its listeners with each state: the time of the event, in wall-clock milliseconds. */
package com.lorradex.core;

public class EventInfo {
    public final long timestamp;

    public EventInfo(long timestamp) {
        this.timestamp = timestamp;
    }
}
