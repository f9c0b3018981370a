/*
 * A text field with a plain 12-point Dialog font, a transparent background and fixed colours,
 * linked to an optional ComboBoxEditor. Because setBorder is overridden to do nothing, borders
 * that the look and feel sets during construction are dropped too.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextField;
import javax.swing.border.Border;

public class StyledTextField
    extends JTextField {
    final ComboBoxEditor editor;
    public StyledTextField() {
        // With no editor, the field is built with empty text and zero columns.
        this(null, "", 0);
    }

    public StyledTextField(ComboBoxEditor editor, String text,
                           int columns) {
        super(text, columns);
        this.editor = editor;
        init();
    }

    private void init() {
        try {
            setupFont();
            setupColors();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupFont() {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);
    }

    private void setupColors() {
        setForeground(Color.black);
        setDisabledTextColor(ColorUtil.fromHex("A0A0A0"));
        setSelectedTextColor(Color.white);
        setSelectionColor(ColorUtil.fromHex("0C4A7E"));
    }


    /**
     * Ignores any border set on this text field.
     *
     * @param border
     */
    public void setBorder(Border border) {
    }

    /**
     * Only sets the text when it differs from the current text.
     *
     * @param text
     */
    public void setText(String text) {
        // Skipping equal text avoids replacing the document contents and firing change events. A
        // null argument never equals the current text, so it falls through to super.setText.
        if (getText().equals(text)) {
            return;
        }
        super.setText(text);
    }
}
