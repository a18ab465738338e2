/*
 * A TextView whose typeface is set from a TypefaceHelper.TypefaceName; it has only the constructor
 * that layout inflation calls.
 */
package com.melrorel.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TypefacedTextView extends TextView {

    public TypefacedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTypefaceName(TypefaceHelper.TypefaceName name) {
        setTypeface(name.typeface);
    }
}
