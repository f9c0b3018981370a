/*
 * Lists Oracle containers and tablespaces as one flat list through OracleDbClient's queries.
 * Starting from the session's own container, it adds each container that listContainerDbs finds,
 * followed by that container's results, and it ends with the starting container's tablespaces.
 * Before 12c, listContainerDbs returns null, so only tablespaces are listed.
 */
package com.ixdaria.exchange;

import com.ixdaria.obc.core.ObcRes;
import com.ixdaria.obc.core.ObcSession;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class OracleContainerLister extends OracleDbClient {
    private static final ObcRes messages = ObcSession.getObcResources();

    /**
     * Extensions of Oracle data, log, redo and archive files, also offered as a fixed-size List
     * view.
     */
    public static final String[] fileExtensions = new String[] { "dbf", "log", "rdo", "arc" };
    public static final List fileExtensionList = Arrays.asList(fileExtensions);

    public OracleContainerLister(ObcSession context, String host, String port, String sid, String user, String password, String backupRoot) throws IOException, SQLException {
        // A start time of 0 is passed to the full constructor.
        super(context, host, port, sid, user, password, backupRoot, 0);
    }

    public OracleContainerLister(ObcSession context, String host, String port, String sid, String user, String password, String backupRoot, long startTime) throws IOException, SQLException {
        super(context, host, port, sid, user, password, backupRoot, startTime);
    }

    public static String getProductName() {
        return "Oracle Database Server";
    }

    public ArrayList listContainers() throws SQLException {
        ArrayList arrayList = new ArrayList();
        addContainersRecursive(null, arrayList);
        return arrayList;
    }

    /**
     * Recursion depth is bounded because listContainerDbs returns null for any container other
     * than the one the session is connected to, so a child container yields only its own
     * tablespaces.
     */
    private void addContainersRecursive(OracleContainer container, ArrayList ret) throws SQLException {
        ArrayList arrayList = listContainerDbs(container);

        if (arrayList != null) {
            for (Iterator i = arrayList.iterator(); i.hasNext();) {
                Object obj = i.next();
                ret.add(obj);
                addContainersRecursive((OracleContainer) obj, ret);
            }
        }

        // The tablespaces of the given container (or of the current one when null) are added after
        // all of its child containers.
        arrayList = listTablespaces(container);

        if (arrayList != null) {
            ret.addAll(arrayList);
        }
    }
}
