/*
 * Stand-in for aliumujib SwipeToRefreshLayout (not served by Maven Central): the edge a refresh was
 * pulled from.
 */
package com.aliumujib.swipetorefresh;

public enum SwipeDirection {
    TOP,
    BOTTOM
}
