/*
 * Shows a 468x60 banner above a scrolling text bar, both filled in by a background AdLoaderThread
 * that this panel creates and starts, and opens the current click URL in the system browser when
 * either area is clicked. The loader writes clickUrl, flashActive and component visibility
 * straight into this panel's fields, and the two click listeners read clickUrl back through
 * openUrl. When the disable property is set, the panel stays empty: no children, no listeners and
 * no loader thread, and pauseFlash and stopAd return at once.
 */
package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdBannerPanel extends JPanel
{

    /**
     * Read once when the class loads; only the text "true", in any case, disables ads, and any
     * other value or an unset property leaves them on.
     */
    private static final boolean adsDisabled = "true".equalsIgnoreCase( System
        .getProperty( "com.ixdaria.obc.ui.component.panel.JAdPanel.disableAd" ) );
    Color borderColor;
    AdLoaderThread loader;
    String clickUrl;
    FlashPlayer flashPlayer;
    boolean flashActive;
    BorderLayout rootLayout;
    JPanel bannerPanel;
    BorderLayout bannerLayout;
    JPanel flashContainer;
    BorderLayout flashLayout;
    JLabel imageLabel;
    ScrollingTextPanel linkBar;

    public AdBannerPanel()
    {
        borderColor = ColorUtil.parseColor( "CECECE" );
        loader = new AdLoaderThread( this );
        // Empty until the loader sets it from an ad's click tag; openUrl ignores the empty string,
        // so clicks before the first ad do nothing.
        clickUrl = "";
        flashPlayer = new FlashPlayer();
        flashActive = false;
        rootLayout = new BorderLayout();
        bannerPanel = new JPanel();
        bannerLayout = new BorderLayout();
        flashContainer = new JPanel();
        flashLayout = new BorderLayout();
        imageLabel = new JLabel();
        linkBar = new ScrollingTextPanel();

        try
        {
            // Runs before the disabled check so the panel gets its layout and transparency even
            // when it stays empty.
            initComponents();

            if( adsDisabled )
            {
                return;
            }

            // initListeners also starts the loader thread, so the thread only starts on the
            // enabled path.
            initListeners();

            if( flashPlayer.isLoaded() )
            {
                flashPlayer.beginIdle();
            }

            // Starting state is the image label shown and flash hidden; the loader swaps the two
            // for each ad.
            imageLabel.setVisible( true );
            flashContainer.setVisible( false );

        }
        catch( Exception exception )
        {
            exception.printStackTrace();
        }
    }

    public void pauseFlash()
    {
        if( adsDisabled )
        {
            return;
        }

        if( flashPlayer.isLoaded() && flashPlayer != null )
        {
            flashPlayer.endIdle();
        }
    }

    private void initComponents()
    {
        setLayout( rootLayout );
        setOpaque( false );

        if( adsDisabled )
        {
            return; // leave the panel empty
        }

        bannerPanel.setLayout( bannerLayout );
        bannerPanel.setOpaque( false );
        bannerPanel.setPreferredSize( new Dimension( 468, 60 ) );
        add( bannerPanel, "Center" );
        add( linkBar, "South" );
        imageLabel.setVisible( false );
        bannerPanel.add( imageLabel, "North" );
        flashContainer.setLayout( flashLayout );
        flashContainer.add( flashPlayer, "Center" );
        bannerPanel.add( flashContainer, "Center" );
    }

    private void initListeners()
    {
        bannerPanel.addMouseListener( new AdPanelClickListener( this ) );
        bannerPanel.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        linkBar.setPreferredSize( new Dimension( 468, 18 ) );
        linkBar.addMouseListener( new AdLinkClickListener( this ) );
        linkBar.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
        linkBar.setBackground( Color.white );
        linkBar.setBorderColor( borderColor );

        // Started last so the link bar and its listeners are set up before the thread begins
        // changing them.
        startLoader();
    }

    private void startLoader()
    {
        loader.start();
    }

    public void stopAd()
    {
        if( adsDisabled )
        {
            return;
        }

        // Stops the scrolling text, then sets the loader's stop flag and calls wakeUp on its
        // shared sleeper so the loop can reach its stop check.
        linkBar.stopScrolling();
        loader.stopLoading();
    }

    final void openUrl( String url )
    {
        if( url == null || "".equals( url ) )
        {
            return;
        }
        // Only http and https URLs are passed on, so a click tag with any other scheme, or one
        // that fails to parse, is dropped without a message.
        if( !isWebUrl( url ) )
        {
            return;
        }
        try
        {
            // On Windows the URL goes to rundll32's URL handler, on Mac to /usr/bin/open, and on
            // other platforms nothing runs; the array form of exec passes the URL as one argument,
            // and any Throwable from launching is caught so a click never throws.
            if( AppConfig.isWindows )
            {
                String args[] = {"rundll32", "url.dll,FileProtocolHandler", url};
                Runtime.getRuntime().exec( args );
            }
            else if( AppConfig.isMac )
            {
                String args[] = {"/usr/bin/open", url};
                Runtime.getRuntime().exec( args );
            }
        }
        catch( Throwable throwable )
        {
        }
    }

    private static boolean isWebUrl( String url )
    {
        try
        {
            // Trimmed first so surrounding spaces do not break parsing; a string with no scheme
            // throws MalformedURLException and yields false.
            String protocol = new URL( url.trim() ).getProtocol();
            return "http".equalsIgnoreCase( protocol ) || "https".equalsIgnoreCase( protocol );
        }
        catch( MalformedURLException e )
        {
            return false;
        }
    }

}
