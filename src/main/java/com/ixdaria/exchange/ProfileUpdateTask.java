/*
 * Uploads the session's user profile to the server and then brings local state in line with it.
 * setProfile optionally refreshes the profile, sends it as UTF8 XML, turns an error reply into an
 * IOException, updates cached server info, reloads the profile from the server unless the session
 * uses a local profile, saves it, updates backup sets, schedules and settings, and removes the
 * temporary profile file. run calls setProfile and only prints a failure; an offline session makes
 * setProfile return at once.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcSession;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ProfileUpdateTask
  extends ThreadPolicy
{
  private String loginName;
  private String password;
  private boolean sendReport;
  private boolean refreshFirst;
  private boolean updateCache;
  
  public ProfileUpdateTask(ObcSession obcSession, String login, String pwd)
  {
    // Defaults send the report, refresh the profile first and update the cache.
    this(obcSession, login, pwd, true, true, true);
  }
  
  public ProfileUpdateTask(ObcSession obcSession, String login, String pwd, boolean report, boolean refresh, boolean cache)
  {
    super(obcSession);
    loginName = login;
    password = pwd;
    sendReport = report;
    refreshFirst = refresh;
    updateCache = cache;
  }
  
  @Override
  public void run()
  {
    try
    {
      setProfile();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void setProfile()
    throws IOException
  {
    if (session.isOffline()) {
      return;
    }
    
    UserProfile profile = session.getProfile();
    if (refreshFirst) {
      profile.refresh();
    }
    byte[] profileBytes = profile.toXml().getBytes("UTF8");
    SetProfileRequest setRequest = new SetProfileRequest(session, loginName, password, profileBytes, sendReport);
    DebugLog.debug("SetProfile", "Login: " + loginName + ", SendReport: " + sendReport);
    InputStream in = setRequest.openStream();
    try
    {
      ReplyParser reply = ReplyParser.parse(in);
      if ((reply instanceof ErrorReply))
      {
        String message = reply.toString();
        // The known quota code is replaced by its localized text; any other error reply is used as
        // the message unchanged.
        if ("EXCEED_MSEXCHANGE_QUOTA".equals(message)) {
          message = resources.getString("EXCEED_MSEXCHANGE_QUOTA");
        }
        throw new IOException(message);
      }
    } finally {
      // Closed even when parsing fails or the error reply is thrown.
      in.close();
    }
    // Offline state is read again here rather than reused from the first check.
    if ((!session.isOffline()) && (updateCache))
    {
      ServerInfo serverInfo = session.getServerInfo();
      if (serverInfo != null) {
        serverInfo.update(profile);
      }
    }
    
    File profileFile = session.getProfileFile();
    if (!session.isLocalProfile())
    {
      try {
        GetProfileRequest getRequest = new GetProfileRequest(session, loginName, password);
        DebugLog.debug("GetProfile", "Login: " + loginName);
        in = getRequest.openStream();
        profile.load(in);
      } catch (Exception e) {
        // a failed download keeps the current profile
      } finally {
        if (in != null) {
          in.close();
        }
      }
    }
    
    profile.save(profileFile);
    updateBackupSets(session);
    updateSchedules(session);
    updateSettings(session);
    session.setProfile(profile);
    File tempFile = session.getTempProfileFile();
    try
    {
      // Any failure while deleting, including thrown errors, is ignored.
      if (tempFile.exists()) {
        tempFile.delete();
      }
    }
    catch (Throwable e) {}
  }
}
