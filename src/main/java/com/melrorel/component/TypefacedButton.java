/*
 * A Button that takes its typeface from a TypefaceHelper.TypefaceName, reading the enum's
 * package-private typeface field directly.
 */
package com.melrorel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class TypefacedButton extends Button {

    public TypefacedButton(Context context) {
        super(context);
    }

    public TypefacedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypefaceName(TypefaceHelper.TypefaceName name) {
        setTypeface(name.typeface);
    }
}
