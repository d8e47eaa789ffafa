/*
 * Holds one AppConfig in the nested Holder class, which the JVM initialises only on first access.
 */
package com.mivorio.dev672710.app676513;

/**
 * The app's configuration singleton.
 */
public class AppConfig {

    public static class Holder {
        public static final AppConfig INSTANCE = new AppConfig();
    }
}
