// Stand-in for MPAndroidChart (not served): Description, the chart's description text (the app only
// turns it off; the stand-in chart draws no description).
package com.github.mikephil.charting.components;

/**
 * Has no text or position, unlike the library's Description.
 */
public class Description extends ComponentBase {
}
