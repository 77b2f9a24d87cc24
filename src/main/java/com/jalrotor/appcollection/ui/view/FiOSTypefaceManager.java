/*
 * Maps integer typeface codes, as read from the custom views' XML attributes, to font files under
 * assets/fonts and keeps each loaded Typeface in a static cache. Callers use obtaintTypeface,
 * which checks the cache and on a miss calls createTypeface to load the font. After the first
 * successful load, a code is served from the cache. The cache is shared by all callers and
 * contexts for as long as the class is loaded.
 */
package com.jalrotor.appcollection.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Creates typefaces from the bundled font assets and caches them.
 *
 *
 */
public class FiOSTypefaceManager {

    /**
     * Codes 0 to 16 are the values the views read from their typeface attribute; 0, the value used
     * when the attribute is absent, selects Roboto Light.
     */
    private static final int ROBOTO_LIGHT = 0;

    private static final int ROBOTO_REGULAR = 1;

    private static final int ROBOTO_MEDIUM = 2;

    private static final int ROBOTO_BOLD = 3;

    private static final int DEFAULT = 4;

    private static final int MONOSPACED_SERIF = 5;

    private static final int MONOSPACED_SAN_SERIF = 6;

    private static final int SERIF = 7;

    private static final int SANSERIF = 8;

    private static final int CASUAL = 9;

    private static final int CURSIVE = 10;

    private static final int SMALL_CAP = 11;

    /**
     * Codes 12 to 16 are public, so other code can pass them to obtaintTypeface directly.
     */
    public static final int EFFRA_REG = 12;

    public static final int EFFRA_Lt = 13;

    public static final int EFFRA_Std_Md = 14;

    public static final int EFFRA_BOLD = 15;

    public static final int EFFRA_HEAVY = 16;

    /**
     * Keyed by typeface code; the initial capacity of 12 is below the 17 codes, and SparseArray
     * grows as needed.
     */
    private final static SparseArray<Typeface> mTypefaces = new SparseArray<>(12);

    /**
     * Obtain a typeface
     *
     * @param context The context to use
     * @param typeface The desired typeface
     * @return The desired typeface
     */
    public static Typeface obtaintTypeface(final Context context, final int typeface)
            throws IllegalArgumentException {
        // A null entry means the code has not been loaded yet; if createTypeface throws, nothing
        // is stored and the next call tries again. For example, the first call with 0 loads
        // fonts/roboto_light.ttf and caches it under key 0, and later calls return that same
        // object.
        Typeface strType = mTypefaces.get(typeface);
        if (strType == null) {
            strType = createTypeface(context, typeface);
            mTypefaces.put(typeface, strType);
        }
        return strType;
    }

    private static Typeface createTypeface(final Context context, final int typeface)
            throws IllegalArgumentException {

        Typeface tf;
        // Each known code maps to exactly one asset path, opened through the given context's
        // AssetManager.
        switch (typeface) {
            case ROBOTO_LIGHT:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_light.ttf");
                break;
            case ROBOTO_REGULAR:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_regular.ttf");
                break;
            case ROBOTO_MEDIUM:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_medium.ttf");
                break;
            case ROBOTO_BOLD:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/roboto_bold.ttf");
                break;
            case DEFAULT:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Default.ttf");
                break;
            case MONOSPACED_SERIF:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/MonospacedSerif.ttf");
                break;
            case MONOSPACED_SAN_SERIF:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Monospaced_San_Serif.ttf");
                break;
            case SERIF:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Serif.ttf");
                break;
            case SANSERIF:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/SanSerif.ttf");
                break;
            case CASUAL:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Casual.ttf");
                break;
            case CURSIVE:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Cursive.ttf");
                break;
            case SMALL_CAP:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Small_Cap.ttf");
                break;
            case EFFRA_REG:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Effra_Std_Rg.ttf");
                break;
            case EFFRA_Lt:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Effra_Std_Lt.ttf");
                break;
            case EFFRA_Std_Md:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Effra_Std_Md.ttf");
                break;
            case EFFRA_BOLD:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Effra_Std_Bd.ttf");
                break;
            case EFFRA_HEAVY:
                tf = Typeface.createFromAsset(context.getAssets(), "fonts/Effra_Std_He.ttf");
                break;
            // Any code outside 0 to 16, such as -1 or 17, lands here, and the exception propagates
            // to the view constructor that asked for it.
            default:
                throw new IllegalArgumentException("Unknown typeface attribute value " + typeface);
        }
        return tf;
    }

}
