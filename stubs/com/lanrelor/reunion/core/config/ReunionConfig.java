/* Stand-in for the Reunion SDK (a sign-in, billing, ad and report service that is not part of this project). */
package com.lanrelor.reunion.core.config;

public class ReunionConfig {

    public int debugMode;
    public int logMode;

    @Override
    public String toString() {
        return "debugMode=" + debugMode + " logMode=" + logMode;
    }

    public static class builder {

        private final ReunionConfig config = new ReunionConfig();

        public builder initDebugMode(int debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public builder initLogMode(int logMode) {
            config.logMode = logMode;
            return this;
        }

        public ReunionConfig build() {
            return config;
        }
    }
}
