/*
 * Talks to three server endpoints under the current backup set's URL: GetSearchFileList.do starts
 * a search and returns a session id, RefreshSearchFileList.do returns results so far, and
 * StopSearchFileList.do ends it, the latter two sending the id as a JSESSIONID cookie. Each reply
 * element is parsed into a NodeData wrapping a FileInfo and kept only if the criteria match and it
 * is not already listed. Result lists and the search end go to the EventBroadcaster, and a failure
 * while starting or polling ends the search with the error message.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcSession;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Runs one server-side file search and polls its results every five seconds. Polling goes on until
 * the server reports FINISHED_SEARCHING or stopSearch stops it, and each poll sends the whole result
 * list to the broadcaster.
 */
public class SearchFileListTask
  extends BaseRequest
  implements Runnable
{
  /**
   * Set by readSessionId; while null, refresh and stop requests go out without the cookie.
   */
  private String sessionId;
  protected EventBroadcaster resultHandler;
  /**
   * Set by stopSearch, and by parseResults when the server reports the search finished; checked by
   * the poll loop and during parsing.
   */
  protected boolean stopped = false;
  /**
   * Created in pollLoop once the search has started; stopSearch wakes it to cut the current wait
   * short.
   */
  protected Sleeper pauser;
  protected SearchCriteria criteria;
  
  public SearchFileListTask(ObcSession session, SearchCriteria searchCriteria, EventBroadcaster handler)
  {
    super(session);
    ServerInfo serverInfo = session.getServerInfo();
    // Credentials are copied once here, so later changes to server info are not seen.
    loginName = serverInfo.getLoginName();
    password = serverInfo.getPassword();
    criteria = searchCriteria;
    resultHandler = handler;
  }
  
  @Override
  public void run()
  {
    pollLoop();
  }
  
  public void pollLoop()
  {
    // Reset on each run so the task can poll again after an earlier stop.
    stopped = false;
    try
    {
      // Polling happens only if the server returned a session id; otherwise the method returns
      // without firing any event.
      if (startSearch(criteria))
      {
        pauser = new Sleeper();
        // The first refresh comes five seconds after the search starts.
        pauser.sleep(5000L);
        ArrayList results = new ArrayList();
        while (!stopped)
        {
          // The list is cleared each poll, so each fired list holds only what the latest reply
          // gave, and duplicate checks apply within that reply.
          results.clear();
          try
          {
            refreshFileList(results);
          }
          catch (Exception e)
          {
            // A failed refresh is printed and the loop goes on, firing the list with whatever was
            // added before the failure.
            e.printStackTrace();
          }
          resultHandler.fireFileList(results);
          // The loop exits after this wait once stopped is set, either by parseResults on a
          // finished search or by stopSearch.
          pauser.sleep(5000L);
        }
        // An empty message marks a normal end.
        resultHandler.fireSearchEnd("");
      }
    }
    catch (Exception e)
    {
      System.out.println(e.getMessage());
      String message = e.getMessage();
      // Falls back to the exception's toString when it has no message.
      resultHandler.fireSearchEnd(message == null ? e.toString() : message);
    }
  }
  
  /**
   * Setting the flag before waking the sleeper lets the loop see it as soon as the wait ends; the
   * stop request goes last and its result is not used here.
   */
  public void stopSearch() throws IOException {
    stopped = true;
    pauser.wakeUp();
    sendStopRequest();
  }
  
  protected void refreshFileList(ArrayList results)
    throws IOException
  {
    // Uses the backup set that is current at call time, not the one at construction.
    String url = ObcSession.getCurrentBackupSet().getServerUrl() + "RefreshSearchFileList.do";
    HashMap params = new HashMap();
    params.put("LOGIN_NAME", loginName);
    params.put("PASSWORD", password);
    Hashtable cookies = new Hashtable();
    if (sessionId != null) {
      cookies.put("JSESSIONID", sessionId);
    }
    InputStream in = sendRequest(url, params, cookies);
    try
    {
      in = new ResponseInputStream(in);
      parseResults(in, results);
    } finally {
      in.close();
    }
  }
  
  protected boolean startSearch(SearchCriteria searchCriteria)
    throws XmlParseException, IOException
  {
    String url = ObcSession.getCurrentBackupSet().getServerUrl() + "GetSearchFileList.do";
    HashMap params = new HashMap();
    params.put("LOGIN_NAME", loginName);
    params.put("PASSWORD", password);
    params.put("BACKUP_SET", searchCriteria.getBackupSet());
    params.put("BACKUP_JOB", searchCriteria.getBackupJob());
    params.put("VIEW", Integer.toString(searchCriteria.getView()));
    params.put("PARENT_FULL_PATH", searchCriteria.getParentFullPath());
    params.put("PATTERN", searchCriteria.getPattern());
    params.put("TYPE", searchCriteria.getType());
    params.put("TARGET", searchCriteria.getTarget());
    InputStream in = sendRequest(url, params);
    try
    {
      in = new ResponseInputStream(in);
      // True only when the reply carries a non-empty session id, which is then kept for later
      // requests.
      return readSessionId(in);
    } finally {
      in.close();
    }
  }
  
  protected boolean sendStopRequest()
    throws IOException
  {
    String url = ObcSession.getCurrentBackupSet().getServerUrl() + "StopSearchFileList.do";
    HashMap params = new HashMap();
    params.put("LOGIN_NAME", loginName);
    params.put("PASSWORD", password);
    Hashtable cookies = new Hashtable();
    if (sessionId != null) {
      cookies.put("JSESSIONID", sessionId);
    }
    InputStream in = sendRequest(url, params, cookies);
    try
    {
      in = new ResponseInputStream(in);
      BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      try
      {
        String line = reader.readLine();
        // Only an exact OK reply on the first line counts as success; anything else is printed and
        // gives false.
        if ("<Reply><OK/></Reply>".equals(line)) {
          return true;
        }
        System.out.println(line);
        return false;
      }
      finally {
        reader.close(); } } finally { in.close();
    }
  }
  
  private NodeData parseFileEntry(XmlNode node)
    throws IOException
  {
    String tag = node.getTagName();
    // Only F and D elements are entries; any other tag throws IOException, which aborts the rest
    // of the reply.
    if (("F".equals(tag)) || ("D".equals(tag)))
    {
      boolean encrypted = "Y".equals(node.getAttribute("ENCRYPT"));
      node.getAttribute("E");
      String job = node.getAttribute("J");
      boolean dFlag = "Y".equals(node.getAttribute("D"));
      String name = node.getAttribute("N");
      
      String folderPathAndName = node.getAttribute("FPMIT");
      String entryType = node.getAttribute("ETYPE");
      // Missing or empty numeric attributes count as 0; other non-numeric text throws
      // NumberFormatException.
      String aoSizeText = node.getAttribute("AOSIZE");long aoSize = (aoSizeText == null) || ("".equals(aoSizeText)) ? 0L : Long.parseLong(aoSizeText);
      
      // The data job falls back to the entry's own job when DJOB is absent.
      String dataJob = node.getAttribute("DJOB") == null ? job : node.getAttribute("DJOB");
      
      String lengthText = node.getAttribute("S");long length = (lengthText == null) || ("".equals(lengthText)) ? 0L : Long.parseLong(lengthText);
      
      String modifiedTime = node.getAttribute("T");
      String operation = node.getAttribute("C");
      
      String jobVersion = node.getAttribute("Y");
      
      String offsetText = node.getAttribute("O");long offset = (offsetText == null) || ("".equals(offsetText)) ? 0L : Long.parseLong(offsetText);
      
      String backupSetId = node.getAttribute("B");
      
      String revision = node.getAttribute("R");
      
      String compressedSizeText = node.getAttribute("Z");long compressedSize = (compressedSizeText == null) || ("".equals(compressedSizeText)) ? 0L : Long.parseLong(compressedSizeText);
      
      String fileType = node.getAttribute("FT");
      String messageId = node.getAttribute("MID");
      String mailFrom = node.getAttribute("MFROM");
      String mailTo = node.getAttribute("MTO");
      String mailSubject = node.getAttribute("MSUB");
      String mailReceivedDate = node.getAttribute("MRDATE");
      String mailSentDate = node.getAttribute("MSDATE");
      
      boolean encodedSubject = "Y".equals(node.getAttribute("EMSUB"));
      boolean encodedTo = "Y".equals(node.getAttribute("EMTO"));
      boolean encodedFrom = "Y".equals(node.getAttribute("EMFROM"));
      
      // Flagged values are decoded with StringBytes and read as UTF8; unflagged ones are used as
      // given.
      if (encrypted) {
        name = new String(StringBytes.decode(name), "UTF8");
      }
      if (encodedFrom) {
        mailFrom = new String(StringBytes.decode(mailFrom), "UTF8");
      }
      if (encodedTo) {
        mailTo = new String(StringBytes.decode(mailTo), "UTF8");
      }
      if (encodedSubject) {
        mailSubject = new String(StringBytes.decode(mailSubject), "UTF8");
      }
      
      // EDN is decoded every time, with an absent attribute treated as empty.
      String ednText = node.getAttribute("EDN") == null ? "" : node.getAttribute("EDN");
      String ednValue = new String(StringBytes.decode(ednText), "UTF8");
      
      FileInfo fileInfo = new FileInfo(null, jobVersion, dataJob, name, modifiedTime, 0L, operation, true, "", length, offset, job, 0, 0, backupSetId, messageId, mailFrom, mailTo, mailSubject, mailReceivedDate, mailSentDate, folderPathAndName, entryType, Long.toString(aoSize), "", System.currentTimeMillis(), 0L, -1L, false, -1L, ednValue);
      
      fileInfo.setCompressedSize(compressedSize);
      fileInfo.setRevision(revision);
      fileInfo.setFileType(fileType);
      // D set to Y marks the entry inactive.
      fileInfo.setActive(!dFlag);
      
      return new NodeData(fileInfo);
    }
    throw new IOException("[SearchListCmd.add] Tag='" + tag + "' encountered.");
  }
  
  private void parseResults(InputStream in, ArrayList results)
  {
    try
    {
      // Takes the document's first child, which checkTag requires to be an S element.
      XmlNode root = (XmlNode)XmlUtil.parse(in).getChildren().nextElement();
      XmlUtil.checkTag(root, "S");
      Enumeration children = root.getChildren();
      int count = 0;
      int maxResults = criteria.getMaxResults();
      
      // the first child carries the search status
      XmlNode node = (XmlNode)children.nextElement();
      String value = XmlUtil.getValue(node, "STATUS");
      // A missing or empty status counts as still searching.
      if (("".equals(value)) || (value == null)) {
        value = "SEARCHING";
      }
      boolean finished = "FINISHED_SEARCHING".equals(value);
      
      while (children.hasMoreElements())
      {
        if (stopped) {
          break;
        }
        // maxResults of -1 means no limit; otherwise reading stops as soon as that many entries
        // have been accepted, and rejected or duplicate entries do not count toward it.
        if ((maxResults == -1) || (count < maxResults))
        {
          node = (XmlNode)children.nextElement();
          value = XmlUtil.getValue(node, "ERROR");
          // An entry carrying an ERROR value aborts the whole reply, keeping entries already
          // added.
          if (("".equals(value)) || (value == null))
          {
            NodeData entry = parseFileEntry(node);
            if ((!criteria.matches(entry)) || 
              (results.indexOf(entry) != -1)) continue;
            results.add(entry);
            count++;
          } else {
            throw new Exception(value);
          }
        }
        else
        {
          break;
        }
      }
      
      // A finished status stops polling only after this reply's entries are taken, so the last
      // results are still fired.
      if (finished) {
        stopped = true;
      }
    } catch (Throwable e) { throw rethrow(e);
    }
  }
  
  private boolean readSessionId(InputStream in)
    throws XmlParseException
  {
    String value = parseSessionId(in, "REPLY", "ERROR");
    // A null or empty id means no search was started, reported as false.
    if ((value == null) || ("".equals(value))) {
      return false;
    }
    sessionId = value;
    return true;
  }
  
  @Override
  public String buildUrl() {
    // No fixed URL; each request builds its own from the current backup set.
    return null;
  }
  
  // throws a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked and erased, so the original throwable propagates as is; the return
    // type only lets callers write throw rethrow(e).
    throw (T) thrown;
  }
}
