// Stand-in for the ENViews download animation view: a plain View that draws and animates nothing.
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ENDownloadView extends View {

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to the idle state; the stand-in has no animation state to clear. */
    public void reset() {
    }
}
