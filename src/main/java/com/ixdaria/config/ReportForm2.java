/*
 * Struts form holding the state of a report page: search inputs, many lists of items, available
 * and selected lists with their filters, and page flags. Every collection and every string except
 * defaultUser starts non-null and empty, so a page can iterate or print them before anything is
 * filled in. The reset method runs before request values are bound and restores just four fields,
 * so everything else keeps its value when a form instance is reused.
 */
package com.ixdaria.config;

import java.util.ArrayList;
import java.util.Collection;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Form holding report page state.
 */
public class ReportForm2
    extends ActionForm
{
    /**
     * Four single-letter codes, declared as final instance fields rather than static constants, so
     * each form object carries its own copy and they are read through an instance.
     */
    public final char READ_CODE = 'R';
    public final char WRITE_CODE = 'W';
    public final char EXECUTE_CODE = 'X';
    public final char DELETE_CODE = 'D';

    /**
     * Search and path inputs default to empty strings, not null, so string comparisons and page
     * output need no null checks.
     */
    private String keyword = "";
    private String path = "";
    private String host = "";
    private ArrayList selectedFiles = new ArrayList();
    /**
     * Both flags start false; reset clears overwrite but not recursive, so recursive keeps the
     * last value bound to this instance.
     */
    private boolean recursive = false;
    private boolean overwrite = false;
    private String dateFrom = "";
    /**
     * Date bounds are held as plain strings, empty by default; nothing in this class parses or
     * checks them.
     */
    private String dateTo = "";
    // generic property declarations for miscellaneous collections
    private Collection userList = new ArrayList();
    private Collection groupList = new ArrayList();
    private Collection deviceList = new ArrayList();
    private Collection serverList = new ArrayList();
    private Collection planList = new ArrayList();
    private Collection scheduleList = new ArrayList();
    private Collection fileList = new ArrayList();
    private Collection folderList = new ArrayList();
    private Collection hostList = new ArrayList();
    private Collection accountList = new ArrayList();
    private Collection roleList = new ArrayList();
    private Collection permissionList = new ArrayList();
    private Collection reportList = new ArrayList();
    private Collection logList = new ArrayList();
    private Collection jobList = new ArrayList();
    private Collection taskList = new ArrayList();
    private Collection alertList = new ArrayList();
    private Collection eventList = new ArrayList();
    private Collection archiveList = new ArrayList();
    private Collection snapshotList = new ArrayList();
    private Collection tokenList = new ArrayList();
    private Collection keyList = new ArrayList();
    private Collection certList = new ArrayList();
    private Collection policyList = new ArrayList();
    private Collection ruleList = new ArrayList();
    private Collection filterList = new ArrayList();
    private Collection tagList = new ArrayList();
    private Collection labelList = new ArrayList();
    private Collection sizeList = new ArrayList();
    private Collection rateList = new ArrayList();
    private Collection quotaList = new ArrayList();
    private Collection resourceList = new ArrayList();
    private Collection sessionList = new ArrayList();
    private Collection messageList = new ArrayList();
    private Collection noticeList = new ArrayList();
    private Collection versionList = new ArrayList();
    private Collection channelList = new ArrayList();
    private Collection queueList = new ArrayList();
    private Collection stageList = new ArrayList();
    private Collection sourceList = new ArrayList();
    private Collection targetList = new ArrayList();
    private Collection mappingList = new ArrayList();
    private Collection exclusionList = new ArrayList();
    private Collection inclusionList = new ArrayList();
    private Collection resultList = new ArrayList();
    private Collection historyList = new ArrayList();
    private Collection statusList = new ArrayList();
    private Collection errorList = new ArrayList();
    private Collection warningList = new ArrayList();
    private Collection infoList = new ArrayList();
    // generic property declarations for miscellaneous string values
    private String fileName = "";
    private String fileType = "";
    private String ownerName = "";
    private String ownerEmail = "";
    private String ownerPhone = "";
    private String createdBy = "";
    private String modifiedBy = "";
    private String comment = "";
    private String remark = "";
    private String title = "";
    private String subject = "";
    private String body = "";
    private String address = "";
    private String city = "";
    private String state = "";
    private String zipCode = "";
    private String country = "";
    private String timezone = "";
    private String locale = "";
    private String language = "";
    private String theme = "";
    private String format = "";
    private String encoding = "";
    private String charset = "";
    private String contentType = "";
    private String mimeType = "";
    private String extension = "";
    private String prefix = "";
    private String suffix = "";
    private String separator = "";
    private String delimiter = "";
    private String pattern = "";
    private String regex = "";
    private String mask = "";
    private String template = "";
    private String script = "";
    private String command = "";
    private String argument = "";
    private String option = "";
    private String flag = "";
    private String tag = "";
    private String label = "";
    private String groupName = "";
    private String roleName = "";
    private String permissionName = "";
    private String scope = "";
    private String level = "";
    private String priority = "";
    private String severity = "";
    private String category = "";
    private String subcategory = "";

    /**
     * Like every list here, these start as empty ArrayLists that reset never replaces, so their
     * contents persist across resets of the same instance.
     */
    private Collection subUserList = new ArrayList();
    private Collection subGroupList = new ArrayList();
    private String searchKey = "";
    private Collection pendingList = new ArrayList();
    private Collection doneList = new ArrayList();
    private String sortOrder = "";
    private Collection candidateList = new ArrayList();
    private Collection excludedList = new ArrayList();
    /**
     * lastError is empty rather than null when no error has been stored.
     */
    private String lastError = "";

    /**
     * The only string with no initializer: it is null on a new form until the first reset assigns
     * it a value.
     */
    private String defaultUser;

    private boolean showAdvanced = false;

    /**
     * These display flags start false and reset leaves them alone.
     */
    private boolean showDetails = false;
    private boolean includeDeleted = false;
    private boolean forceRefresh = false;
    private boolean autoSubmit = false;

    private Collection ownedList = new ArrayList();
    private Collection sharedList = new ArrayList();
    private Collection assignedList = new ArrayList();
    private Collection unassignedList = new ArrayList();
    /**
     * Available and selected lists come in pairs per kind (hosts, groups, users, policies, roles,
     * plans), each kind with a matching text filter below.
     */
    private Collection availableHostList = new ArrayList();
    private Collection selectedHostList = new ArrayList();
    private Collection availableGroupList = new ArrayList();
    private Collection selectedGroupList = new ArrayList();
    private Collection availableUserList = new ArrayList();
    private Collection selectedUserList = new ArrayList();
    private Collection availablePolicyList = new ArrayList();
    private Collection selectedPolicyList = new ArrayList();
    private Collection availableRoleList = new ArrayList();
    private Collection selectedRoleList = new ArrayList();
    private Collection availablePlanList = new ArrayList();
    private Collection selectedPlanList = new ArrayList();
    private String ownedFilter = "";
    private String sharedFilter = "";
    private String assignedFilter = "";
    private String unassignedFilter = "";
    private String hostFilter = "";
    private String groupFilter = "";
    private String userFilter = "";
    private String policyFilter = "";
    private String roleFilter = "";
    private String planFilter = "";
    /**
     * Single selected names for host, group and user, empty until a request supplies them.
     */
    private String selectedHost = "";
    private String selectedGroup = "";
    private String selectedUser = "";

    // General properties
    private boolean confirmed;
    /**
     * exportFormat starts empty and is not touched by reset.
     */
    private String exportFormat = "";
    private boolean dirty = false;

    /**
     * Resets the form fields.
     *
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // Only overwrite, defaultUser, confirmed and dirty are restored here; all lists, filters,
        // other strings and the remaining flags keep their current values.
        overwrite = false;
        // Assigned on every reset, so defaultUser is null only on a form that has never been
        // reset.
        defaultUser = "backup-user";

        // Cleared before binding so a request that does not send confirmed or dirty leaves them
        // false instead of carrying over an earlier true.
        confirmed = false;
        dirty = false;
    }
}
