/*
 * Stand-in for kevalpatel2106 RulerValuePicker (not served by Maven Central): told when
 * RulerValuePicker.scrollToValue has reached its value.
 */
package com.kevalpatel2106.rulerpicker;

public interface ScrollEndListener {

    void onScrollEnd();
}
