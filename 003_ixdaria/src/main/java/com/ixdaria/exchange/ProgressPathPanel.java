package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JPanel;

public class ProgressPathPanel extends JPanel
{
    StyledComponent progressBar;
    StyledLabel pathLabel;
    BorderLayout layout;

    public ProgressPathPanel()
    {
        super();

        progressBar = new StyledComponent( 4 );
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
        add( pathLabel, "West" );
        add( progressBar, "Center" );
    }

    public void setPath( String s )
    {
        setPathAndProgress( s, -1 );
    }

    public void setPathAndProgress( String s1, int val )
    {
        StyledLabel styledcomponent = pathLabel;
        String s2 = "";

        String s3;
        if( s1 == null || "".equals( s1 ) )
        {
            s3 = "";
        }
        else
        {
            s3 = s1;
            int i;
            int j;
            if( ( i = s1.indexOf( File.separator ) ) == -1 )
            {
                s3 = s1;
            }
            else
            {
                if( ( j = s1.indexOf( File.separator, i + 1 ) ) == -1 || j != i + 1 )
                {
                    s2 = s1.substring( 0, i + 1 );
                    s3 = s1.substring( i + 1 );
                }
                else
                {
                    s2 = s1.substring( 0, j + 1 );
                    s3 = s1.substring( j + 1 );
                }
            }

            if( val != -1 )
            {
                s3 += " (" + val + "%)";
            }
        }

        styledcomponent.setText( s2 );
        validate();
        progressBar.setText( s3 );
    }
}
