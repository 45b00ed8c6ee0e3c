// Stand-in for MPAndroidChart's chart description: only whether it is enabled (ComponentBase).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
