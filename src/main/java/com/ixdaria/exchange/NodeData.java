/*
 * Holds a listed backup entry's attributes as plain text, number and flag fields, most with a
 * simple getter and setter, and derives the rest on demand. The long constructor fills the listed
 * fields, then works out the folder flag and object type from the operation code and starts name
 * and nodeType from path and entry type. The path helpers (name, separator, parent, file name,
 * full path) all start from getName, which falls back to path. VM details come from the key=value
 * metadata in folderPathAndName. clone and the writeTo/parseFrom pair share one reflective list of
 * primitive and String fields, so a copy carries those values and nothing else.
 */
package com.ixdaria.exchange;

import java.io.File;

/**
 * One backed-up entry as the server lists it (listBackupFile, search and file tree replies), or
 * one node of the restore selection built from it.
 */
public class NodeData implements FileItem
{
    protected String jobVersion = "";
    protected String downloadJobId = "";
    /**
     * getName, getBasePath and getOriginalName fall back to this value when their own field is
     * empty.
     */
    protected String path = "";
    /**
     * Kept as text. getLastModified reads it as milliseconds, so a value that is not a whole
     * number reads as 0.
     */
    protected String modifiedTime = "";
    protected long checksum;
    protected String operation = "";
    /**
     * The long constructor sets this from the operation code. isFile, isLeafNode, isFolder and
     * isSizeCounted all read it.
     */
    protected boolean directory;
    protected String selectionFlag = "";
    protected long length;
    protected long offset;
    protected String backupJob = "";
    protected int selectionType;
    protected int restoreFlag;
    protected String backupSetId = "";
    protected String mailMessageId = "";
    protected String mailFrom = "";
    protected String mailTo = "";
    protected String mailSubject = "";
    protected String mailReceivedTime = "";
    protected String mailSentTime = "";
    /**
     * Holds the entry's metadata string. getProperties, getOsInfo and the VM lookups through meta
     * all read this one field.
     */
    protected String folderPathAndName = "";
    /**
     * A non-empty value makes isApplicationItem true, and names the node kind that the is...Node
     * checks compare against, for example "FOLDER_NODE".
     */
    protected String entryType = "";
    protected String originalSize = "";
    protected String trailer = "";
    protected long timestamp;
    /**
     * getStoredSize and getTempSize both return this value.
     */
    protected long storedSize;
    protected long sequenceNo;
    protected boolean deltaEnabled;
    protected long incrementalSize;
    protected String alias = "";
    /**
     * Starts equal to path in the long constructor. An empty value makes getName return path
     * instead.
     */
    protected String name = "";
    /**
     * When non-empty, toString returns this instead of the name.
     */
    protected String displayName = "";
    protected String displayPath = "";
    /**
     * Empty means the entry's own path; getBasePath and getFullPath both treat null and empty as
     * unset.
     */
    protected String basePath = "";
    protected String startPath = "";
    protected String dirPath = "";
    protected String fileSetDate = "";
    protected String encryptType = "";
    protected String restoreMode = "";
    protected String fileType = "";
    /**
     * The constructor sets 2 for a folder and 0 otherwise; 3 marks a symbolic link. isFile and
     * getType read it.
     */
    protected byte objectType;
    protected String targetPath = "";
    /**
     * MailItemNode copies this value into its itemType to pick its table columns.
     */
    protected byte targetType;
    protected String targetCanonicalPath = "";
    protected String codecName = "";
    protected String itemCode = "";
    /**
     * When empty, getLocalFile returns null instead of a File.
     */
    protected String localPath = "";
    /**
     * exists() returns the inverse of this flag.
     */
    protected boolean missing;
    protected byte nameType;
    /**
     * When empty, getOriginalName falls back to getName.
     */
    protected String originalPath = "";
    protected String rights = "";
    /**
     * Starts as the entry type in the long constructor. A value of "USER" also makes isUserNode
     * true.
     */
    protected String nodeType = "";
    protected String description = "";
    protected String contentPath = "";
    protected String linkTarget = "";
    protected String userId = "";
    protected String username = "";
    protected String storeType = "";
    protected String itemKey = "";
    protected String pathKey = "";
    protected String nodeKey = "";
    protected String entryName = "";
    protected String version = "";
    protected String baseChainId = "";
    protected String chainId = "";
    protected String deltaType = "";
    protected String primaryValue = "";
    protected String secondaryValue = "";
    protected String tertiaryValue = "";
    protected String timeValue = "";
    protected String dateValue = "";
    protected String timeLabel = "";
    protected String mappedPath = "";
    /**
     * usedSize and totalSize are stored as numbers but their getters return decimal text; for
     * example, 2048 gives "2048".
     */
    protected long usedSize;
    protected long totalSize;
    protected long encodedSize;
    protected String jobType = "";
    protected String backupType = "";
    protected String entryId = "";
    /**
     * This is neither a primitive nor a String, so writeTo, parseFrom and clone skip it, and a
     * clone has no parent.
     */
    protected NodeData parent;

    public String getJobVersion()
    {
        return jobVersion;
    }

    public void setJobVersion(String jobVersion)
    {
        this.jobVersion = jobVersion;
    }

    public String getDownloadJobId()
    {
        return downloadJobId;
    }

    public void setDownloadJobId(String downloadJobId)
    {
        this.downloadJobId = downloadJobId;
    }

    public void setModifiedTime(String modifiedTime)
    {
        this.modifiedTime = modifiedTime;
    }

    public long getChecksum()
    {
        return checksum;
    }

    public void setChecksum(long checksum)
    {
        this.checksum = checksum;
    }

    public String getOperation()
    {
        return operation;
    }

    public void setOperation(String operation)
    {
        this.operation = operation;
    }

    public void setDirectory(boolean directory)
    {
        this.directory = directory;
    }

    public String getSelectionFlag()
    {
        return selectionFlag;
    }

    public void setSelectionFlag(String selectionFlag)
    {
        this.selectionFlag = selectionFlag;
    }

    public void setLength(long length)
    {
        this.length = length;
    }

    public long getOffset()
    {
        return offset;
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }

    public String getBackupJob()
    {
        return backupJob;
    }

    public void setBackupJob(String backupJob)
    {
        this.backupJob = backupJob;
    }

    public int getSelectionType()
    {
        return selectionType;
    }

    public void setSelectionType(int selectionType)
    {
        this.selectionType = selectionType;
    }

    public int getRestoreFlag()
    {
        return restoreFlag;
    }

    public void setRestoreFlag(int restoreFlag)
    {
        this.restoreFlag = restoreFlag;
    }

    public String getBackupSetId()
    {
        return backupSetId;
    }

    public void setBackupSetId(String backupSetId)
    {
        this.backupSetId = backupSetId;
    }

    public String getMailMessageId()
    {
        return mailMessageId;
    }

    public void setMailMessageId(String mailMessageId)
    {
        this.mailMessageId = mailMessageId;
    }

    public String getMailFrom()
    {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom)
    {
        this.mailFrom = mailFrom;
    }

    public String getMailTo()
    {
        return mailTo;
    }

    public void setMailTo(String mailTo)
    {
        this.mailTo = mailTo;
    }

    public String getMailSubject()
    {
        return mailSubject;
    }

    public void setMailSubject(String mailSubject)
    {
        this.mailSubject = mailSubject;
    }

    public String getMailReceivedTime()
    {
        return mailReceivedTime;
    }

    public void setMailReceivedTime(String mailReceivedTime)
    {
        this.mailReceivedTime = mailReceivedTime;
    }

    public String getMailSentTime()
    {
        return mailSentTime;
    }

    public void setMailSentTime(String mailSentTime)
    {
        this.mailSentTime = mailSentTime;
    }

    public String getFolderPathAndName()
    {
        return folderPathAndName;
    }

    /**
     * The item's own properties as the client sent them with the entry (FPMIT), e.g. a public
     * folder's serialized properties.
     */
    public String getProperties()
    {
        return folderPathAndName;
    }

    public void setFolderPathAndName(String folderPathAndName)
    {
        this.folderPathAndName = folderPathAndName;
    }

    public String getEntryType()
    {
        return entryType;
    }

    public void setEntryType(String entryType)
    {
        this.entryType = entryType;
    }

    public String getOriginalSize()
    {
        return originalSize;
    }

    public void setOriginalSize(String originalSize)
    {
        this.originalSize = originalSize;
    }

    public String getTrailer()
    {
        return trailer;
    }

    public void setTrailer(String trailer)
    {
        this.trailer = trailer;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    public long getStoredSize()
    {
        return storedSize;
    }

    /**
     * The size of the entry's downloaded (stored) data in its temp file.
     */
    public long getTempSize()
    {
        return storedSize;
    }

    public void setStoredSize(long storedSize)
    {
        this.storedSize = storedSize;
    }

    public long getSequenceNo()
    {
        return sequenceNo;
    }

    public void setSequenceNo(long sequenceNo)
    {
        this.sequenceNo = sequenceNo;
    }

    public boolean isDeltaEnabled()
    {
        return deltaEnabled;
    }

    public void setDeltaEnabled(boolean deltaEnabled)
    {
        this.deltaEnabled = deltaEnabled;
    }

    public long getIncrementalSize()
    {
        return incrementalSize;
    }

    public void setIncrementalSize(long incrementalSize)
    {
        this.incrementalSize = incrementalSize;
    }

    public String getAlias()
    {
        return alias;
    }

    public void setAlias(String alias)
    {
        this.alias = alias;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayPath()
    {
        return displayPath;
    }

    public void setDisplayPath(String displayPath)
    {
        this.displayPath = displayPath;
    }

    /**
     * The folder whose listing gives this entry's children (listBackupFile's DIR): the entry's own
     * path unless another was set.
     */
    public String getBasePath()
    {
        return basePath == null || "".equals(basePath) ? path : basePath;
    }

    public void setBasePath(String basePath)
    {
        this.basePath = basePath;
    }

    public String getStartPath()
    {
        return startPath;
    }

    public void setStartPath(String startPath)
    {
        this.startPath = startPath;
    }

    public String getDirPath()
    {
        return dirPath;
    }

    public void setDirPath(String dirPath)
    {
        this.dirPath = dirPath;
    }

    public String getFileSetDate()
    {
        return fileSetDate;
    }

    public void setFileSetDate(String fileSetDate)
    {
        this.fileSetDate = fileSetDate;
    }

    public String getEncryptType()
    {
        return encryptType;
    }

    public void setEncryptType(String encryptType)
    {
        this.encryptType = encryptType;
    }

    public String getRestoreMode()
    {
        return restoreMode;
    }

    public void setRestoreMode(String restoreMode)
    {
        this.restoreMode = restoreMode;
    }

    public String getFileType()
    {
        return fileType;
    }

    public void setFileType(String fileType)
    {
        this.fileType = fileType;
    }

    public void setObjectType(byte objectType)
    {
        this.objectType = objectType;
    }

    public String getTargetPath()
    {
        return targetPath;
    }

    public void setTargetPath(String targetPath)
    {
        this.targetPath = targetPath;
    }

    public byte getTargetType()
    {
        return targetType;
    }

    public void setTargetType(byte targetType)
    {
        this.targetType = targetType;
    }

    public String getTargetCanonicalPath()
    {
        return targetCanonicalPath;
    }

    public void setTargetCanonicalPath(String targetCanonicalPath)
    {
        this.targetCanonicalPath = targetCanonicalPath;
    }

    public String getCodecName()
    {
        return codecName;
    }

    public void setCodecName(String codecName)
    {
        this.codecName = codecName;
    }

    public String getItemCode()
    {
        return itemCode;
    }

    public void setItemCode(String itemCode)
    {
        this.itemCode = itemCode;
    }

    public String getLocalPath()
    {
        return localPath;
    }

    public void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public boolean isMissing()
    {
        return missing;
    }

    public void setMissing(boolean missing)
    {
        this.missing = missing;
    }

    public byte getNameType()
    {
        return nameType;
    }

    public void setNameType(byte nameType)
    {
        this.nameType = nameType;
    }

    public String getOriginalPath()
    {
        return originalPath;
    }

    public void setOriginalPath(String originalPath)
    {
        this.originalPath = originalPath;
    }

    public String getRights()
    {
        return rights;
    }

    public void setRights(String rights)
    {
        this.rights = rights;
    }

    public String getNodeType()
    {
        return nodeType;
    }

    public void setNodeType(String nodeType)
    {
        this.nodeType = nodeType;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getContentPath()
    {
        return contentPath;
    }

    public void setContentPath(String contentPath)
    {
        this.contentPath = contentPath;
    }

    public String getLinkTarget()
    {
        return linkTarget;
    }

    public void setLinkTarget(String linkTarget)
    {
        this.linkTarget = linkTarget;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getStoreType()
    {
        return storeType;
    }

    public void setStoreType(String storeType)
    {
        this.storeType = storeType;
    }

    public String getItemKey()
    {
        return itemKey;
    }

    public void setItemKey(String itemKey)
    {
        this.itemKey = itemKey;
    }

    public String getPathKey()
    {
        return pathKey;
    }

    public void setPathKey(String pathKey)
    {
        this.pathKey = pathKey;
    }

    public String getNodeKey()
    {
        return nodeKey;
    }

    public void setNodeKey(String nodeKey)
    {
        this.nodeKey = nodeKey;
    }

    public String getEntryName()
    {
        return entryName;
    }

    public void setEntryName(String entryName)
    {
        this.entryName = entryName;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getBaseChainId()
    {
        return baseChainId;
    }

    public void setBaseChainId(String baseChainId)
    {
        this.baseChainId = baseChainId;
    }

    public String getChainId()
    {
        return chainId;
    }

    public void setChainId(String chainId)
    {
        this.chainId = chainId;
    }

    public String getDeltaType()
    {
        return deltaType;
    }

    public void setDeltaType(String deltaType)
    {
        this.deltaType = deltaType;
    }

    public String getPrimaryValue()
    {
        return primaryValue;
    }

    public void setPrimaryValue(String primaryValue)
    {
        this.primaryValue = primaryValue;
    }

    public String getSecondaryValue()
    {
        return secondaryValue;
    }

    public void setSecondaryValue(String secondaryValue)
    {
        this.secondaryValue = secondaryValue;
    }

    public String getTertiaryValue()
    {
        return tertiaryValue;
    }

    public void setTertiaryValue(String tertiaryValue)
    {
        this.tertiaryValue = tertiaryValue;
    }

    public String getTimeValue()
    {
        return timeValue;
    }

    public void setTimeValue(String timeValue)
    {
        this.timeValue = timeValue;
    }

    public String getDateValue()
    {
        return dateValue;
    }

    public void setDateValue(String dateValue)
    {
        this.dateValue = dateValue;
    }

    public String getTimeLabel()
    {
        return timeLabel;
    }

    public void setTimeLabel(String timeLabel)
    {
        this.timeLabel = timeLabel;
    }

    public String getMappedPath()
    {
        return mappedPath;
    }

    public void setMappedPath(String mappedPath)
    {
        this.mappedPath = mappedPath;
    }

    public String getUsedSize()
    {
        return Long.toString(usedSize);
    }

    public void setUsedSize(long usedSize)
    {
        this.usedSize = usedSize;
    }

    public String getTotalSize()
    {
        return Long.toString(totalSize);
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public long getEncodedSize()
    {
        return encodedSize;
    }

    public void setEncodedSize(long encodedSize)
    {
        this.encodedSize = encodedSize;
    }

    public String getJobType()
    {
        return jobType;
    }

    public void setJobType(String jobType)
    {
        this.jobType = jobType;
    }

    public String getBackupType()
    {
        return backupType;
    }

    public void setBackupType(String backupType)
    {
        this.backupType = backupType;
    }

    public String getEntryId()
    {
        return entryId;
    }

    public void setEntryId(String entryId)
    {
        this.entryId = entryId;
    }

    public NodeData getParent()
    {
        return parent;
    }

    public void setParent(NodeData parent)
    {
        this.parent = parent;
    }

    /**
     * Leaves every text field empty and every number zero. clone starts from this before parseFrom
     * fills in the fields.
     */
    public NodeData()
    {
    }

    /**
     * Builds an entry from the attributes of one listed item.
     */
    public NodeData(String jobVersion, String downloadJobId, String path, String modifiedTime, long checksum,
        String operation, boolean directory, String selectionFlag, long length, long offset, String backupJob,
        int selectionType, int restoreFlag, String backupSetId, String mailMessageId, String mailFrom, String mailTo,
        String mailSubject, String mailReceivedTime, String mailSentTime, String folderPathAndName, String entryType,
        String originalSize, String trailer, long timestamp, long storedSize, long sequenceNo, boolean deltaEnabled,
        long incrementalSize, String alias)
    {
        this.jobVersion = jobVersion;
        this.downloadJobId = downloadJobId;
        this.path = path;
        this.modifiedTime = modifiedTime;
        this.checksum = checksum;
        this.operation = operation;
        this.directory = directory;
        this.selectionFlag = selectionFlag;
        this.length = length;
        this.offset = offset;
        this.backupJob = backupJob;
        this.selectionType = selectionType;
        this.restoreFlag = restoreFlag;
        this.backupSetId = backupSetId;
        this.mailMessageId = mailMessageId;
        this.mailFrom = mailFrom;
        this.mailTo = mailTo;
        this.mailSubject = mailSubject;
        this.mailReceivedTime = mailReceivedTime;
        this.mailSentTime = mailSentTime;
        this.folderPathAndName = folderPathAndName;
        this.entryType = entryType;
        // The node's type is the entry type the client sent (ETYPE) until a node sets its own.
        this.nodeType = entryType;
        this.originalSize = originalSize;
        this.trailer = trailer;
        this.timestamp = timestamp;
        this.storedSize = storedSize;
        this.sequenceNo = sequenceNo;
        this.deltaEnabled = deltaEnabled;
        this.incrementalSize = incrementalSize;
        this.alias = alias;
        // The operation of a listed folder is "D" (directory); anything else is a file.
        this.directory = "D".equals(operation) || "ALL".equals(operation);
        // The folder flag decides the starting object type, so a listed entry never starts as a
        // link (3). For example, operation "ALL" gives directory true and type 2, and "F" gives
        // false and 0.
        this.objectType = (byte) (this.directory ? 2 : 0);
        // getName and the path helpers work on the full listed path until setName changes it.
        this.name = path;
    }

    /**
     * Copies a search result entry.
     */
    public NodeData(FileInfo info)
    {
        // The search result goes through the long constructor, so the same operation rules set
        // directory and objectType.
        this(info.jobVersion, info.downloadJobId, info.path, info.modifiedTime, info.checksum, info.operation,
            info.directory, info.selectionFlag, info.length, info.offset, info.backupJob, info.selectionType,
            info.restoreFlag, info.backupSetId, info.mailMessageId, info.mailFrom, info.mailTo, info.mailSubject,
            info.mailReceivedTime, info.mailSentTime, info.folderPathAndName, info.entryType, info.originalSize,
            info.trailer, info.timestamp, info.storedSize, info.sequenceNo, info.deltaEnabled, info.incrementalSize,
            info.alias);
        // fileType and restoreMode are not constructor arguments, so they are copied here.
        this.fileType = info.fileType;
        this.restoreMode = info.restoreMode;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public String getName()
    {
        return name == null || "".equals(name) ? path : name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getNodeName()
    {
        return getName();
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public String getFullPath()
    {
        String p = getName();
        // Returns the name alone when no base path is set or the name already begins with it.
        // Otherwise the base path and the name are joined with the separator; for example, base
        // "C:/data" and name "a.txt" give "C:/data/a.txt".
        if (basePath == null || "".equals(basePath) || p.startsWith(basePath))
            return p;
        return StringUtil.trimTrailing(basePath, getSeparator()) + getSeparator() + StringUtil.trimLeading(p, getSeparator());
    }

    public String getSeparator()
    {
        String p = getName();
        // Returns a backslash only when the name has a backslash and no slash, as in
        // "C:\dir\f.txt". A mixed name, a slash-only name or a null one gives "/".
        return p != null && p.indexOf('\\') >= 0 && p.indexOf('/') < 0 ? "\\" : "/";
    }

    public String getParentPath()
    {
        String p = StringUtil.trimTrailing(getName(), getSeparator());
        // Either separator counts, whichever comes last; for example, "a/b\c" gives "a/b", and a
        // name with no separator gives "".
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return pos < 0 ? "" : p.substring(0, pos);
    }

    public String getFileName()
    {
        String p = StringUtil.trimTrailing(getName(), getSeparator());
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        // Returns the text after the last separator of either kind, or the whole name when there
        // is none; for example, "dir/f.txt" gives "f.txt".
        return pos < 0 ? p : p.substring(pos + 1);
    }

    public String getShortName()
    {
        return getFileName();
    }

    /**
     * The entry's full path as the server stores it (restoreFile's PATH).
     */
    public String getPathPureName()
    {
        return getName();
    }

    public String getOriginalName()
    {
        return originalPath == null || "".equals(originalPath) ? getName() : originalPath;
    }

    public boolean isDirectory()
    {
        return directory;
    }

    public boolean isFolder()
    {
        return directory;
    }

    public boolean isFile()
    {
        // A non-folder entry with objectType 3 is a link, so it is neither a file nor a folder
        // here.
        return !directory && objectType != 3;
    }

    /**
     * Object type 3 marks a symbolic link.
     */
    public boolean isSymbolicLink()
    {
        return objectType == 3;
    }

    public boolean isLeafNode()
    {
        // Files and links are both leaves; only the folder flag decides.
        return !directory;
    }

    public byte getObjectType()
    {
        return objectType;
    }

    /**
     * The entry's kind for its icon: 1 a file, 2 a folder, 3 a symbolic link.
     */
    public int getType()
    {
        // Files map to 1 whatever their objectType (the constructor gives them 0). Any other entry
        // returns its objectType as it is.
        return isFile() ? 1 : objectType;
    }

    public String getItemType()
    {
        return entryType;
    }

    public long getLength()
    {
        return length;
    }

    public long getSize()
    {
        return length;
    }

    public long getFileSize()
    {
        return length;
    }

    public String getModifiedTime()
    {
        return modifiedTime;
    }

    public String getModifiedDate()
    {
        return modifiedTime;
    }

    /**
     * The modified time in milliseconds; 0 when the server sent none.
     */
    public long getLastModified()
    {
        try
        {
            // Any text that is not a whole number, such as "" or a formatted date, also gives 0
            // through the catch.
            return Long.parseLong(modifiedTime);
        }
        catch (Exception e)
        {
            return 0L;
        }
    }

    public String getJobName()
    {
        return backupJob;
    }

    public String getBackupJobId()
    {
        return backupJob;
    }

    public String getDJob()
    {
        return downloadJobId;
    }

    public File getLocalFile()
    {
        return localPath == null || "".equals(localPath) ? null : new File(localPath);
    }

    public boolean exists()
    {
        return !missing;
    }

    public boolean hasAlias()
    {
        // A null or empty alias counts as none.
        return alias != null && !"".equals(alias);
    }

    public boolean hasDescription()
    {
        return description != null && !"".equals(description);
    }

    /**
     * Exchange, database and VM entries can only be restored while their set is enabled.
     */
    public boolean requiresEnabledBackupSet()
    {
        return isApplicationItem();
    }

    public boolean isApplicationItem()
    {
        // A null or empty entry type gives false. Any other value, even an unknown kind, gives
        // true.
        return entryType != null && !"".equals(entryType);
    }

    public boolean isUserNode()
    {
        // Matches on either the listed entry type or the node type, which a setter may have
        // changed after construction.
        return "USER_NODE".equals(entryType) || "USER".equals(nodeType);
    }

    public boolean isMailFolder()
    {
        // This check and the ones below each compare entryType with one fixed kind. The kinds all
        // differ, so an entry passes at most one of them.
        return "FOLDER_NODE".equals(entryType);
    }

    public boolean isWholeStore()
    {
        return "STORE_NODE".equals(entryType);
    }

    public boolean isDatabase()
    {
        return "DATABASE_NODE".equals(entryType);
    }

    public boolean isComponent()
    {
        return "COMPONENT_NODE".equals(entryType);
    }

    public boolean isComponentDatabase()
    {
        return "COMPONENT_DATABASE_NODE".equals(entryType);
    }

    public boolean isInstance()
    {
        return "INSTANCE_NODE".equals(entryType);
    }

    public boolean isSizeCounted()
    {
        return !directory;
    }

    @Override
    public String toString()
    {
        // A display name set after construction replaces the name in this text.
        return displayName != null && !"".equals(displayName) ? displayName : getName();
    }

    /**
     * The entry's metadata as the server lists it (FPMIT, "key=value|key=value"): the OS of a
     * root entry ("OS=MAC..."), a VM's name, folder and host.
     */
    public String getOsInfo()
    {
        return folderPathAndName;
    }

    private String meta(String key)
    {
        try
        {
            // Any failure while parsing, of any Throwable kind, gives null, which the callers
            // treat as a missing key.
            return (String) AbstractVm.parseVmMeta(folderPathAndName).get(key);
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    /**
     * A backed-up VM's folder on its datastore (vmFolderPhysical).
     */
    public String getFolderPath()
    {
        String folder = meta("vmFolderPhysical");
        // A missing key gives an empty string instead of null.
        return folder == null ? "" : folder;
    }

    /**
     * The host a backed-up VM ran on.
     */
    public ManagedRef getHostRef()
    {
        String host = meta("host");
        // The host value serves as both the id and the name, with an empty detail and no status,
        // so the reference's isUsable is false. resolve looks it up as a HostSystem with that id.
        return host == null ? null : new ManagedRef("HostSystem", host, host, "", null, null);
    }

    /**
     * A copy of this entry with the same field values.
     */
    public Object clone()
    {
        NodeData copy = new NodeData();
        try
        {
            // Round-trips through toBytes and parseFrom, so only the fields plainFields lists are
            // copied. An IOException from either step is rethrown as a RuntimeException.
            copy.parseFrom(toBytes(), 0, Integer.MAX_VALUE);
        }
        catch (java.io.IOException e)
        {
            throw new RuntimeException(e.getMessage(), e);
        }
        return copy;
    }

    private byte[] toBytes() throws java.io.IOException
    {
        // The first writeTo call, with null data, only measures. The second writes into an array
        // of exactly that size, so the fields are serialized twice; for example, a 300-byte body
        // gives a 304-byte array.
        byte[] data = new byte[writeTo(null, 0, Integer.MAX_VALUE)];
        writeTo(data, 0, data.length);
        return data;
    }

    private static java.util.List plainFields()
    {
        java.util.ArrayList list = new java.util.ArrayList();
        // Only instance fields of primitive or String type declared on NodeData itself are taken,
        // so the parent link and any subclass fields are left out. writeTo and parseFrom both call
        // this and rely on it returning the fields in the same order.
        for (java.lang.reflect.Field f : NodeData.class.getDeclaredFields())
        {
            Class t = f.getType();
            if (!java.lang.reflect.Modifier.isStatic(f.getModifiers()) && (t.isPrimitive() || t == String.class))
            {
                // The fields are protected, so reflection needs access turned on before get and
                // set.
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Writes the entry's text, number and flag fields at offset (RestoreFile keeps its versions
     * so); null data only measures. Returns the index after the last byte.
     */
    public int writeTo(byte[] data, int offset, int maxLength) throws BlockException
    {
        try
        {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes);
            java.util.List fields = plainFields();
            for (int i = 0; i < fields.size(); i++)
                out.writeObject(((java.lang.reflect.Field) fields.get(i)).get(this));
            out.close();
            byte[] b = bytes.toByteArray();
            // The limit covers the 4-byte length prefix plus the body, not the offset; for
            // example, a 300-byte body needs a maxLength of at least 304.
            if (b.length + 4 > maxLength)
                throw new BlockException("[NodeData.writeTo] " + (b.length + 4) + " > " + maxLength);
            // With null data nothing is written, but the returned index is the same, which lets
            // toBytes size its array.
            if (data != null)
            {
                NumberIo.writeInt(b.length, data, offset, true);
                System.arraycopy(b, 0, data, offset + 4, b.length);
            }
            // For example, offset 10 and a 300-byte body put the length at 10 to 13 and the body
            // at 14 to 313, and return 314.
            return offset + 4 + b.length;
        }
        catch (BlockException e)
        {
            // A BlockException is rethrown unchanged, so the size message is not wrapped a second
            // time.
            throw e;
        }
        catch (Exception e)
        {
            // Other failures, such as reflection access errors, are wrapped with only their
            // message.
            throw new BlockException("[NodeData.writeTo] " + e.getMessage());
        }
    }

    /**
     * Reads what writeTo wrote at offset. Returns the index after it.
     */
    public int parseFrom(byte[] data, int offset, int maxLength) throws BlockException
    {
        try
        {
            // The first 4 bytes at offset give the body length that writeTo wrote.
            int length = NumberIo.readInt(data, offset, true);
            // The stream is limited to that body, so any trailing data in the array is not read.
            java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(data, offset + 4, length));
            java.util.List fields = plainFields();
            // Values are assigned back in plainFields order. A mismatch in count or type ends in
            // an exception that becomes a BlockException.
            for (int i = 0; i < fields.size(); i++)
                ((java.lang.reflect.Field) fields.get(i)).set(this, in.readObject());
            // Returns the index after the body; for example, the record written at offset 10 above
            // gives 314.
            return offset + 4 + length;
        }
        catch (Exception e)
        {
            throw new BlockException("[NodeData.parseFrom] " + e.getMessage());
        }
    }
}
