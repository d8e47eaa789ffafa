// Stand-in for the ad network's banner sizes: the one placement that the screens name.
package com.mivorio.dev672710.app676513;

public class AdSize {

    public enum Placement {
        CONTENT
    }
}
