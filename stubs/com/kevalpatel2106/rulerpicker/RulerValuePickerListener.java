/*
 * Stand-in for kevalpatel2106 RulerValuePicker (not served by Maven Central): told the value the
 * user picks on the ruler, while dragging and when the finger lifts.
 */
package com.kevalpatel2106.rulerpicker;

public interface RulerValuePickerListener {

    void onValueChange(int selectedValue);

    void onIntermediateValueChange(int selectedValue);
}
