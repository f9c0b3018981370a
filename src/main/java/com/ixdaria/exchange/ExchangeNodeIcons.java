/*
 * Holds the icons for structural tree nodes such as the root, servers, storage groups and
 * databases, loaded once from classpath images. getNodeIcon maps an exact node type name to one of
 * them, and asks getRootIcon to choose the root icon by version. It returns null for any type it
 * does not know, which lets subclasses fall back to their own lookup.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Exchange tree node icons
 */
public class ExchangeNodeIcons {
	/**
	 * Public so other code can show the same root icons outside the tree.
	 */
	public static final Icon exchange2007Icon = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/subtitle_app_msex07.gif"));
	public static final Icon exchangeIcon     = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/subtitle_app_msex.gif"));
	
    /**
     * Protected so subclasses reuse these icons, e.g. the server icon in the mail item lookup.
     */
    protected static final Icon dagIcon               = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_dag.gif"));
    protected static final Icon storageGroupIcon      = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_storageGroup.gif"));
    protected static final Icon serverIcon            = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_svr.gif"));
    protected static final Icon mailboxDirIcon        = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_mailboxDir.gif"));
    protected static final Icon mailboxDbIcon         = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_mailboxDb.gif"));
    protected static final Icon publicFolderDirIcon   = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_PublicFolderDir.gif"));
    protected static final Icon publicFolderDbIcon    = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_PublicFolderDb.gif"));
    protected static final Icon unknownDbIcon         = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_db-unknown.gif"));   
    protected static final Icon databaseIcon         = new ImageIcon(ExchangeNodeIcons.class.getResource("/images/node_ex_db.gif"));    

    /**
     * Only the exact strings "6.0", "6.5" and "8" choose the first icon; null or any other
     * version, e.g. "14", gets the general one.
     */
    public static Icon getRootIcon(String version) {

        if("6.0".equals(version) || "6.5".equals(version) || "8".equals(version)) {
            return exchange2007Icon;
        } else {
            return exchangeIcon;
        }
    }

    public static Icon getNodeIcon(String version, String nodeType) {
    	// Null or empty types return null at once, so the equals chain below never sees them.
    	if (nodeType == null || "".equals(nodeType)){
			return null;
		}
    	
        // Types are compared exactly and case-sensitively; "server_type" matches nothing and
        // returns null.
        if ("ROOT_TYPE".equals(nodeType)) {
            return getRootIcon(version);
        } else if ("DAG_TYPE".equals(nodeType)) {
            return dagIcon;
        } else if ("SERVER_TYPE".equals(nodeType)) {
            return serverIcon;
        } else if ("STORAGE_GROUP_TYPE".equals(nodeType)) {
            return storageGroupIcon;
        } else if ("END_POINT_ANNOTATION_TYPE".equals(nodeType)) {
            return mailboxDirIcon;
        } else if ("MAILBOX_DATABASE_TYPE".equals(nodeType)) {
            return mailboxDbIcon;
        } else if ("PUBLIC_FOLDER_DIR_TYPE".equals(nodeType)) {
            return publicFolderDirIcon;
        } else if ("PUBLIC_FOLDER_DATABASE_TYPE".equals(nodeType)) {
            return publicFolderDbIcon;
        } else if ("DATABASE_TYPE".equals(nodeType)) {
            return databaseIcon;
        } else {
            return null;
        }
    }

}
