/*
 * Picks tree icons for mail items, extending the server and database node icons of the parent
 * class. getItemIcon first asks the parent's getNodeIcon, which only knows structural node types,
 * and falls back to getIconByClass when that returns null. getIconByClass splits on the folder
 * flag and then matches the item class, first by exact type name and then by message class prefix.
 * Anything unmatched ends at a default folder icon or the generic file icon, so a non-null icon
 * always comes back.
 */
package com.ixdaria.exchange;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Exchange tree node icons, mail items
 */
public class ExchangeMailIcons extends ExchangeNodeIcons {
    /**
     * Each image is loaded from the classpath once, when the class is initialized, and shared by
     * every caller.
     */
    protected static final Icon defaultMailIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_default.gif"));
    protected static final Icon mailboxStoreIcon          = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_MailboxStore.gif"));
    protected static final Icon publicFolderStoreIcon     = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_PublicFolderStore.gif"));
    protected static final Icon mailboxIcon               = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_Mailbox.gif"));
    protected static final Icon calendarFolderIcon        = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fCalendar.gif"));
    protected static final Icon contactsFolderIcon        = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fContacts.gif"));
    protected static final Icon deletedItemsFolderIcon    = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fDeletedItems.gif"));
    protected static final Icon draftsFolderIcon          = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fDrafts.gif"));
    protected static final Icon inboxFolderIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fInbox.gif"));
    protected static final Icon journalFolderIcon         = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fJournal.gif"));
    protected static final Icon junkEmailFolderIcon       = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fJunkE-mail.gif"));
    protected static final Icon notesFolderIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fNotes.gif"));
    protected static final Icon outboxFolderIcon          = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fOutbox.gif"));
    protected static final Icon sentItemsFolderIcon       = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fSentItems.gif"));
    protected static final Icon tasksFolderIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_fTasks.gif"));
    protected static final Icon appointmentMessageIcon    = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mAppointment.gif"));
    protected static final Icon contactMessageIcon        = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mContact.gif"));
    /**
     * The email icon is the file icon the provider returns for a name ending in .eml, so it
     * matches the icon shown for such files.
     */
    protected static final Icon emailMessageIcon          = FileIconProvider.getPathOrExtensionIcon("email.eml");
    protected static final Icon journalMessageIcon        = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mJournal.gif"));
    protected static final Icon noteMessageIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mNote.gif"));
    protected static final Icon postMessageIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mPost.gif"));
    protected static final Icon taskMessageIcon           = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mTask.gif"));
    protected static final Icon taskRequestMessageIcon    = new ImageIcon(ExchangeMailIcons.class.getResource("/images/node_exm_mTaskRequest.gif"));
    /**
     * Fallback for empty classes, unknown message classes and documents without a subject.
     */
    protected static final Icon genericMessageIcon = FileIconProvider.fileIcon;
    
    /**
     * nodeType doubles as the item class in the fallback, so a type such as "IPF.Inbox" gets no
     * node icon and is matched by prefix instead.
     */
    public static Icon getItemIcon(String version, String nodeType, boolean isFolder, String subject) {
        Icon result = getNodeIcon(version, nodeType);

        return result != null ? result : getIconByClass(isFolder, nodeType, subject);
    }

    /**
	 * Get icon for item based on item type 
	 * @param isFolder is node a folder
	 * @param itemClass item type
	 * @param subject item subject, used to pick a file icon for documents
	 * @return icon for item
	 */
	public static Icon getIconByClass(boolean isFolder, String itemClass, String subject) {
		
		// A null or empty class returns the generic icon even for folders, before the folder flag
		// is looked at.
		if ( itemClass == null || "".equals( itemClass )){
			
			return genericMessageIcon;
		}
		
		if (isFolder) {
			// Store, server and user types match exactly; SERVER_TYPE reaches this branch only
			// when getIconByClass is called directly, since getNodeIcon already handles it.
			if ("SERVER_TYPE".equals(itemClass)) {
				return serverIcon;
			} else if ("PRIVATE_STORE_TYPE".equals(itemClass)) {
				return mailboxStoreIcon;
			} else if ("PUBLIC_STORE_TYPE".equals(itemClass)) {
				return publicFolderStoreIcon;
			} else if ("USER_TYPE".equals(itemClass)) {
				return mailboxIcon;
			} else if (itemClass.startsWith("IPF.Appointment")) {
				return calendarFolderIcon;
			} else if (itemClass.startsWith("IPF.Contact")) {
				return contactsFolderIcon;
			} else if (itemClass.startsWith("IPF.DeletedItems")) {
				return deletedItemsFolderIcon;
			} else if (itemClass.startsWith("IPF.Drafts")) {
				return draftsFolderIcon;
			} else if (itemClass.startsWith("IPF.Inbox")) {
				return inboxFolderIcon;
			} else if (itemClass.startsWith("IPF.Journal")) {
				return journalFolderIcon;
			} else if (itemClass.startsWith("IPF.JunkEmail")) {
				return junkEmailFolderIcon;
			} else if (itemClass.startsWith("IPF.Outbox")) {
				return outboxFolderIcon;
			} else if (itemClass.startsWith("IPF.SentItems")) {
				return sentItemsFolderIcon;
			} else if (itemClass.startsWith("IPF.StickyNote")) {
				return notesFolderIcon;
			} else if (itemClass.startsWith("IPF.Task")) {
				return tasksFolderIcon;
			} else {
				// "IPF.Note" or unsupported type
				return defaultMailIcon;
			}
		} else {
			// Message classes are matched by prefix too, e.g. "IPM.Note.SMIME" starts with
			// "IPM.Note" and gets the email icon.
			if (itemClass.startsWith("IPM.Activity")) {
				return journalMessageIcon;
			} else if (itemClass.startsWith("IPM.Appointment")) {
				return appointmentMessageIcon;
			} else if (itemClass.startsWith("IPM.Schedule.Meeting.Request")) {
				return appointmentMessageIcon;
			} else if (itemClass.startsWith("IPM.Contact")) {
				return contactMessageIcon;
			} else if (itemClass.startsWith("IPM.Document")) {
				// The subject is used as a file name so its extension picks the icon, e.g. a
				// subject of "report.pdf" yields the provider's icon for that path or extension.
				if (subject != null && !"".equals(subject)) {
	                return FileIconProvider.getPathOrExtensionIcon(subject);
				} else {
					return genericMessageIcon;
				}
			} else if (itemClass.startsWith("IPM.Note")) {
				return emailMessageIcon;
			} else if (itemClass.startsWith("IPM.Post")) {
				return postMessageIcon;
			} else if (itemClass.startsWith("IPM.StickyNote")) {
				return noteMessageIcon;
			} else if (itemClass.startsWith("IPM.TaskRequest")) {
				return taskRequestMessageIcon;
			} else if (itemClass.startsWith("IPM.Task")) {
				return taskMessageIcon;
			} else {
				return genericMessageIcon;
			}
				
			
		}
	}
}
