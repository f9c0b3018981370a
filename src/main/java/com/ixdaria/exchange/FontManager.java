/*
 * Holds the dialog font, which starts as plain 12-point Dialog. Setting a new one copies it into
 * the Swing UIManager defaults for buttons, labels, option panes and tool tips.
 */
package com.ixdaria.exchange;

import java.awt.Font;

import javax.swing.UIManager;

public class FontManager
{
    protected static Font dialogFont = new Font("Dialog", Font.PLAIN, 12);


    public static Font getDialogFont()
    {
        return dialogFont;
    }


    public static void setDialogFont(Font font)
    {
        // A null font is ignored, and the current font and defaults stay as they are.
        if (font == null)
        {
            return;
        }

        dialogFont = font;

        UIManager.put("Button.font", dialogFont);
        UIManager.put("Label.font", dialogFont);
        UIManager.put("OptionPane.font", dialogFont);
        UIManager.put("ToolTip.font", dialogFont);

    }

}
