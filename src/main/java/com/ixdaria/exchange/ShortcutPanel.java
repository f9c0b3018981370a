/*
 * Row of a check icon and a title label; a click on either, while the icon is enabled, toggles
 * every name in shortcuts within store, notifies changeListener and recomputes the icon's state
 * from NodeUtils statuses. store and shortcuts are protected fields not set in this class; while
 * either is null or the list is empty, clicks do nothing and the icon shows state 0. The icon's
 * enabled state combines the panel's enabled state with enabledFlag through setEnabled and
 * setActive.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ShortcutPanel extends JPanel
{
    public ShortcutPanel()
    {
        background = ColorUtil.parseColor( "ECECEC" );

        enabledFlag = true;
        changeListener = new ShortcutChangeListener();
        layout = new BorderLayout( 10, 0 );
        // The border is given this panel so it draws its bottom line in background, read at paint
        // time.
        border = new BottomLineBorder( this, 8, 20, 9, 20 );
        stateIcon = new CheckBoxLabel();
        titleLabel = new StyledLabel( "Shortcut" );
        try
        {
            initLayout();
            initColors();
            initListeners();
        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    private void initLayout()
    {
        setLayout( layout );
        setBorder( border );
        setOpaque( false );
        add( stateIcon, "West" );
        add( titleLabel, "Center" );
    }

    private void initColors()
    {
        background = ColorUtil.parseColor( "ECECEC" );
    }

    private void initListeners()
    {
        stateIcon.addMouseListener( new ShortcutClickListener( this ) );
        titleLabel.addMouseListener( new ShortcutTextClickListener( this ) );
    }

    protected void saveAll()
    {
        if( store == null || shortcuts == null || shortcuts.size() <= 0 )
        {
            return;
        }
        // Each listed name is toggled once, in list order; a name listed twice is toggled twice.
        for( Iterator iterator = shortcuts.iterator(); iterator.hasNext(); )
        {
            String s = (String)iterator.next();
            store.toggleSelection( s );
        }

        if( changeListener != null )
        {
            changeListener.shortcutChanged( this );
        }
        // Recomputed after the toggles so the icon reflects the store's new statuses.
        refreshState();
    }

    public void refreshState()
    {
        if( store == null || shortcuts == null || shortcuts.size() <= 0 )
        {
            stateIcon.setState( 0 );
            return;
        }
        // Combines the statuses: e.g. [1,1,1] stays 1 and [1,0] becomes 2; a single 3 stays 3, but
        // 3 with more names becomes 2, and a first status of 2 is kept without checking the rest.
        int status = NodeUtils.getStatus(  store, (String)shortcuts.get( 0 ) );

        if( status != 2 )
        {
            for( int j = 1; j < shortcuts.size(); j++ )
            {
                if( status == 3 || status != NodeUtils.getStatus(  store, (String)shortcuts.get( j ) ) )
                {
                    status = 2;
                    break;
                }
            }
        }
        stateIcon.setState( status );
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        if( isEnabled() == enabled )
        {
            return;
        }
        else
        {
            super.setEnabled( enabled );
            // The icon is enabled only when both the panel and enabledFlag allow it.
            stateIcon.setEnabled( enabled && enabledFlag );
            titleLabel.setEnabled( enabled );
            return;
        }
    }

    public void setActive( boolean active )
    {
        if( enabledFlag == active )
        {
            return;
        }
        else
        {
            // Turning active off disables the icon at once; turning it on leaves the icon as it is
            // until the next change of the panel's enabled state.
            stateIcon.setEnabled( stateIcon.isEnabled() && active );
            enabledFlag = active;
            return;
        }
    }

    protected Color background;
    protected BackupSetInfo store;
    protected ArrayList shortcuts;
    protected boolean enabledFlag;
    protected ShortcutChangeListener changeListener;
    BorderLayout layout;
    EmptyBorder border;
    CheckBoxLabel stateIcon;
    StyledLabel titleLabel;
}
