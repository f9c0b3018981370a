/*
 * Shows a read-only path field with a change button to its right; a click on the button opens a
 * RestoreSourceDialog owned by the panel's top-level window, seeded with the title, the current
 * path and the backup server config, and copies a non-null result back into the field.
 * dialogTitle, config and showDialog are protected, so subclasses can change the dialog's title,
 * its server or the whole dialog step.
 */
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

    public PathChooserPanel( BackupServer backupServer )
    {
        dialogTitle = ExchangeResources.resources.getString( "CHANGE_PATH" );
        config = null;
        layout = new BorderLayout( 4, 0 );
        pathField = new StyledTextField();
        // changeIcon is static, so the image is loaded once when the class first loads.
        changeButton = new PathChangeButton( this, ExchangeResources.resources.getString( "CHANGE" ),
            changeIcon );
        config = backupServer;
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
        add( changeButton, BorderLayout.EAST );
        add( pathField, BorderLayout.CENTER );
    }

    final void openChangeDialog()
    {
        showDialog( dialogTitle, getPath() );
    }

    protected void showDialog( String title, String initialPath )
    {
        Object dialog = null;
        Container container = getTopLevelAncestor();

        // The dialog needs a Dialog or Frame owner; a panel not yet inside such a window shows
        // nothing and keeps its path.
        if( ( container instanceof Dialog ) )
        {
            dialog = new RestoreSourceDialog( (Dialog)container, config, title, initialPath );
        }
        else if( ( container instanceof Frame ) )
        {
            dialog = new RestoreSourceDialog( (Frame)container, config, title, initialPath );
        }
        else
        {
            return;
        }

        ( (RestoreSourceDialog)dialog ).setVisible( true );
        // A null result leaves the path unchanged; any other value, even an empty one, replaces
        // it.
        String chosenPath = ( (RestoreSourceDialog)dialog ).getResult();
        if( chosenPath != null )
        {
            setPath( chosenPath );
        }
    }

    public String getPath()
    {
        return pathField.getText();
    }

    public void setPath( String path )
    {
        pathField.setText( path );
        // Caret moved to the start so a long path shows its beginning; the tooltip carries the
        // full text.
        pathField.setCaretPosition( 0 );
        pathField.setToolTipText( path );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        // Passed on so the field and the button follow the panel's enabled state.
        super.setEnabled( enabled );
        pathField.setEnabled( enabled );
        changeButton.setEnabled( enabled );
    }

    public void setConfig( BackupServer backupServer )
    {
        config = backupServer;
    }

    private static final Icon changeIcon = new ImageIcon( com.ixdaria.exchange.PathChooserPanel2.class
        .getResource( "/images/ico-b_change.png" ) );
    protected String dialogTitle;
    protected BackupServer config;
    BorderLayout layout;
    StyledTextField pathField;
    IconTextButton changeButton;

}
