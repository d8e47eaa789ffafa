/*
 * Integer codes for when InterstitialHelperBase runs its action, as a subclass returns them from
 * getAdState. The tests loop from RUN_BEFORE_SHOW to RUN_ON_CLOSE_OR_FAIL, so the values must stay
 * contiguous.
 */
package com.mivorio.dev672710.app676513;

/**
 * When InterstitialHelperBase runs its action.
 */
public class AdDisplayState {

    public static final int RUN_BEFORE_SHOW = 0;
    public static final int RUN_AFTER_SHOW = 1;
    public static final int RUN_ON_CLOSE = 2;
    public static final int RUN_ON_CLOSE_OR_FAIL = 3;
}
