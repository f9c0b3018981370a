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
    long retryDelayMs;
    boolean stopped;
    Sleeper sleeper;
    ServerResourceFetcher adSource;
    File cacheDir;

    AdLoaderThread( AdBannerPanel adbannerpanel )
    {
        super();
        retryDelayMs = 10000L;
        stopped = false;
        sleeper = new Sleeper();
        panel = adbannerpanel;
    }

    @Override
    public void run()
    {
        ObcSession obcsession = ServerContext.getServerInfo();
        if( obcsession == null )
        {
            return;
        }
        if( panel.flashPlayer.isLoaded() )
        {
            // wait up to 100 x 100 ms for the flash player to become ready
            Sleeper sleeper1 = new Sleeper();
            for( int i = 100; i > 0; i-- )
            {
                if( panel.flashPlayer.isReady() )
                {
                    panel.flashActive = true;
                    break;
                }

                sleeper1.sleep( 100L );
            }

        }
        if( panel.flashActive )
        {
            panel.flashPlayer.beginIdle();
        }

        adSource = new ServerResourceFetcher( obcsession );
        cacheDir = AppFonts.getCacheDir();
        String s = "";
        long l = 0L;
        long l1 = 0L;
        do
        {
            if( stopped )
            {
                break;
            }
            Object obj = null;
            AdInfo adinfo;
            try
            {
                adinfo = parseAdXml( s );
            }
            catch( Exception exception )
            {
                sleeper.sleep( retryDelayMs );
                continue;
            }
            if( adinfo == null || "".equals( adinfo.getId() ) )
            {
                panel.bannerPanel.setVisible( false );
                panel.linkBar.setVisible( false );
                AppFonts.mainWindow.relayout();

                sleeper.sleep( retryDelayMs );
                continue;
            }
            if( !panel.bannerPanel.isVisible() || !panel.linkBar.isVisible() )
            {
                panel.bannerPanel.setVisible( true );
                panel.linkBar.setVisible( true );
                AppFonts.mainWindow.relayout();
            }
            s = adinfo.getId();
            try
            {
                String s1 = "";
                if( panel.flashActive && adinfo.isFlash() )
                {
                    s1 = "swf";
                }
                else if( adinfo.isGif() )
                {
                    s1 = "gif";
                }
                File file = null;
                if( s1 != null && !"".equals( s1 ) )
                {
                    file = downloadMedia( s, adinfo.getLastModified(), s1 );
                }
                String s2 = adinfo.getText();
                String s3 = adinfo.getClickTag();
                long l2 = l1 - ( System.currentTimeMillis() - l );
                if( l2 > 0L )
                {
                    sleeper.sleep( l2 );
                }
                if( file != null )
                {
                    if( "swf".equals( s1 ) )
                    {
                        panel.imageLabel.setVisible( false );
                        panel.flashContainer.setVisible( true );
                        panel.flashPlayer.setMovieUrl( file.getAbsolutePath() );
                        panel.flashPlayer.setFlashVar( "clickTAG", s3 );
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
                panel.linkBar.setScrollText( s2, adinfo.getScrollMode(), adinfo.getTextColor() );
                panel.clickUrl = s3;
                if( "".equals( panel.clickUrl ) )
                {
                    panel.bannerPanel.setCursor( Cursor.getPredefinedCursor( 0 ) );
                    panel.linkBar.setCursor( Cursor.getPredefinedCursor( 0 ) );
                }
                else
                {
                    panel.bannerPanel.setCursor( Cursor.getPredefinedCursor( 12 ) );
                    panel.linkBar.setCursor( Cursor.getPredefinedCursor( 12 ) );
                }
            }
            catch( Exception exception1 )
            {
                sleeper.sleep( retryDelayMs );
                continue;
            }
            l = System.currentTimeMillis();
            try
            {
                l1 = Long.parseLong( adinfo.getDelay() ) * 1000L;
            }
            catch( Exception exception2 )
            {
                l1 = 10000L;
            }
        }
        while( true );

        if( panel.flashActive )
        {
            panel.flashPlayer.endIdle();
        }

    }

    private AdInfo parseAdXml( String s ) throws IOException, ParserConfigurationException,
        SAXException
    {
        InputStream inputstream = adSource.fetchFile( s );
        try
        {
            return new AdInfo( inputstream );
        }
        finally
        {
            inputstream.close();
        }
    }

    private File downloadMedia( String s, long l, String s1 ) throws IOException
    {
        File file = new File( cacheDir, s + "." + s1 );
        if( file.exists() && file.lastModified() == l )
        {
            return file;
        }
        if( !cacheDir.exists() )
        {
            cacheDir.mkdirs();
        }
        InputStream inputstream = adSource.fetchFileRange( s, s1 );
        FileOutputStream fileoutputstream;
        try
        {
            fileoutputstream = new FileOutputStream( file );
        }
        catch( IOException ioexception )
        {
            inputstream.close();
            throw ioexception;
        }
        boolean flag = true;
        try
        {
            byte abyte0[] = new byte[8192];
            int i;
            while( ( i = inputstream.read( abyte0 ) ) != -1 )
            {
                fileoutputstream.write( abyte0, 0, i );
                flag = false;
            }
        }
        finally
        {
            inputstream.close();
            fileoutputstream.close();
        }
        // nothing was written: drop the empty file
        if( flag )
        {
            file.delete();
            return null;
        }
        file.setLastModified( l );
        return file;
    }

    public void stopLoading()
    {
        stopped = true;
        sleeper.wakeUp();
    }

}
