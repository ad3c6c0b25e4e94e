/*
 * Holds the fonts and colours shared by the windows as public static constants; java.awt Font and
 * Color are immutable, so one instance serves every component.
 */
package moneyview.gui;

import java.awt.Color;
import java.awt.Font;

/** Defines various GUI parameters used in windows etc.
 */
public final class UiStyles {

    // // Fonts
    public static final Font    tahomaBold12        = new Font("Tahoma", Font.BOLD, 12);
    /**
     * Fonts are fixed at a size in points; a component needing another size derives its own Font.
     */
    public static final Font    tahomaBold11        = new Font("Tahoma", Font.BOLD, 11);
    public static final Font    arialBold20         = new Font("Arial", Font.BOLD, 20);
    public static final Font    arialPlain12        = new Font("Arial", Font.PLAIN, 12);
    public static final Font    arialBold12         = new Font("Arial", Font.BOLD, 12);

    // // Colours
    public static final Color   paleYellow          = new Color(255, 255, 212);
    public static final Color   yellow              = new Color(255, 243, 140);
    /**
     * GuiUtil.formatAmountHtml wraps amounts of zero or more in this colour; GuiUtil.colorToHex
     * turns getRGB 0xff126c00 into "ff126c00" and drops the first two digits, giving "126c00".
     */
    public static final Color   darkGreen           = new Color(18, 108, 0);
    /**
     * Negative amounts use this colour in GuiUtil.formatAmountHtml, written as "840000" after
     * colorToHex drops the alpha digits "ff" of "ff840000".
     */
    public static final Color   darkRed             = new Color(132, 0, 0);
    /**
     * Every Color here is built from three components, so its alpha is 255; colorToHex relies on
     * that, since a smaller alpha could give fewer than eight hex digits and cut off colour digits
     * instead.
     */
    public static final Color   paleBlue            = new Color(242, 242, 255);
    public static final Color   paleRed             = new Color(255, 242, 242);
    public static final Color   lime                = new Color(146, 241, 0);
    public static final Color   paleGreen           = new Color(224, 255, 176);
    public static final Color   coral               = new Color(241, 77, 64);
    public static final Color   lightGray           = new Color(210, 210, 210);
    public static final Color   lightBlue           = new Color(195, 195, 255);
    public static final Color   darkOlive           = new Color(73, 68, 41);
    public static final Color   brickRed            = new Color(130, 32, 32);
    public static final Color   lightLavender       = new Color(205, 205, 255);
    public static final Color   darkMaroon          = new Color(105, 0, 0);
    public static final Color   paleGray            = new Color(230, 230, 230);
    public static final Color   aquaMint            = new Color(160, 255, 234);
    public static final Color   sandBeige           = new Color(241, 199, 138);
    public static final Color   offWhite            = new Color(248, 248, 246);
    public static final Color   creamGray           = new Color(231, 230, 222);

    // // Chart colours
    public static final Color[] chartPalette        = new Color[] {
            new Color(143, 193, 221),
            new Color(185, 57, 57),     // red
            new Color(54, 182, 90),     // green
            new Color(255, 120, 0),     // orange
            new Color(0, 48, 255),      // blue
            new Color(211, 42, 205),    // magenta
            new Color(72, 54, 182),     // purple
            new Color(30, 140, 0),      // dark green
            new Color(225, 180, 81),    // mustard-beige
            new Color(102, 123, 28),    // olive green
            new Color(0, 119, 133),     // web blue
            new Color(54, 169, 182),    // azur blue
            new Color(247, 26, 26),     // red
            new Color(204, 210, 43),    // lime-yellow
            new Color(139, 67, 86)      // wine red
    };
}
