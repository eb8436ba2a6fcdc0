package com.velverio.iqdii.comm;

/**
 * The transition a screen plays once when it is next paused (0 = none).
 */
public class AnimCommon {
    public static int in = 0;
    public static int out = 0;

    public static void set(int inAnim, int outAnim) {
        in = inAnim;
        out = outAnim;
    }

    public static void clear() {
        in = 0;
        out = 0;
    }
}
