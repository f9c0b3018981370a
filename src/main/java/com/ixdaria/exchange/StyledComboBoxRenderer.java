/*
 * A combo renderer that colours entries from SelectableItem values and passes the selected row's
 * tooltip to the popup list. Its setForeground override makes the combo's current selection keep
 * its own colour wherever the superclass sets a foreground. Rendering of list rows bypasses that
 * override.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class StyledComboBoxRenderer
    extends BasicComboBoxRenderer {
    final StyledComboBox owner;

    protected StyledComboBoxRenderer(StyledComboBox combo) {
        super();
        this.owner = combo;
    }

    /**
     * Overridden to intercept foreground change and conditionally set color.
     *
     * @param color Color
     */
    public void setForeground(Color color) {
        // owner stays null until the superclass constructor returns, so a foreground set during
        // construction skips the item lookup.
        Object item = owner == null ? null : owner.getSelectedItem();
        if (item instanceof SelectableItem&&owner.isEnabled()) {
            Color selectedColor = ( (SelectableItem) item).getColor();
            if (selectedColor != null) {
                color = selectedColor;
            }

        }

        super.setForeground(color);
    }

    public Component getListCellRendererComponent(JList list, Object value,
        int index, boolean selected, boolean cellHasFocus) {
        Color background = selected?list.getSelectionBackground():list.getBackground();
        Color foreground = selected?list.getSelectionForeground():list.getForeground();

        if (value instanceof SelectableItem) {
          Color itemColor = (selected)?((SelectableItem)value).getSelectedColor():
              ( (SelectableItem) value).getColor();
          if (itemColor != null) {
              foreground = itemColor;
          }
        }

        setBackground(background);
        // This calls the superclass directly, so a row's colour comes from its own item rather
        // than from the combo's selected item, as the override would force.
        super.setForeground(foreground);

        String text = value != null ?
            ( (value instanceof SelectableItem) ?
             ( (SelectableItem) value).getDisplayText() : value.toString()) : "";
        String tooltip = value instanceof SelectableItem ?
            ( (SelectableItem) value).getTooltip() : text;

        setFont(list.getFont());
        setText(text);

        // Index -1 is the combo's closed display, so only selected rows inside the popup update
        // the list's tooltip; a null or empty tooltip clears it.
        if (selected && index >= 0) {
            list.setToolTipText( (tooltip == null || "".equals(tooltip)) ? null : tooltip);
        }

        return this;
    }
}
