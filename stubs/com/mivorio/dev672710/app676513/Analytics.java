// Stand-in for the analytics service: a singleton that records nothing.
package com.mivorio.dev672710.app676513;

public class Analytics {

    public static class Holder {
        public static final Analytics INSTANCE = new Analytics();
    }
}
