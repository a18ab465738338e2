/*
 * Maps each of the app's typeface names to one of Android's built-in typefaces, which
 * TypefacedButton and TypefacedTextView apply by name.
 */
package com.melrorel.component;

import android.graphics.Typeface;

/**
 * The app's typefaces, from those Android has.
 */
public class TypefaceHelper {
    public enum TypefaceName {
        tf_regular(Typeface.DEFAULT),
        tf_bold(Typeface.DEFAULT_BOLD);

        final Typeface typeface;

        TypefaceName(Typeface typeface) {
            this.typeface = typeface;
        }
    }
}
