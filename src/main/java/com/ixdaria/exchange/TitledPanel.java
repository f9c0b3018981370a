package com.ixdaria.exchange;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A group of controls under a title (with an optional icon before it), drawn as a titled line
 * border. The caller sets the layout and adds the controls.
 */
public class TitledPanel extends JPanel
{
    private JLabel titleLabel;

    public TitledPanel(String title)
    {
        this(title, null);
    }

    public TitledPanel(String title, Icon icon)
    {
        titleLabel = new JLabel(title, icon, JLabel.LEFT);
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createLineBorder(ColorUtil.parseColor("B1B1B1")),
            title);
        border.setTitleColor(Color.black);
        setBorder(border);
    }

    /**
     * The title with its icon, for layouts that show it outside the border.
     */
    public JLabel getTitleLabel()
    {
        return titleLabel;
    }
}
