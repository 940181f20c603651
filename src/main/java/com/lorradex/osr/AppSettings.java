/* The app's settings that the dynamic widgets read: whether the scroll widget loops back to its first child. */
package com.lorradex.osr;

public class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();
    private final Config config = new Config();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private boolean loopScrollEnabled;

        public boolean isLoopScrollEnabled() {
            return loopScrollEnabled;
        }

        public void setLoopScrollEnabled(boolean loopScrollEnabled) {
            this.loopScrollEnabled = loopScrollEnabled;
        }
    }
}
