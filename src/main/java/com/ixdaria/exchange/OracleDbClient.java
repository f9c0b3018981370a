/*
 * Connects to an Oracle database over thin JDBC and lists its tablespaces and, from 12c on, its
 * pluggable containers. Construction connects, checks that the database runs in ARCHIVELOG mode,
 * records the database time, then detects the major version; if any step fails the connection is
 * closed and the exception is passed on. The listing methods branch on that version and use
 * getContainerId to decide which container to query. The stopped, worker and process fields are
 * shared with OracleStopListener, which sets stopped and destroys process while worker is alive.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.DebugLog;
import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

public class OracleDbClient {
    /**
     * Enables console tracing of SQL and results when global debug logging is on or the system
     * property is "true".
     */
    private static final boolean debug = DebugLog.debugEnabled || "true".equalsIgnoreCase(System.getProperty("com.ixdaria.obc.core.bset.oracledb.debug"));
    private static final boolean useCdbMode = AppConfig.cdbModeAvailable && !AppConfig.cdbModeDisabled;
    static final ObcRes messages = ObcSession.getObcResources();

    private boolean initialized = false;

    private Connection connection = null;
    /**
     * Set by OracleStopListener; getOracleVersion checks it and throws OracleStopException.
     */
    boolean stopped = false;

    private String sid = "";
    private String host = "";
    private String dataPath = "";
    private String extra = "";
    private long dbTime = 0;
    private String label = "";
    private BackupSetEventDispatcher buffer = new BackupSetEventDispatcher();
    /**
     * An unstarted Thread reports not alive, so the listener does not touch process until worker
     * is replaced by a running thread.
     */
    Thread worker = new Thread();
    Process process = null;

    private ObcSession context;

    protected ShadowProtectCache cache = new ShadowProtectCache();

    private long startTime;

    /**
     * Stays 0 until the public constructor finishes, so any version check before that point treats
     * the database as older than 12c.
     */
    private int version = 0;

    private BackupSetEventListener listener = new OracleStopListener(this);

    public OracleDbClient(ObcSession context, String host, String port, String sid, String user, String password, String backupRoot, long startTime) throws IOException, SQLException {
        // For example, host db1, port 1521 and sid ORCL give jdbc:oracle:thin:@db1:1521:ORCL.
        this(context, "jdbc:oracle:thin:@" + host + ":" + port + ":" + sid, user, password, backupRoot);
        this.host = host;
        this.sid = sid;
        this.startTime = startTime;
        boolean ok = false;
        try {
            // Runs after the private constructor has connected, so the version query has an open
            // connection; on failure the connection is closed and the exception is thrown on.
            this.version = getOracleVersion();
            ok = true;
        } finally {
            if (!ok) {
                closeQuietly();
            }
        }
    }

    private OracleDbClient(ObcSession context, String url, String user, String password, String backupRoot) throws SQLException {
        this.context = context;

        try {
            Class.forName("oracle.jdbc.driver.OracleDriver");

            Properties prop = new Properties();
            prop.put("user", user);
            prop.put("password", password);

            connection = DriverManager.getConnection(url, prop);
        } catch (Exception ex) {
            // Any failure while loading the driver or connecting becomes an OracleException that
            // names the URL, the user and the cause.
            throw new OracleException(messages.formatMessage("ORA_NOT_FOUND", url, user, ex.getMessage()));
        }

        this.dataPath = backupRoot;

        boolean ok = false;
        try {
            // Checks run in order: the archive log mode first, then the database time; if either
            // throws, ok stays false and the connection is closed.
            checkArchiveLog();
            dbTime = getSysdate();
            ok = true;
        } finally {
            if (!ok) {
                closeQuietly();
            }
        }
    }

    /**
     * Does nothing for a null or already closed connection, so repeated calls are harmless.
     */
    public void close() throws SQLException {
        if (connection != null) {
            if (!connection.isClosed()) {
                connection.close();
            }
        }
    }

    private void closeQuietly() {
        try {
            close();
        } catch (SQLException e) {
            // the original exception is the one reported
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    public ArrayList listTablespaces(OracleContainer oracleContainer) throws SQLException {
        ArrayList returnArray = new ArrayList();
        PreparedStatement prepstmt = null;
        String strSQL = null;
        String containerId = "";
        String containerPath = "";
        if (oracleContainer != null) {
            containerId = oracleContainer.getId();
            containerPath = oracleContainer.getPath();
        }

        // From 12c, V$TABLESPACE is filtered by container id, which defaults to the session's
        // current container; older versions read DBA_TABLESPACES and get container id "0".
        if (this.version >= 12) { // 12c or above
            if (containerId == null || "".equals(containerId)) {
                containerId = getContainerId();
            }

            // query tablespaces
            strSQL = "SELECT NAME FROM V$TABLESPACE WHERE CON_ID = ?";
            prepstmt = connection.prepareStatement(strSQL);
            prepstmt.setString(1, containerId);
        } else {
            containerId = getContainerId();
            strSQL = "SELECT TABLESPACE_NAME FROM SYS.DBA_TABLESPACES";
            prepstmt = connection.prepareStatement(strSQL);
        }

        if (debug) {
            System.out.println("[getTablespaceNames] execute Query SQL STATEMENT: " + strSQL);
        }

        ResultSet rs = null;
        try {
            rs = prepstmt.executeQuery();
            while (rs.next()) {
                String tablespaceName = rs.getString(1);
                // Each tablespace takes the id and path of the container it was queried for, or of
                // the current container when none was given.
                returnArray.add(new OracleTablespace(containerId, containerPath, tablespaceName));

                if (debug) {
                    System.out.println("[getTablespaceNames] Query Result: " + tablespaceName);
                }
            }
        } finally {
            // Cleanup runs even when the query fails, so the statement and result set are not left
            // open.
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        }

        return returnArray;
    }

    public ArrayList listContainerDbs(OracleContainer oracleContainer) throws SQLException {
        // Returns null, not an empty list, before 12c; callers must check for null.
        if (this.version < 12) { // containers need Oracle 12c or above
            return null;
        }

        String containerId = "";
        String containerPath = "";
        if (oracleContainer != null) {
            containerId = oracleContainer.getId();
            containerPath = oracleContainer.getPath();
        }

        String currentContainerId = getContainerId();
        if (containerId == null || "".equals(containerId)) {
            containerId = currentContainerId;
        }

        // Child containers are listed only for the session's own container; any other container id
        // returns null.
        if (!currentContainerId.equals(containerId)) {
            return null; // only query when connected to CDB
        }

        ArrayList arrayList = new ArrayList();

        PreparedStatement prepstmt = null;
        String strSQL = null;

        strSQL = "SELECT CON_ID, NAME FROM V$PDBS";
        prepstmt = connection.prepareStatement(strSQL);

        if (debug) {
            System.out.println("[getTablespaceNames] execute Query SQL STATEMENT: " + strSQL);
        }

        ResultSet rs = null;
        try {
            rs = prepstmt.executeQuery();
            while (rs.next()) {
                String cdbId = rs.getString(1);
                String cdbName = rs.getString(2);
                // The row for the current container is skipped; for example, with current id "1"
                // and rows (3, SALES) and (4, HR), both rows are added, each using the parent's
                // path.
                if (!containerId.equals(cdbId)) {
                    arrayList.add(new OracleContainer(cdbId, containerPath, cdbName));

                    if (debug) {
                        System.out.println("[getContainerDBs] Query Result: " + cdbId + " - " + cdbName);
                    }
                }
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        }

        return arrayList;
    }

    private void checkArchiveLog() throws SQLException {
        String strSQL = "SELECT LOG_MODE FROM SYS.V_$DATABASE";
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        try {
            prepstmt = connection.prepareStatement(strSQL);
            rs = prepstmt.executeQuery();
            String logMode = "";

            // No row leaves the mode empty, which fails the check below in the same way as a
            // non-archive mode.
            if (rs.next()) {
                logMode = rs.getString(1);
            }

            // The comparison ignores letter case; any mode other than ARCHIVELOG throws
            // OracleNotArchiveLogException.
            if (!"ARCHIVELOG".equals(logMode.toUpperCase())) {
                throw new OracleNotArchiveLogException();
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        }
    }

    protected long getSysdate() throws SQLException {
        String strSQL = "SELECT SYSDATE FROM SYS.DUAL ";
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        try {
            prepstmt = connection.prepareStatement(strSQL);
            rs = prepstmt.executeQuery();

            if (rs.next()) {
                // Returns the database time as epoch milliseconds; a query with no row falls
                // through to the SQLException below.
                return rs.getTimestamp(1).getTime();
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        }

        throw new SQLException("Unable to get Oracle SYSDATE");
    }

    protected String getContainerId() throws SQLException {
        String containerId = "0";

        // "0" is returned without any query before 12c, and also from 12c on when the context
        // query returns no row.
        if (this.version < 12) { // containers need Oracle 12c or above
            return containerId;
        }

        String strSQL = "SELECT SYS_CONTEXT ('USERENV', 'CON_ID') FROM DUAL";
        PreparedStatement prepstmt = connection.prepareStatement(strSQL);
        ResultSet rs = null;
        try {
            rs = prepstmt.executeQuery();
            if (rs.next()) {
                containerId = rs.getString(1);
            }
        } finally {
            if (rs != null) {
                rs.close();
                rs = null;
            }
            if (prepstmt != null) {
                prepstmt.close();
                prepstmt = null;
            }
        }

        return containerId;
    }

    private int getOracleVersion() throws IOException, SQLException {
        // A pending stop ends construction before the version query runs.
        if (stopped) {
            throw new OracleStopException();
        }
        String s = null;
        String strSQL = "SELECT BANNER FROM V$VERSION WHERE BANNER like '%Oracle%'";
        PreparedStatement prepstmt = connection.prepareStatement(strSQL);
        try {
            ResultSet rs = prepstmt.executeQuery();

            try {
                // Every matching banner row is read and the last one is kept.
                while (rs.next()) {
                    s = rs.getString(1);
                }
            } finally {
                rs.close();
            }
        } finally {
            prepstmt.close();
        }

        // No Oracle banner at all is reported as an IOException naming the SQL.
        if (s == null || "".equals(s)) {
            throw new IOException("[OracleDBBackupEngine.getOracleVersion] Unable to run " + strSQL);
        }

        // Tags are tested in order 8i, 9i, 10g, 11g, 12c and the first one found wins; for
        // example, "Oracle Database 12c Enterprise Edition" gives 12.
        if (s.indexOf("8i") != -1) {
            return 8;
        }
        if (s.indexOf("9i") != -1) {
            return 9;
        }
        if (s.indexOf("10g") != -1) {
            return 10;
        }
        if (s.indexOf("11g") != -1) {
            return 11;
        }
        if (s.indexOf("12c") != -1) {
            return 12;
        }

        // A banner with none of these tags is rejected with ORA_VERSION_NOT_SUPPORTED.
        String msg = messages.formatMessage("ORA_VERSION_NOT_SUPPORTED", s);

        throw new IOException(msg);
    }
}
