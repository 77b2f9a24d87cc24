package com.pelvatix;

import android.graphics.Typeface;

/**
 * Caption style overrides; a value of -1 (or null font) means the field was not set and the
 * default applies.
 */
public class VzmCaptionParameters {

    /**
     *  Flag to set font type. By default font type is set to NULL.
     */
    public Typeface font = null;

    /**
     * Flag to set font type as bold or not. By default font style is not bold.
     */
    public boolean isBold = false;

    /**
     *  Flag to set font type as italic or not.Default value is false
     */
    public boolean isItalic = false;

    /**
     *  Flag to set font size. Default value is -1.0.
     */

    public float fontSize = -1.0f;

    /**
     *  Flag to set foreground color.The value is one specified in argb format.
     */
    public int fontColor = -1;

    /**
     *  Flag to set foreground opacity level. Value range starts from 0 to 100.
     */

    public short fontOpacity = -1;

    /**
     *  Flag to set background color.The value is one specified in argb format
     */

    public int backgroundColor = -1;

    /**
     *  Flag to set background opacity level. Value range starts from 0 to 100.
     */

    public short backgroundOpacity = -1;

    /**
     *  Flag to set caption window color.The value is one specified in argb format.
     */

    public int windowColor = -1 ;

    /**
     *  Flag to set caption window opacity level. Value range starts from 0 to 100.
     */

    public short windowOpacity = -1;

    /**
     *  Flag to set font edge type.-1-> default,0->Font edge none
     *  ,1->Font edge raised ,2->Font edge depressed,3->Font edge uniform ,4->Font edge drop shadow
     */

    public int fontEdgeType = -1 ;


    /**
     *  Flag to set font edge color. The value is one specified in argb format.
     */

    public int fontEdgeColor = -1;

    /**
     *  Flag to set font edge opacity level. Value range starts from 0 to 100.
     */

    public short fontEdgeOpacity = -1;
}
