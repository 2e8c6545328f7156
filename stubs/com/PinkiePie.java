/*
 * Stand-in for com.PinkiePie, the class through which the app's ad code starts an ad load: no ad is
 * loaded here, and the call takes no loader, so it does nothing.
 */
package com;

public final class PinkiePie {

    private PinkiePie() {
    }

    public static void DianePie() {
    }
}
