/*
 * Shared base of the backup client's servlets. It offers parameter access, reply writers and
 * duplicate-block bookkeeping. A handler calls startBlock (or an alias) before its work: the
 * block's id goes into blocksInProgress and into the thread's blockOfRequest. Afterwards the
 * handler calls finishBlock, which moves the id into blocksProcessed, or releaseBlock, which
 * forgets it. service releases any id still claimed when the request ends. All three structures
 * are changed only while holding the blocksInProgress lock.
 */
package com.ixdaria.obs.obc;

import com.ixdaria.obs.BlockKey;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the backup client's request handlers. Each handler is a servlet mapped under
 * /obm6/file/ or /acb6/file/; the body is a parameter block read by RequestBlock and every
 * reply is one line that the client compares as a whole.
 */
public abstract class ObcRequest extends HttpServlet
{
    /**
     * Each reply constant is written with a trailing newline by the reply helpers. Two outer forms
     * exist: Reply for block results and ROOT/USER for account errors.
     */
    public static final String OK_REPLY = "<Reply><OK/></Reply>";
    public static final String RETRY_REPLY = "<Reply><RETRY/></Reply>";
    public static final String FALSE_REPLY = "<Reply><FALSE/></Reply>";
    public static final String QUOTA_EXCEEDED_REPLY = "<Reply><QUOTA_EXCEEDED/></Reply>";
    public static final String GROUP_QUOTA_EXCEEDED_REPLY = "<Reply><GROUP_QUOTA_EXCEEDED/></Reply>";
    public static final String GROUP_TOTAL_QUOTA_EXCEEDED_REPLY = "<Reply><GROUP_TOTAL_QUOTA_EXCEEDED/></Reply>";
    public static final String SERVER_STOPPED_REPLY = "<ROOT><USER ERROR=\"SERVER_STOPPED\"/></ROOT>";
    public static final String USER_NOT_EXIST_REPLY = "<ROOT><USER ERROR=\"USER_NOT_EXIST\"/></ROOT>";
    public static final String USER_LOCKED_REPLY = "<ROOT><USER ERROR=\"USER_LOCKED\"/></ROOT>";

    /** Blocks being processed now, and the last blocks already processed (key: user, set, job, path, seq). */
    private static final Set blocksInProgress = new HashSet();
    /** The block the request of this thread marked in progress and has not finished or released yet */
    private static final ThreadLocal blockOfRequest = new ThreadLocal();
    /**
     * Remembers finished block ids in insertion order. Once a put makes the size 10001,
     * removeEldestEntry drops the oldest id. A block finished more than 10000 blocks ago is
     * therefore processed again if resent. The map is not thread-safe by itself and is only used
     * under the blocksInProgress lock.
     */
    private static final Map blocksProcessed = new LinkedHashMap()
    {
        protected boolean removeEldestEntry(Map.Entry eldest)
        {
            return size() > 10000;
        }
    };

    // ------------------------------------------------------------ Nested types

    /** The parameters of one request block, with the file entries it carries. */
    public static class Param
    {
        private final Map values;
        private ArrayList entries;

        public Param(Map values, ArrayList entries)
        {
            this.values = values;
            this.entries = entries;
        }

        /**
         * A missing parameter reads as "", so callers never see null and cannot tell a missing
         * value from an empty one.
         */
        public String get(String name)
        {
            String s = (String) values.get(name);
            return s == null ? "" : s;
        }

        public String getLoginName() { return get("LOGIN_NAME"); }
        public String getUsername() { return getLoginName(); }
        public String getUserName() { return getLoginName(); }
        public String getUser() { return getLoginName(); }
        public String getPassword() { return get("PASSWORD"); }
        public String getBackupAccountId() { return getPassword(); }
        public String getBackupSet() { return get("BACKUP_SET"); }
        public String getBackupSetId() { return getBackupSet(); }
        public String getBackupSetName() { return getBackupSet(); }
        public String getBackupJob() { return get("BACKUP_JOB"); }
        /**
         * getDateTime, getServerTime and getBackupDate all return the BACKUP_JOB value.
         */
        public String getDateTime() { return getBackupJob(); }
        public String getServerTime() { return getBackupJob(); }
        public String getBackupDate() { return getBackupJob(); }
        public String getSessionId() { return get("SESSION_ID"); }
        public String getHostId() { return get("HOST_ID"); }
        public String getVersionId() { return get("VERSION_ID"); }
        public String getLocationId() { return get("LOCATION_ID"); }
        public String getRange() { return get("RANGE"); }
        public String getBlockName() { return get("PATH"); }
        public String getProfile() { return get("OTHERS"); }
        /**
         * Only the exact string "Y" counts; "y" or "yes" give false.
         */
        public boolean isClearCache() { return "Y".equals(get("CLEAR_CACHE")); }

        /**
         * After release this returns null, not an empty enumeration, so callers must check for
         * null.
         */
        public Enumeration getEntries() { return entries == null ? null : Collections.enumeration(entries); }
        public Enumeration getFiles() { return getEntries(); }

        /** Drops the file entries (and their data) once the request is done. */
        public void release() { entries = null; }

        String getBlockId()
        {
            // For example, LOGIN_NAME "u1", BACKUP_SET "7", BACKUP_JOB "j", PATH "/a" and SEQ "3"
            // give "u1|7|j|/a|3". Missing fields leave empty segments, as in "u1||||".
            return getLoginName() + "|" + getBackupSet() + "|" + getBackupJob() + "|" + get("PATH") + "|" + get("SEQ");
        }
    }

    /** The messages gathered while a block is processed; none means success. */
    public static class Result
    {
        private final ArrayList messages = new ArrayList();

        public Result() {}

        /**
         * A null message is stored as "", so sendResult's join never prints "null".
         */
        public void addMessage(String msg) { messages.add(msg == null ? "" : msg); }
        public void addError(String msg) { addMessage(msg); }
        public ArrayList getMessages() { return messages; }
    }

    /** The fields of a trial registration. */
    public static class NewUserParam
    {
        private final String loginName, password, name, email, language, timeZone, referralKey;

        public NewUserParam(String loginName, String password, String name, String email, String language, String timeZone, String referralKey)
        {
            this.loginName = loginName;
            this.password = password;
            this.name = name;
            this.email = email;
            this.language = language;
            this.timeZone = timeZone;
            this.referralKey = referralKey;
        }

        public String getLoginName() { return loginName; }
        public String getPassword() { return password; }
        public String getName() { return name; }
        public String getEmail() { return email; }
        public String getLanguage() { return language; }
        public String getTimeZone() { return timeZone; }
        public String getReferralKey() { return referralKey; }
    }

    public static class ServerStoppedExpt extends Exception
    {
        public ServerStoppedExpt() {}
        public ServerStoppedExpt(String msg) { super(msg); }
    }

    public static class OutOfQuota extends Exception
    {
        public OutOfQuota() {}
        public OutOfQuota(String msg) { super(msg); }
    }

    public static class OutOfGroupQuota extends Exception
    {
        public OutOfGroupQuota() {}
        public OutOfGroupQuota(String msg) { super(msg); }
    }

    public static class OutOfGroupTotalQuota extends Exception
    {
        public OutOfGroupTotalQuota() {}
        public OutOfGroupTotalQuota(String msg) { super(msg); }
    }

    /** The same block is being processed by another request. */
    public static class BlockBeingProcessed extends Exception {}

    /** The block was processed already. */
    public static class BlockProcessed extends Exception {}

    /** The reply was already written where this was thrown. */
    public static class LocalExpt extends Exception {}

    // ------------------------------------------------------------ Block bookkeeping

    /**
     * Marks the block as in progress. A block seen before gets BlockProcessed, one in progress
     * BlockBeingProcessed.
     */
    protected static void startBlock(Param param) throws BlockBeingProcessed, BlockProcessed
    {
        // Checking blocksProcessed before adding keeps a finished block from being claimed again.
        // Doing both under one lock means two requests with the same id cannot both pass: the
        // second gets false from add and throws BlockBeingProcessed. blockOfRequest is set only
        // when the claim succeeds, so service never releases an id this thread did not claim.
        String id = param.getBlockId();
        synchronized (blocksInProgress)
        {
            if (blocksProcessed.containsKey(id))
                throw new BlockProcessed();
            if (!blocksInProgress.add(id))
                throw new BlockBeingProcessed();
            blockOfRequest.set(id);
        }
    }

    /** A block the request refused (no finishBlock) is released when it ends, so the client's resend is taken */
    protected void service(HttpServletRequest request, HttpServletResponse response) throws javax.servlet.ServletException, IOException
    {
        try
        {
            // HttpServlet.service dispatches to doGet or doPost.
            super.service(request, response);
        }
        finally
        {
            // If the handler threw, or returned without finishBlock or releaseBlock, the id is
            // still in progress here. Removing it lets the client's resend pass startBlock instead
            // of getting BlockBeingProcessed. After finishBlock this remove finds nothing, since
            // the id has already left the set.
            synchronized (blocksInProgress)
            {
                if (blockOfRequest.get() != null)
                    blocksInProgress.remove(blockOfRequest.get());
            }
            // Container threads are reused. Clearing the ThreadLocal keeps a later request on this
            // thread from releasing an id it never claimed.
            blockOfRequest.remove();
        }
    }

    /**
     * Every alias here goes through startBlock, including validateParam and validateRequest, so
     * calling one of them claims the block.
     */
    protected static void beginBlock(Param param) throws BlockBeingProcessed, BlockProcessed { startBlock(param); }
    protected static void lockBlock(Param param) throws BlockBeingProcessed, BlockProcessed { startBlock(param); }
    protected static void validateParam(Param param) throws BlockBeingProcessed, BlockProcessed { startBlock(param); }
    protected static void validateRequest(Param param) throws BlockBeingProcessed, BlockProcessed { startBlock(param); }

    /** Checks that the request names a user. */
    protected static void checkParam(Param param)
    {
        // The unchecked IllegalArgumentException leaves the reply to the caller's catch. A Param
        // from RequestBlock never returns null, so a missing name shows up as "".
        if (param == null || "".equals(param.getLoginName()))
            throw new IllegalArgumentException("[ObcRequest.checkParam] Missing LOGIN_NAME");
    }

    /** Marks the block as processed. */
    protected static void finishBlock(Param param)
    {
        if (param == null)
            return;
        String id = param.getBlockId();
        synchronized (blocksInProgress)
        {
            // Removing and putting under the same lock leaves no moment where the id is in neither
            // structure, when a resend could slip through.
            blocksInProgress.remove(id);
            blocksProcessed.put(id, Boolean.TRUE);
        }
    }

    protected static void endBlock(Param param) { finishBlock(param); }
    protected static void completeBlock(Param param) { finishBlock(param); }
    protected static void finishRequest(Param param) { finishBlock(param); }
    protected static void cleanUpProcessTime(Param param) { finishBlock(param); }

    /** Forgets the block, so that the client's retry is processed again. */
    protected static void releaseBlock(Param param)
    {
        // The id is not added to blocksProcessed, so the client's retry of the same block passes
        // startBlock and is processed anew.
        if (param == null)
            return;
        synchronized (blocksInProgress)
        {
            blocksInProgress.remove(param.getBlockId());
            // Clearing the ThreadLocal here means the finally block in service has nothing left to
            // release for this request.
            blockOfRequest.remove();
        }
    }

    protected static void retryBlock(Param param) { releaseBlock(param); }
    protected static void cancelBlock(Param param) { releaseBlock(param); }
    protected static void discardBlock(Param param) { releaseBlock(param); }
    protected static void releaseProcessTime(Param param) { releaseBlock(param); }
    protected static void cleanUpAfterError(Param param) { releaseBlock(param); }

    // ------------------------------------------------------------ Request helpers

    /** The key of the block stream; the client sends the block unencrypted. */
    protected static BlockKey getBlockKey(HttpServletRequest request)
    {
        // The request is not read; each call builds a BlockKey from null.
        return new BlockKey(null);
    }

    protected static BlockKey createBlockKey(HttpServletRequest request) { return getBlockKey(request); }

    /** The service version of a servlet path: "/obm6/file/NewFile.obc" gives "6". */
    public static String parseService(String servletPath)
    {
        // Trace for "/obm6/file/NewFile.obc": the leading slash goes, leaving
        // "obm6/file/NewFile.obc". Cutting at the first slash gives "obm6", and skipping the
        // non-digits gives "6". A first segment without digits, such as in "/file/x", gives "",
        // and so does null.
        String s = servletPath == null ? "" : servletPath;
        if (s.startsWith("/"))
            s = s.substring(1);
        int slash = s.indexOf('/');
        if (slash >= 0)
            s = s.substring(0, slash);
        int i = 0;
        while (i < s.length() && !Character.isDigit(s.charAt(i)))
            i++;
        return s.substring(i);
    }

    /**
     * All five of these return exactly parseService's value, whatever their names suggest.
     */
    public static String parseServletName(String servletPath) { return parseService(servletPath); }
    public static String getServletName(String servletPath) { return parseService(servletPath); }
    public static String getUserAgent(String servletPath) { return parseService(servletPath); }
    public static String getVersionPrefix(String servletPath) { return parseService(servletPath); }
    public static String getVersionFromPath(String servletPath) { return parseService(servletPath); }

    /** Compares dotted versions part by part as numbers: "6.29.0.0" is at least "6.0.0.0". */
    public static boolean isVersionAtLeast(String version, String min)
    {
        String[] v = (version == null ? "" : version).split("\\.");
        String[] m = min.split("\\.");
        for (int i = 0; i < m.length; i++)
        {
            long a = i < v.length ? toNumber(v[i]) : 0;
            long b = toNumber(m[i]);
            if (a != b)
                return a > b;
        }
        return true;
    }

    public static boolean checkVersion(String version, String min) { return isVersionAtLeast(version, min); }

    private static long toNumber(String s)
    {
        try
        {
            // Text that is not a whole number, such as "29a" or a value too large for a long,
            // counts as 0 instead of failing the comparison.
            return Long.parseLong(s.trim());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    /** The key under which a file's path is indexed in its backup set: MD5 of key and path, in hex. */
    public static String computeFileKey(String key, String path, long option)
    {
        try
        {
            // The digest covers key, "/" and path encoded as UTF-8, so the same key and path
            // always give the same 32-character result.
            byte[] d = MessageDigest.getInstance("MD5").digest((key + "/" + path).getBytes("UTF8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < d.length; i++)
                sb.append(Integer.toHexString((d[i] & 0xff) | 0x100).substring(1));
            return sb.toString();
        }
        catch (Exception e)
        {
            // MD5 and UTF-8 are both required on every Java platform. Any failure is rethrown
            // unchecked, carrying only the message.
            throw new IllegalStateException(e.getMessage());
        }
    }

    public static String buildFileKey(String key, String path, long option) { return computeFileKey(key, path, option); }

    /** The destination of a copied or moved file: relative ("R") paths are under the set's root. */
    protected static String resolvePath(String rootPath, String path, String pathType)
    {
        // Only "R" paths with a non-empty root are joined. For example, root "/set" and path "a/b"
        // give "/set/a/b", and root "/set/" with path "a" gives "/set/a". Any other path type, or
        // an empty root, returns the path unchanged.
        if (!"R".equals(pathType) || rootPath == null || "".equals(rootPath))
            return path;
        return rootPath.endsWith("/") || path.startsWith("/") ? rootPath + path : rootPath + "/" + path;
    }

    /** The operating system name of a profile: the "os" parameter, or "Windows" when none. */
    protected static String getOsName(String os)
    {
        return os == null || "".equals(os) ? "Windows" : os;
    }

    /** Writes ' name="value"' with the value XML-escaped. */
    public static String formatAttribute(String name, String value)
    {
        // For example, formatAttribute("ID", "a\"b") gives ' ID="a&quot;b"' with a leading space,
        // so calls can be chained straight after the element name.
        return " " + name + "=\"" + escape(value) + "\"";
    }

    public static String escape(String s)
    {
        // Only <, >, & and the double quote are replaced, so the result is meant for double-quoted
        // attributes and element text. Null becomes "".
        if (s == null)
            return "";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    // ------------------------------------------------------------ Replies

    /** Writes one reply line and closes the response. */
    private static void writeReply(HttpServletResponse response, String reply) throws IOException
    {
        // Closing the writer closes the response stream as well, so one reply line is all a
        // response can carry through this path.
        Writer out = new OutputStreamWriter(response.getOutputStream(), "UTF8");
        try
        {
            out.write(reply + "\n");
        }
        finally
        {
            out.close();
        }
    }

    private static void reply(HttpServletResponse response, String reply)
    {
        try
        {
            // An IOException is swallowed, so a caller cannot learn whether the reply arrived.
            writeReply(response, reply);
        }
        catch (IOException e)
        {
            // The client is gone; it resends the block.
        }
    }

    private static void reply(Writer out, String reply)
    {
        try
        {
            // The writer is flushed but not closed, which leaves it open for the caller to write
            // more and close.
            out.write(reply + "\n");
            out.flush();
        }
        catch (IOException e)
        {
            // The client is gone; it resends the block.
        }
    }

    /** An error the client reads from ROOT/ERROR/REASON. */
    public static String errorReply(String reason)
    {
        return "<ROOT><ERROR><REASON>" + escape(reason) + "</REASON></ERROR></ROOT>";
    }

    /** An error the client reads from Reply/ERROR. */
    public static String errorReply(Throwable e)
    {
        // A null message falls back to toString, such as "java.lang.NullPointerException", so
        // REASON is never empty for a message-less exception.
        String msg = e.getMessage() == null ? e.toString() : e.getMessage();
        return "<Reply><ERROR><REASON>" + escape(msg) + "</REASON></ERROR></Reply>";
    }

    protected static void sendOk(HttpServletResponse response) { reply(response, OK_REPLY); }
    protected static void sendOkReply(HttpServletResponse response) { sendOk(response); }
    protected static void writeOkResponse(HttpServletResponse response) { sendOk(response); }
    protected static void pretendSuccess(HttpServletResponse response) { sendOk(response); }
    /**
     * sendAlreadyProcessed and sendBlockProcessed write the same OK reply as a fresh success, so
     * the client cannot tell a duplicate block from a new one.
     */
    protected static void sendAlreadyProcessed(HttpServletResponse response) { sendOk(response); }
    protected static void sendBlockProcessed(HttpServletResponse response) { sendOk(response); }

    protected static void sendRetry(HttpServletResponse response) { reply(response, RETRY_REPLY); }
    protected static void sendRetryReply(HttpServletResponse response) { sendRetry(response); }
    protected static void retryRequest(HttpServletResponse response) { sendRetry(response); }
    protected static void writeRetryResponse(HttpServletResponse response) { sendRetry(response); }
    protected static void respondClientWithRetriableException(HttpServletResponse response) { sendRetry(response); }

    protected static void sendFalseReply(HttpServletResponse response) { reply(response, FALSE_REPLY); }

    protected static void sendOutOfQuota(HttpServletResponse response) { reply(response, QUOTA_EXCEEDED_REPLY); }
    protected static void sendOutOfQuotaReply(HttpServletResponse response) { sendOutOfQuota(response); }
    protected static void quotaExceeded(HttpServletResponse response) { sendOutOfQuota(response); }

    protected static void sendOutOfGroupQuota(HttpServletResponse response) { reply(response, GROUP_QUOTA_EXCEEDED_REPLY); }
    protected static void sendOutOfGroupQuotaReply(HttpServletResponse response) { sendOutOfGroupQuota(response); }
    protected static void groupQuotaExceeded(HttpServletResponse response) { sendOutOfGroupQuota(response); }

    protected static void sendOutOfGroupTotalQuota(HttpServletResponse response) { reply(response, GROUP_TOTAL_QUOTA_EXCEEDED_REPLY); }
    protected static void sendOutOfGroupTotalQuotaReply(HttpServletResponse response) { sendOutOfGroupTotalQuota(response); }
    protected static void groupTotalQuotaExceeded(HttpServletResponse response) { sendOutOfGroupTotalQuota(response); }

    protected static void sendServerStopped(HttpServletResponse response) { reply(response, SERVER_STOPPED_REPLY); }
    protected static void sendServerStoppedReply(HttpServletResponse response) { sendServerStopped(response); }
    protected static void serverShuttingDown(HttpServletResponse response) { sendServerStopped(response); }
    /**
     * The Writer form writes "<ERROR>SERVER_STOPPED</ERROR>", while the response form writes
     * SERVER_STOPPED_REPLY wrapped in ROOT/USER.
     */
    protected static void serverShuttingDown(Writer out) { reply(out, rootErrorReply("SERVER_STOPPED")); }

    protected static void sendNoSuchUser(HttpServletResponse response) { reply(response, USER_NOT_EXIST_REPLY); }
    protected static void sendNoSuchUserReply(HttpServletResponse response) { sendNoSuchUser(response); }
    /**
     * This Writer form keeps the ROOT/USER shape, unlike notFound below, which writes a bare ERROR
     * element.
     */
    protected static void sendNoSuchUser(Writer out) { reply(out, USER_NOT_EXIST_REPLY); }
    /** The profile client (GetProfile) reads an error from a root ERROR element */
    public static String rootErrorReply(String reason) { return "<ERROR>" + escape(reason) + "</ERROR>"; }
    protected static void notFound(Writer out) { reply(out, rootErrorReply("USER_NOT_EXIST")); }
    protected static void lockedOut(Writer out) { reply(out, rootErrorReply("USER_LOCKED")); }
    protected static void loginError(Writer out, String msg) { reply(out, rootErrorReply(msg)); }

    /**
     * These go through errorReply(String), so protocol, backup and file errors use the
     * ROOT/ERROR/REASON form, not Reply/ERROR.
     */
    protected static void sendProtocolError(HttpServletResponse response) { reply(response, errorReply("PROTOCOL_ERROR")); }
    protected static void sendProtocolErrorReply(HttpServletResponse response) { sendProtocolError(response); }
    protected static void respondClientWithNonRetriableException(HttpServletResponse response) { sendProtocolError(response); }
    protected static void sendProtocolError(Writer out) { reply(out, errorReply("PROTOCOL_ERROR")); }

    protected static void sendBackupError(HttpServletResponse response) { reply(response, errorReply("BACKUP_ERROR")); }
    protected static void sendBackupErrorReply(HttpServletResponse response) { sendBackupError(response); }
    protected static void sendBackupError(Writer out) { sendBackupError(out, "BACKUP_ERROR"); }
    protected static void sendBackupError(Writer out, String msg) { reply(out, errorReply(msg)); }

    protected static void sendFileError(HttpServletResponse response) { reply(response, errorReply("FILE_ERROR")); }
    protected static void badRequest(HttpServletResponse response) { sendFileError(response); }
    protected static void sendNewFileError(HttpServletResponse response) { reply(response, errorReply("NEW_FILE_ERROR")); }

    /**
     * The Throwable overload of errorReply puts the exception's message in the Reply/ERROR form.
     */
    protected static void sendError(HttpServletResponse response, Throwable e) { reply(response, errorReply(e)); }
    protected static void sendErrorReply(HttpServletResponse response, Throwable e) { sendError(response, e); }
    protected static void replyError(HttpServletResponse response, Throwable e) { sendError(response, e); }
    protected static void writeErrorResponse(HttpServletResponse response, Throwable e) { sendError(response, e); }
    /**
     * Like errorReply(Throwable), this falls back to toString when the message is null, but it
     * writes the bare ERROR element used by the profile client.
     */
    protected static void replyCommsError(Writer out, Throwable e) { reply(out, rootErrorReply(e.getMessage() == null ? e.toString() : e.getMessage())); }

    /** OK when the block gave no message, else an error carrying the messages. */
    protected static void sendResult(HttpServletResponse response, Result result)
    {
        // For example, messages "a" and "b" give "<ROOT><ERROR><REASON>a;
        // b</REASON></ERROR></ROOT>". No messages gives the OK reply.
        ArrayList msgs = result.getMessages();
        if (msgs.isEmpty())
        {
            sendOk(response);
            return;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < msgs.size(); i++)
            sb.append(i == 0 ? "" : "; ").append(msgs.get(i));
        reply(response, errorReply(sb.toString()));
    }

    protected static void replySuccess(HttpServletResponse response, Result result) { sendResult(response, result); }
    protected static void sendRegistrationResult(HttpServletResponse response, Result result) { sendResult(response, result); }
}
