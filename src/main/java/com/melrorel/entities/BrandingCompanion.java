package com.melrorel.entities;

import java.io.Serializable;

/**
 * Branding colours of the companion, as hex strings without '#'.
 */
public class BrandingCompanion implements Serializable {
    private String white_background_text_color_hex;
    private String main_color;

    public String getWhite_background_text_color_hex() {
        return white_background_text_color_hex;
    }

    public String getMain_color() {
        return main_color;
    }
}
