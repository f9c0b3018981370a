package com.ixdaria.exchange;

import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * The editor of a StyledComboBox: a StyledTextField.
 */
public class ComboBoxEditor
    extends BasicComboBoxEditor {

    protected JTextField createEditorComponent() {
        return new StyledTextField(this, "", 9);
    }
}
