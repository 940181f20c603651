/* The states that AdShowTracker passes to its listeners. */
package com.lorradex.state;

public enum AdShowState {
    CREATED, STARTED, SHOWED, VISIBLED, INVISIBLED, CLICKED, END
}
