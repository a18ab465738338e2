/*
 * Static helpers for fragments. getFirstColor picks a colour from the companion branding that
 * RealmManager returns for Config.wsCompanion, falling back to a colour resource. getNewProgress
 * builds the loading dialog shown during web service calls.
 */
package com.melrorel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.melrorel.config.Config;
import com.melrorel.entities.BrandingCompanion;
import com.melrorel.nationalparks.R;
import com.melrorel.utils.RealmManager;

public class FragmentHelper {

    /**
     * The companion's text colour, then its main colour, then the first_color resource.
     */
    public static int getFirstColor(Context context) {
        BrandingCompanion companion = RealmManager.getSingleObject("companion", Config.wsCompanion, BrandingCompanion.class);
        // Empty strings count as missing. The code prefixes '#' to the hex, and a malformed value
        // makes Color.parseColor throw IllegalArgumentException.
        if (companion != null && companion.getWhite_background_text_color_hex() != null && companion.getWhite_background_text_color_hex().length() > 0) {
            return Color.parseColor("#" + companion.getWhite_background_text_color_hex());
        } else if (companion != null && companion.getMain_color() != null && companion.getMain_color().length() > 0) {
            return Color.parseColor("#" + companion.getMain_color());
        }
        return ContextCompat.getColor(context, R.color.first_color);
    }

    /**
     * The progress a web service call shows while it runs.
     */
    public static ProgressDialog getNewProgress(Fragment fragment) {
        ProgressDialog progress = new ProgressDialog(fragment.getActivity());
        progress.setMessage(fragment.getString(R.string.loading));
        // Not cancelable, so back cannot dismiss it; the caller must dismiss it once the call
        // ends.
        progress.setCancelable(false);
        return progress;
    }
}
