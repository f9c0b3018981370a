package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class PathChooserPanel extends JPanel
{

    public PathChooserPanel( BackupServer backupserver )
    {
        dialogTitle = ExchangeResources.resources.getString( "CHANGE_PATH" );
        config = null;
        layout = new BorderLayout( 4, 0 );
        pathField = new StyledTextField();
        changeButton = new PathChangeButton( this, ExchangeResources.resources.getString( "CHANGE" ),
            changeIcon );
        config = backupserver;
        try
        {
            initLayout();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    private void initLayout()
    {
        setLayout( layout );
        setOpaque( false );
        pathField.setEditable( false );
        add( changeButton, "East" );
        add( pathField, "Center" );
    }

    final void openChangeDialog()
    {
        showDialog( dialogTitle, getPath() );
    }

    protected void showDialog( String s, String s1 )
    {
        Object obj = null;
        Container container = getTopLevelAncestor();

        if( ( container instanceof Dialog ) )
        {
            obj = new RestoreSourceDialog( (Dialog)container, config, s, s1 );
        }
        else if( ( container instanceof Frame ) )
        {
            obj = new RestoreSourceDialog( (Frame)container, config, s, s1 );
        }
        else
        {
            return;
        }

        ( (RestoreSourceDialog)obj ).setVisible( true );
        String s2 = ( (RestoreSourceDialog)obj ).applyTheme();
        if( s2 != null )
        {
            setPath( s2 );
        }
    }

    public String getPath()
    {
        return pathField.getText();
    }

    public void setPath( String s )
    {
        pathField.setText( s );
        pathField.setCaretPosition( 0 );
        pathField.setToolTipText( s );
    }

    @Override
    public void setEnabled( boolean flag )
    {
        super.setEnabled( flag );
        pathField.setEnabled( flag );
        changeButton.setEnabled( flag );
    }

    public void setConfig( BackupServer backupserver )
    {
        config = backupserver;
    }

    private static final Icon changeIcon = new ImageIcon( com.ixdaria.exchange.PathChooserPanel2.class
        .getResource( "/images/ico-b_change.png" ) );
    protected String dialogTitle;
    protected BackupServer config;
    BorderLayout layout;
    StyledTextField pathField;
    IconTextButton changeButton;

}
