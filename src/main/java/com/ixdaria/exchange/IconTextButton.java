/*
 * Abstract bevel button that lays out an icon and a text label side by side, with the
 * constructor's argument order choosing which comes first. Each constructor lets the parent add
 * the text label alone, then clears the children and re-adds both in one GridBag row before
 * setting the icon.
 */
package com.ixdaria.exchange;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.Icon;

public abstract class IconTextButton extends BevelButtonBase
{
    public IconTextButton( Icon icon, String s )
    {
        super( s );
        try
        {
            initIconFirstLayout();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
        setLabelIcon( icon );
    }

    public IconTextButton( String s, Icon icon )
    {
        super( s );
        try
        {
            initTextFirstLayout();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
        setLabelIcon( icon );
    }

    private void initIconFirstLayout()
    {
        removeAll();
        // The icon gets weight 0 and sits 2 px down, so the text column with weight 1 takes any
        // spare width.
        add( iconLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 2, 5, 0, 0 ), 0,
            0 ) );
        add( textLabel, new GridBagConstraints( 1, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 0, 9, 0, 12 ), 0,
            0 ) );
    }

    private void initTextFirstLayout()
    {
        removeAll();
        // Mirror of the icon-first layout: text on the left with 12 and 9 px padding, icon on the
        // right with 5 px after it.
        add( textLabel, new GridBagConstraints( 0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 0, 12, 0, 9 ), 0,
            0 ) );
        add( iconLabel, new GridBagConstraints( 1, 0, 1, 1, 0.0D, 1.0D, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets( 2, 0, 0, 5 ), 0,
            0 ) );
    }
}
