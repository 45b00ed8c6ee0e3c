// Stand-in for MPAndroidChart's Legend: keeps its form.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendForm form;

    public LegendForm getForm() {
        return form;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public enum LegendForm {
        NONE
    }
}
