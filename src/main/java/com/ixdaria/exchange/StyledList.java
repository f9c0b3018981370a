/*
 * A JList with a one-pixel empty border, a StyledListCellRenderer for its rows, a plain 12-point
 * Dialog font, black-on-white text and fixed selection colours. A failure while configuring is
 * printed and otherwise ignored.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JList;

public class StyledList
    extends JList {

    public StyledList() {
        init();
    }

    private void init() {
        try {
            configure();
            setColors();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void configure() {
        setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        setCellRenderer(new StyledListCellRenderer());
        setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    private void setColors() {
        setForeground(Color.black);
        setBackground(Color.white);
        setSelectionBackground(ColorUtil.fromHex("0C4A7E"));
        setSelectionForeground(Color.white);
    }

}
