// Stand-in for the support library's AppCompatCheckBox, on the platform CheckBox.
package a.b.h.h;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class D extends CheckBox {
    public D(Context context) {
        super(context);
    }

    public D(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
