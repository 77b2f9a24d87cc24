/*
 * Stores a set of CC settings through a FiosPrefManager, keeping for each of seven settings a
 * numeric value and a separate display title under its own key. Each getter passes a fallback to
 * the preference manager, and each setter writes exactly one key. A value and its title are never
 * updated together, so a caller changing a setting must call both setters to keep them in step.
 * The fallback pairs match up, for example 255 with "100%" and 0 with "None".
 */
package com.jalrotor.appcollection.manager;

import android.content.Context;
import android.graphics.Color;

public class CCPrefManager
{

    /**
     * Keys for the display-title strings; each is distinct from its value key below, so titles and
     * values are stored independently.
     */
    private static final String CC_TEXT_SIZE_TITLE = "ccTextSizeTitle";
    private static final String CC_TEXT_COLOR_TITLE = "ccTextColorTitle";
    private static final String CC_BG_OPACITY_TITLE = "ccBgOpacityTitle";
    private static final String CC_FONT_OPACITY_TITLE = "ccFontOpacityTitle";
    private static final String CC_BG_COLOR_TITLE = "ccBgColorTitle";
    private static final String CC_FONT_TITLE = "ccFontTitle";
    private static final String CC_EDGE_TYPE_TITLE = "ccEdgeTypeTitle";
    /**
     * Keys for the numeric values, read and written as float (text size) or int (all others).
     */
    private static final String CC_TEXT_SIZE = "ccTextSize";
    private static final String CC_TEXT_COLOR = "ccTextColor";
    private static final String CC_BG_OPACITY = "ccBgOpacity";
    private static final String CC_FONT_OPACITY = "ccFontOpacity";
    private static final String CC_BG_COLOR = "ccBgColor";
    private static final String CC_FONT = "ccFont";
    private static final String CC_EDGE_TYPE = "ccEdgeType";
    /**
     * Fallbacks used when nothing has been stored yet; the font and edge-type numbers pair with
     * the "Default" and "None" titles.
     */
    private static final float CC_TEXT_SIZE_DEFAULT = 17;
    private static final int CC_BG_OPACITY_DEFAULT = 255;
    private static final int CC_FONT_OPACITY_DEFAULT = 255;
    private static final int CC_EDGE_TYPE_DEFAULT = 0;
    private static final int CC_FONT_DEFAULT = 4;
    /**
     * All reads and writes go through this manager, which is obtained once in the constructor.
     */
    FiosPrefManager prefManager;

    public CCPrefManager(Context context)
    {
        // The Context is only used to look up the preference manager and is not kept by this
        // class.
        prefManager = FiosPrefManager.getPreferenceManager(context);
    }

    public float getCcTextSizeVal()
    {
        // Text size is the only setting stored as a float; with nothing stored it reads 17, paired
        // with the title "Normal".
        return prefManager.getPrefFloat(CC_TEXT_SIZE, CC_TEXT_SIZE_DEFAULT);
    }

    public void setCcTextSizeVal(float ccTextSizeVal)
    {
        prefManager.setPrefFloat(CC_TEXT_SIZE, ccTextSizeVal);
    }

    public int getCcTextColorVal()
    {
        // Text color falls back to the Color.WHITE int, matching the "White" title fallback.
        return prefManager.getPrefInt(CC_TEXT_COLOR, Color.WHITE);
    }

    public void setCcTextColorVal(int ccTextColorVal)
    {
        prefManager.setPrefInt(CC_TEXT_COLOR, ccTextColorVal);
    }

    public int getCcBgOpacityVal()
    {
        // Opacity values fall back to 255, which pairs with the "100%" title fallback.
        return prefManager.getPrefInt(CC_BG_OPACITY, CC_BG_OPACITY_DEFAULT);
    }

    public void setCcBgOpacityVal(int ccBgOpacityVal)
    {
        prefManager.setPrefInt(CC_BG_OPACITY, ccBgOpacityVal);
    }

    /**
     * Uses the CC_FONT_OPACITY key even though the method name lacks the Cc prefix; the same holds
     * for the title pair.
     */
    public int getFontOpacityVal()
    {
        return prefManager.getPrefInt(CC_FONT_OPACITY, CC_FONT_OPACITY_DEFAULT);
    }

    public void setFontOpacityVal(int fontOpacityVal)
    {
        prefManager.setPrefInt(CC_FONT_OPACITY, fontOpacityVal);
    }

    public int getCcBgColorVal()
    {
        // Background color falls back to the Color.BLACK int, matching the "Black" title.
        return prefManager.getPrefInt(CC_BG_COLOR, Color.BLACK);
    }

    public void setCcBgColorVal(int ccBgColorVal)
    {
        prefManager.setPrefInt(CC_BG_COLOR, ccBgColorVal);
    }

    public int getCcFontVal()
    {
        // Falls back to 4 while the title falls back to "Default", so these two fallbacks belong
        // together.
        return prefManager.getPrefInt(CC_FONT, CC_FONT_DEFAULT);
    }

    public void setCcFontVal(int ccFontVal)
    {
        prefManager.setPrefInt(CC_FONT, ccFontVal);
    }

    public int getCcEdgeTypeVal()
    {
        // Falls back to 0, paired with the "None" title fallback.
        return prefManager.getPrefInt(CC_EDGE_TYPE, CC_EDGE_TYPE_DEFAULT);
    }

    public void setCcEdgeTypeVal(int ccEdgeTypeVal)
    {
        prefManager.setPrefInt(CC_EDGE_TYPE, ccEdgeTypeVal);
    }


    /*************
     * CC TITLES
     **************/

    public String getCcTextSizeTitle()
    {
        // Titles are plain strings for display; nothing here checks that a stored title matches
        // the stored value.
        return prefManager.getPrefString(CC_TEXT_SIZE_TITLE,
                                         "Normal");
    }

    public void setCcTextSizeTitle(String ccTextSizeTitle)
    {
        prefManager.setPrefString(CC_TEXT_SIZE_TITLE,
                                  ccTextSizeTitle);
    }

    public String getCcTextColorTitle()
    {
        return prefManager.getPrefString(CC_TEXT_COLOR_TITLE,
                                         "White");
    }

    public void setCcTextColorTitle(String ccTextColorTitle)
    {
        prefManager.setPrefString(CC_TEXT_COLOR_TITLE,
                                  ccTextColorTitle);
    }

    public String getCcBgOpacityTitle()
    {
        return prefManager.getPrefString(CC_BG_OPACITY_TITLE,
                                         "100%");
    }

    public void setCcBgOpacityTitle(String ccBgOpacityTitle)
    {
        prefManager.setPrefString(CC_BG_OPACITY_TITLE,
                                  ccBgOpacityTitle);
    }

    public String getFontOpacityTitle()
    {
        return prefManager.getPrefString(CC_FONT_OPACITY_TITLE,
                                         "100%");
    }

    public void setFontOpacityTitle(String fontOpacityTitle)
    {
        prefManager.setPrefString(CC_FONT_OPACITY_TITLE,
                                  fontOpacityTitle);
    }

    public String getCcBgColorTitle()
    {
        return prefManager.getPrefString(CC_BG_COLOR_TITLE,
                                         "Black");
    }

    public void setCcBgColorTitle(String ccBgColorTitle)
    {
        prefManager.setPrefString(CC_BG_COLOR_TITLE,
                                  ccBgColorTitle);
    }

    public String getCcFontTitle()
    {
        return prefManager.getPrefString(CC_FONT_TITLE,
                                         "Default");
    }

    public void setCcFontTitle(String ccFontTitle)
    {
        prefManager.setPrefString(CC_FONT_TITLE,
                                  ccFontTitle);
    }

    public String getCcEdgeTypeTitle()
    {
        return prefManager.getPrefString(CC_EDGE_TYPE_TITLE,
                                         "None");
    }

    public void setCcEdgeTypeTitle(String ccEdgeTypeTitle)
    {
        prefManager.setPrefString(CC_EDGE_TYPE_TITLE,
                                  ccEdgeTypeTitle);
    }

}
