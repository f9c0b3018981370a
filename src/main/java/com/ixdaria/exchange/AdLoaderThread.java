/*
 * Runs the ad cycle for one AdBannerPanel on its own thread: it waits briefly for the flash
 * player, then repeatedly asks the server for the next ad's description, downloads its swf or gif
 * into a file cache, waits out the previous ad's display delay and shows the new ad. The id of the
 * ad just shown is sent with each request, and each ad's delay in seconds sets how long the next
 * one waits. Any failing step sleeps retryDelayMs and tries again, and stopLoading sets the stop
 * flag so the loop exits. It sets the panel's Swing components directly from this thread.
 */
package com.ixdaria.exchange;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

import com.ixdaria.obc.core.ObcSession;

class AdLoaderThread extends Thread
{
    final AdBannerPanel panel;
    /**
     * Fixed at 10 s; used after a failed fetch, parse or download and after an empty ad.
     */
    long retryDelayMs;
    boolean stopped;
    /**
     * One shared sleeper, so stopLoading can wake whichever wait the loop is in.
     */
    Sleeper sleeper;
    ServerResourceFetcher adSource;
    File cacheDir;

    AdLoaderThread( AdBannerPanel panel )
    {
        super();
        retryDelayMs = 10000L;
        stopped = false;
        sleeper = new Sleeper();
        this.panel = panel;
    }

    @Override
    public void run()
    {
        ObcSession session = ServerContext.getServerInfo();
        // Without a session there is no server to ask, so the thread ends without showing
        // anything.
        if( session == null )
        {
            return;
        }
        if( panel.flashPlayer.isLoaded() )
        {
            // wait up to 100 x 100 ms for the flash player to become ready
            Sleeper readySleeper = new Sleeper();
            // Polls at most 100 times at 100 ms, about 10 s in all; if the player never reports
            // ready, flashActive stays false and swf media is never chosen below.
            for( int i = 100; i > 0; i-- )
            {
                if( panel.flashPlayer.isReady() )
                {
                    panel.flashActive = true;
                    break;
                }

                readySleeper.sleep( 100L );
            }

        }
        if( panel.flashActive )
        {
            panel.flashPlayer.beginIdle();
        }

        adSource = new ServerResourceFetcher( session );
        cacheDir = AppFonts.getCacheDir();
        // Empty for the first request; afterwards the id of the last ad shown, which parseAdXml
        // sends to the server.
        String adId = "";
        // Both zero at start, so the first ad is shown without waiting.
        long lastShownAt = 0L;
        long displayDelayMs = 0L;
        do
        {
            if( stopped )
            {
                break;
            }
            AdInfo adInfo;
            try
            {
                adInfo = parseAdXml( adId );
            }
            catch( Exception exception )
            {
                sleeper.sleep( retryDelayMs );
                continue;
            }
            // A null ad, or one with an empty id, hides the banner and the text bar and relays out
            // the main window, then retries after the retry delay.
            if( adInfo == null || "".equals( adInfo.getId() ) )
            {
                panel.bannerPanel.setVisible( false );
                panel.linkBar.setVisible( false );
                AppFonts.mainWindow.relayout();

                sleeper.sleep( retryDelayMs );
                continue;
            }
            // Shows the areas again only if one was hidden, so the window is relaid out just when
            // ads come back.
            if( !panel.bannerPanel.isVisible() || !panel.linkBar.isVisible() )
            {
                panel.bannerPanel.setVisible( true );
                panel.linkBar.setVisible( true );
                AppFonts.mainWindow.relayout();
            }
            adId = adInfo.getId();
            try
            {
                String mediaType = "";
                // Flash is used over gif only when the player became ready; with neither,
                // mediaType stays empty, no file is fetched and both banner views are hidden.
                if( panel.flashActive && adInfo.isFlash() )
                {
                    mediaType = "swf";
                }
                else if( adInfo.isGif() )
                {
                    mediaType = "gif";
                }
                File file = null;
                if( mediaType != null && !"".equals( mediaType ) )
                {
                    file = downloadMedia( adId, adInfo.getLastModified(), mediaType );
                }
                String scrollText = adInfo.getText();
                String clickTag = adInfo.getClickTag();
                // Time still owed to the previous ad, counted after the download so download time
                // is part of it; e.g. a 15 s delay with 4 s passed gives an 11000 ms sleep, and a
                // negative value skips the sleep.
                long remainingMs = displayDelayMs - ( System.currentTimeMillis() - lastShownAt );
                if( remainingMs > 0L )
                {
                    sleeper.sleep( remainingMs );
                }
                if( file != null )
                {
                    if( "swf".equals( mediaType ) )
                    {
                        panel.imageLabel.setVisible( false );
                        panel.flashContainer.setVisible( true );
                        panel.flashPlayer.setMovieUrl( file.getAbsolutePath() );
                        panel.flashPlayer.setFlashVar( "clickTAG", clickTag );
                    }
                    else
                    {
                        panel.flashContainer.setVisible( false );
                        panel.imageLabel.setVisible( true );
                        panel.imageLabel.setIcon( new ImageIcon( file.getPath() ) );
                    }
                }
                else
                {
                    panel.flashContainer.setVisible( false );
                    panel.imageLabel.setVisible( false );
                }
                panel.bannerPanel.repaint();
                panel.linkBar.setScrollText( scrollText, adInfo.getScrollMode(), adInfo.getTextColor() );
                panel.clickUrl = clickTag;
                // An empty click tag puts the default cursor on both areas so they no longer look
                // clickable; openUrl ignores it as well.
                if( "".equals( panel.clickUrl ) )
                {
                    panel.bannerPanel.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                    panel.linkBar.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
                }
                else
                {
                    panel.bannerPanel.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
                    panel.linkBar.setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
                }
            }
            catch( Exception exception )
            {
                sleeper.sleep( retryDelayMs );
                continue;
            }
            // Set only after a successful display, so a failed ad does not restart the pacing.
            lastShownAt = System.currentTimeMillis();
            try
            {
                // The delay is in seconds; e.g. "30" becomes 30000 ms, and a missing or
                // non-numeric value falls back to 10 s.
                displayDelayMs = Long.parseLong( adInfo.getDelay() ) * 1000L;
            }
            catch( Exception exception )
            {
                displayDelayMs = 10000L;
            }
        }
        while( true );

        // Reached only once the stop flag is seen; calls endIdle to match the beginIdle made
        // before the loop.
        if( panel.flashActive )
        {
            panel.flashPlayer.endIdle();
        }

    }

    /**
     * Fetches the description for the current id and parses it into an AdInfo, closing the stream
     * even when parsing throws.
     */
    private AdInfo parseAdXml( String currentAdId ) throws IOException, ParserConfigurationException,
        SAXException
    {
        InputStream input = adSource.fetchFile( currentAdId );
        try
        {
            return new AdInfo( input );
        }
        finally
        {
            input.close();
        }
    }

    private File downloadMedia( String adId, long lastModified, String extension ) throws IOException
    {
        // The cache file is named id plus extension; it is reused without a download when its
        // modification time equals the ad's lastModified, which this method stamps after each
        // download.
        File file = new File( cacheDir, adId + "." + extension );
        if( file.exists() && file.lastModified() == lastModified )
        {
            return file;
        }
        if( !cacheDir.exists() )
        {
            cacheDir.mkdirs();
        }
        // The input stream is closed if the output file cannot be opened, so the fetch is not left
        // open.
        InputStream input = adSource.fetchFileRange( adId, extension );
        FileOutputStream output;
        try
        {
            output = new FileOutputStream( file );
        }
        catch( IOException e )
        {
            input.close();
            throw e;
        }
        // Tracks whether any byte arrived; an empty download deletes the file and returns null,
        // which leaves both banner views hidden for that ad.
        boolean nothingWritten = true;
        try
        {
            byte buffer[] = new byte[8192];
            int count;
            while( ( count = input.read( buffer ) ) != -1 )
            {
                output.write( buffer, 0, count );
                nothingWritten = false;
            }
        }
        finally
        {
            input.close();
            output.close();
        }
        // nothing was written: drop the empty file
        if( nothingWritten )
        {
            file.delete();
            return null;
        }
        // Stamping the ad's time lets the check at the top reuse this file next time.
        file.setLastModified( lastModified );
        return file;
    }

    public void stopLoading()
    {
        stopped = true;
        sleeper.wakeUp();
    }

}
