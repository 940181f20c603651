/* The states that EasyPlayTracker passes to its listeners. */
package com.lorradex.state;

public enum EasyPlayState {
    CREATED, STARTED, LOADED, RENDER_STARTED, RENDERED, SHOWED, CLICKED, END
}
