/*
 * Applet that opens the restore wizard. init reads its page parameters, builds an ObcSession for
 * the server it was loaded from and installs it with ServerContext. It then loads profile, look
 * and feel and fonts, lays out a single restore button and opens a RestoreDialog2. Any failure
 * during init is only printed as a stack trace.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.FlowLayout;
import java.beans.Introspector;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.UIManager;

import com.ixdaria.obc.core.ObcSession;

public class restorer
  extends JApplet
{
  /**
   * These defaults are kept whenever the matching parameter is missing or empty.
   */
  private String loginName = "";
  private String password = "";
  private String language = "en";
  private String productName = "acb";
  private boolean deleteDisabled = false;
  
  FlowLayout layout = new FlowLayout();
  protected BevelButtonBase restoreButton= new RestoreWizardLink(this,"Restore");   

  public restorer()
  {
    Introspector.setBeanInfoSearchPath(null);
    java.util.Properties props = System.getProperties();
    props.list(System.out);
    
  }
  
  private void layoutComponents()
  {
    this.getContentPane().setLayout(layout);
    this.getContentPane().setBackground(Color.white);
    this.getContentPane().add(restoreButton, null);
  }
  
  private void readParameters() 
  {
    String loginParam = getParameter("LOGIN_NAME");
    // The login name is StringBytes-decoded and read as UTF-8; if decoding fails, loginName stays
    // empty.
    if (!(loginParam == null || "".equals(loginParam)))
      try {
        byte[] encoded = StringBytes.decode(loginParam);
        loginName = new String(encoded,"UTF8");        
      }
      catch(Exception e)
      {
             
      }
    
    String pwdParam = getParameter("PASSWORD");
    if (!(pwdParam == null || "".equals(pwdParam)))
    {
      password = pwdParam;
    }
    String languageParam = getParameter("LANGUAGE");
    if(!(languageParam == null || "".equals(languageParam)))
    {
       language = languageParam;
    }   

    String productParam = getParameter("PRODUCT_NAME");
    if( !(productParam==null || "".equals(productParam)) ) {
  	  // Only "obm", in any letter case, changes the product; every other value keeps "acb".
  	  if( "obm".equalsIgnoreCase(productParam) )
  	    productName = "obm";
    }

      String deleteDisableParam = getParameter("DELETE_DISABLE");
   	 if(!(deleteDisableParam == null || "".equals(deleteDisableParam)))
   	 {
   	     // The check is case-sensitive, so only the exact string "true" disables deletion, and the
   	     // session receives the inverse.
   	     if(deleteDisableParam.equals(Boolean.TRUE.toString()))
   	     {
   	    	 deleteDisabled = true;
   	     }
   	 }             	   
  }
  
  public void init()
  {
    try
    {
      readParameters();
      // getCodeBase gives the location the applet was loaded from; its host and port become the
      // session's server.
      URL serverURL = getCodeBase();
      // fall back to a fixed server when the applet is not loaded over the network
      if (serverURL == null || "file".equals(serverURL.getProtocol()))
    	serverURL = new URL("http","10.2.3.1",6080,"");

      
      int serverPort = serverURL.getPort();
      String serverHost = serverURL.getHost();
      ObcSession config = null; 
      // A negative port means the URL carries no explicit port, so only the host is passed.
      // Otherwise host and port are joined as host:port.
      if (serverPort < 0)
    	  config= new ObcSession(loginName,password,language, serverHost,serverURL.getProtocol(),productName, !deleteDisabled);
      else
    	  config= new ObcSession(loginName,password,language,serverHost + ":" + serverPort,serverURL.getProtocol(),productName, !deleteDisabled);
      
      ServerContext.setServerInfo(config);
      
      
      ProfileHandler.reloadProfile();
      LookAndFeelManager.getOrCreate();
      FontManager.setDialogFont(FontManager.getDialogFont());
      restoreButton.setButtonText(UiResources.resources.getString("RESTORE"));
      if (AppConfig.isWindows)
      {
        try
        {
          // A failure to set the Windows look and feel is ignored, and the look and feel already
          // installed stays.
          UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }
        catch(Exception e)
        {
                    
        }    
      }
      
      layoutComponents();
      
      openRestoreWizard();
    }
    catch(Throwable e)
    {
      e.printStackTrace();
        
    }    
  }
  
  public void openRestoreWizard()
  {
	  // Each call creates a new, never-shown frame as the wizard's owner.
	  JFrame frame = new JFrame();

	  RestoreDialog2 wizard = new RestoreDialog2(frame);
      wizard.setVisible(true);
  }
}
