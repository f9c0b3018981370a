/*
 * Shows a path split in two: a leading prefix in a label on the left and the rest, with an
 * optional percentage, in a progress component filling the remaining width. setPath is
 * setPathAndProgress without a percentage.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ProgressPathPanel extends JPanel
{
    StyledComponent progressBar;
    StyledLabel pathLabel;
    BorderLayout layout;

    public ProgressPathPanel()
    {
        super();

        progressBar = new StyledComponent( SwingConstants.RIGHT );
        pathLabel = new StyledLabel();
        layout = new BorderLayout();
        try
        {
            initComponents();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }

    }

    private void initComponents()
    {
        setOpaque( false );
        setLayout( layout );
        add( pathLabel, BorderLayout.WEST );
        add( progressBar, BorderLayout.CENTER );
    }

    public void setPath( String path )
    {
        // -1 means no percentage is appended.
        setPathAndProgress( path, -1 );
    }

    public void setPathAndProgress( String path, int percent )
    {
        String prefix = "";

        String rest;
        if( path == null || "".equals( path ) )
        {
            rest = "";
        }
        else
        {
            rest = path;
            int i;
            int j;
            // Splits after the first separator, or after a doubled one: with "/" as separator,
            // "/a/b" gives prefix "/" and rest "a/b", "//host/x" gives "//" and "host/x", and a
            // path with no separator goes wholly into rest.
            if( ( i = path.indexOf( File.separator ) ) == -1 )
            {
                rest = path;
            }
            else
            {
                if( ( j = path.indexOf( File.separator, i + 1 ) ) == -1 || j != i + 1 )
                {
                    prefix = path.substring( 0, i + 1 );
                    rest = path.substring( i + 1 );
                }
                else
                {
                    prefix = path.substring( 0, j + 1 );
                    rest = path.substring( j + 1 );
                }
            }

            if( percent != -1 )
            {
                // e.g. rest "a/b" with 40 becomes "a/b (40%)"; a null or empty path gets no
                // percentage text.
                rest += " (" + percent + "%)";
            }
        }

        pathLabel.setText( prefix );
        // Validates after the prefix changes so the left label's new width is laid out before the
        // rest is set.
        validate();
        progressBar.setText( rest );
    }
}
