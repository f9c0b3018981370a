/*
 * Queries a MySQL server over JDBC for its list of databases, its install base directory and its
 * version. Each public query opens a connection through connect and closes it again only if that
 * same call opened it, so a connection the caller already holds stays open. The version is read
 * once, on the first successful connect, and cached. The static stopped flag is shared by every
 * instance and is set by MySqlStopListener when a backup is interrupted by the user, quota or
 * scheduler.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MySqlDatabaseClient {
	private static final ObcRes messages = ObcSession.getObcResources();
	
    /**
     * Static, so a stop raised through any instance's listener is seen by all instances.
     */
    protected static boolean stopped = false;

    /**
     * Null means not connected; connect fills it and disconnect clears it, even when close fails.
     */
    protected Connection connection = null;

    // Connection parameters
    protected String host = "127.0.0.1";
    protected String port = "";
    protected String user = "";
    protected String password = "";
    protected String version = null;
    protected String dataDir = "";

    protected ShadowProtectCache fileList = new ShadowProtectCache();
    protected long timestamp;
    protected BackupSetInfo config;
    protected BackupSetEventDispatcher logger;

    /**
     * Listener to catch stop events.
     */
    private BackupSetEventListener listener = new MySqlStopListener(this);

    private ObcSession context;

    /**
     * Create a new instance of MySQL database client.
     * 
     * @param port
     *            MySQL port number.
     * @param user
     *            MySQL user name.
     * @param password
     *            MySQL user password.
     * @param dataPath
     *            The root directory to be backup.
     * @param config
     *            Object that provides the BackupSet properties.
     * @param logger
     *            Object to dispatch BackupSet events.
     */
    public MySqlDatabaseClient(String port, String user, String password, String dataPath, long timestamp, BackupSetInfo config, BackupSetEventDispatcher logger, ObcSession context) {
        this.dataDir = dataPath;
        this.timestamp = timestamp;
        this.config = config;
        this.logger = logger;

        // A null port is treated the same as an empty one, which leaves the field empty and makes
        // connect use the driver's default port.
        if (port == null) {
            port = "";
        }

        if (!"".equals(port)) {
            // Acts only as a check: the parsed value is discarded, and a non-numeric port throws
            // NumberFormatException out of the constructor.
            Integer.parseInt(port);
            this.port = port;
        }

        this.host = config.getHost();

        if (user != null && !"".equals(user)) {
            this.user = user;

            // A password is kept only when a user name is also given; without a user both stay
            // empty.
            if (password != null && !"".equals(password)) {
                this.password = password;
            }
        }

        this.context = context;
    }

    /**
     * Get all the databases in this MySQL.
     * 
     * @return Returns ArrayList contain all the names of the databases in this MySQL.
     * @exception SQLException
     */
    public ArrayList listDatabases() throws SQLException {
        ArrayList arrayList = new ArrayList();
        boolean ok = true;
        try {
            // connect returns false when a connection already exists, so the finally block only
            // disconnects a connection this call opened.
            ok = connect();
            PreparedStatement prepstmt = connection.prepareStatement("SHOW DATABASES");
            ResultSet rs = null;
            try {
                rs = prepstmt.executeQuery();
                while (rs.next()) {
                    arrayList.add(rs.getString(1));
                }
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                    } ;
                    rs = null;
                }
                if (prepstmt != null) {
                    try {
                        prepstmt.close();
                    } catch (SQLException ex) {
                    } ;
                    prepstmt = null;
                }
            }
        } finally {
            if (ok) {
                disconnect();
            }
        }
        return arrayList;
    }

    /**
     * Return MySQL version.
     */
    private String queryVersion() {
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        String tmp = null;
        try {
            prepstmt = connection.prepareStatement("SELECT VERSION()");
            rs = prepstmt.executeQuery();

            if (!rs.next()) {
                return null;
            }
            tmp = rs.getString(1);
        } catch (SQLException ex) {
            return null;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException ex1) {
                } ;
                rs = null;
            }
            if (prepstmt != null) {
                try {
                    prepstmt.close();
                } catch (SQLException ex1) {
                } ;
                prepstmt = null;
            }
        }
        return tmp;
    }

    /**
     * Get the base directory of the MySQL installation.
     * 
     * @return Returns the base directory of the MySQL installation.
     * @exception SQLException
     */
    @SneakyThrows
    public String getBaseDir() {
        String tmp = "";
        boolean ok = true;
        try {
            ok = connect();
            PreparedStatement prepstmt = connection.prepareStatement("SHOW VARIABLES LIKE 'basedir'");
            ResultSet rs = null;
            try {
                rs = prepstmt.executeQuery();
                // With no row, a checked Exception is thrown through @SneakyThrows without being
                // declared.
                if (!rs.first()) {
                    throw new Exception(messages.getMessage("BS_MYSQL_BASEDIR_NOT_FOUND"));
                }
                // SHOW VARIABLES returns the variable name and its value, so column 2 is the
                // directory.
                tmp = rs.getString(2);
            } finally {
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ex) {
                    } ;
                    rs = null;
                }
                if (prepstmt != null) {
                    try {
                        prepstmt.close();
                    } catch (SQLException ex) {
                    } ;
                    prepstmt = null;
                }
            }
            return tmp;
        } finally {
            if (ok) {
                disconnect();
            }
        }
    }

    /**
     * Connect to MySQL server.
     * 
     * @return true if a new connection was opened, false if already connected.
     */
    @SneakyThrows
    public boolean connect() {
        String url = null;

        // An existing connection is reused as it is and reported with false so callers know not to
        // close it.
        if (connection != null) {
            return false;
        }
        try {
            url = "jdbc:mysql://" + this.host + ("".equals(this.port) ? "" : ":" + this.port) + "/";
            Class.forName("com.mysql.jdbc.Driver").newInstance();
            connection = DriverManager.getConnection(url, this.user, this.password);
            if (version == null) {
                // The version is queried only on the first connect; later reconnects keep the
                // cached value, even when it is null after a failed query.
                version = queryVersion();
            }
        } catch (SQLException ex) {
            // Only the first line of the driver's message is kept before it is wrapped in the
            // BS_MYSQL_NOT_STARTED message; a driver class that cannot be loaded is not caught
            // here and passes up through @SneakyThrows.
            String msg = ex.getMessage();
            int index = msg.indexOf(System.getProperty("line.separator"));
            if (index != -1) {
                msg = msg.substring(0, index);
            }
            throw new Exception(messages.formatMessage("BS_MYSQL_NOT_STARTED", msg));
        }
        return true;
    }

    /**
     * Disconnect from the MySQL server.
     */
    public void disconnect() {
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException ex) {
            } finally {
                connection = null;
            }
        }
    }
}
