/*
 * Holds one restore entry as a flat record plus a list of NodeData versions. It is filled either
 * from an XML listing, where parseStream hands this object to RestoreFileHandler and that handler
 * calls setFields and addChild, or from a NodeData through setFromItem. setFields stores the
 * listing's values by position, so most fields hold data other than their names suggest, and the
 * meaning-named getters at the end read them back. addChild keeps totalSize as the sum of the
 * counted child sizes. write and parse serialize every field and child in one fixed order, and
 * getSerializedLength runs write without a buffer to measure it.
 */
package com.ixdaria.exchange;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.ixdaria.obc.core.ObcSession;

public class RestoreFile extends BaseRecord implements ByteSerializable
{
	protected String name;
	protected long totalSize = 0;
	/**
	 * A raw list of NodeData: write and parse cast every element to NodeData, and totalSize
	 * follows only the additions made through addChild.
	 */
	protected ArrayList children = new ArrayList();
	protected String directory;
	protected String parentDir;
	protected String rootDir;
	protected String createdDate;
	protected String modifiedDate;
	protected String accessedDate;
	protected String ownerName;
	protected String path;
	protected String fileHash;
	protected long size;
	protected String typeName;
	protected String canonicalPath;
	/**
	 * isFolder compares it against 2 and 19, and write and parse carry it as a two-byte short that
	 * is cast back to byte.
	 */
	protected byte objectType = 0;
	protected String encryptionKey = "";
	protected String codecName = "";
	protected byte compressionType = 0;
	protected boolean isLink;
	protected String alias = "";
	protected boolean isCompressed = true;
	/**
	 * These three fields are package-private so RestoreFileHandler can read the interrupt text and
	 * record the last directory and file names it met; parseStream appends those two names to a
	 * SAX error.
	 */
	String interruptMessage;
	String lastXmlDir;
	String lastXmlFile;

	protected RestoreFile parent;
	/**
	 * Stays false only on instances made with the no-argument constructor, until setFields or
	 * parse runs.
	 */
	private boolean loaded = false;

	private String extraInfo;

	/**
	 * No constructor here sets it; only setPending and parse change it, and write serializes it.
	 */
	private boolean pending;

	{
		// Resolved once per instance, so parseStream and RestoreFileHandler can throw the interrupt
		// without another resource lookup.
		interruptMessage = ObcSession.getObcResources().getString("USER_INTERRUPTED");
	}

	public RestoreFile()
	{
	}

	/**
	 * Copies the data fields and deep-copies children through NodeData.clone, so the copy's list
	 * can change without touching the original. loaded is set to true rather than copied, while
	 * pending, parent and the last XML names keep their defaults.
	 */
	public RestoreFile(RestoreFile rfFileCopy)
	{
		super(rfFileCopy);
		this.name = rfFileCopy.name;
		this.isCompressed = rfFileCopy.isCompressed;
		this.totalSize = rfFileCopy.totalSize;
		this.directory = rfFileCopy.directory;
		this.parentDir = rfFileCopy.parentDir;
		this.rootDir = rfFileCopy.rootDir;
		this.createdDate = rfFileCopy.createdDate;
		this.modifiedDate = rfFileCopy.modifiedDate;
		this.accessedDate = rfFileCopy.accessedDate;
		this.ownerName = rfFileCopy.ownerName;
		this.path = rfFileCopy.path;
		this.fileHash = rfFileCopy.fileHash;
		this.size = rfFileCopy.size;
		this.typeName = rfFileCopy.typeName;
		this.canonicalPath = rfFileCopy.canonicalPath;
		this.objectType = rfFileCopy.objectType;
		this.encryptionKey = rfFileCopy.encryptionKey;
		this.codecName = rfFileCopy.codecName;
		this.compressionType = rfFileCopy.compressionType;
		this.isLink = rfFileCopy.isLink;
		this.alias = rfFileCopy.alias;

		// Inserting at each index in turn keeps the source's order. totalSize was copied above
		// rather than recomputed, so counted sizes are not added twice.
		for (int index = 0; index < rfFileCopy.children.size(); index++)
		{
			NodeData nodeData = (NodeData) rfFileCopy.children.get(index);
			this.children.add(index, (NodeData) nodeData.clone());
		}

		this.loaded = true;
		this.extraInfo = rfFileCopy.extraInfo;
	}

	/**
	 * Builds a loaded, uncompressed entry with the given name, every other string field blank,
	 * size 0 and no children.
	 */
	public RestoreFile(String dirName)
	{
		this.name = dirName;
		this.isCompressed = false;
		this.directory = "";
		this.parentDir = "";
		this.rootDir = "";
		this.createdDate = "";
		this.modifiedDate = "";
		this.accessedDate = "";
		this.ownerName = "";
		this.path = "";
		this.fileHash = "";
		this.size = 0;
		this.typeName = "";
		this.canonicalPath = "";
		this.loaded = true;
		this.extraInfo = "";
	}

	public RestoreFile(String name, String directory, String parentDir, String rootDir, String createdDate, String modifiedDate, String accessedDate, String ownerName, String path, String fileHash, long size, String typeName, String canonicalPath, byte objectType, String encryptionKey, String codecName, byte compressionType, boolean isLink, String alias, String extraInfo)
	{
		this.name = name;
		this.directory = directory;
		this.parentDir = parentDir;
		this.rootDir = rootDir;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.accessedDate = accessedDate;
		this.ownerName = ownerName;
		this.path = path;
		this.fileHash = fileHash;
		this.size = size;
		this.typeName = typeName;
		this.canonicalPath = canonicalPath;
		this.objectType = objectType;
		this.encryptionKey = encryptionKey;
		this.codecName = codecName;
		this.compressionType = compressionType;
		this.isLink = isLink;
		this.alias = alias;

		this.loaded = true;
		this.extraInfo = extraInfo;
	}

	/**
	 * Maps NodeData getters onto setFields by position, so the item's modified date lands in
	 * directory and its job type in typeName. A null original size becomes 0, a non-numeric one
	 * throws NumberFormatException, and isLink is always false.
	 */
	public void setFromItem(NodeData item)
	{
		setFields(
				item.getName(),
				item.getModifiedDate(),
				item.getMailMessageId(),
				item.getMailFrom(),
				item.getMailTo(),
				item.getMailSubject(),
				item.getMailReceivedTime(),
				item.getMailSentTime(),
				item.getFolderPathAndName(),
				item.getEntryType(),
				item.getOriginalSize() == null ? 0 : Long.parseLong(item.getOriginalSize()),
				item.getJobType(),
				item.getDJob(),
				item.getObjectType(),
				item.getTargetPath(),
				item.getTargetCanonicalPath(),
				item.getTargetType(),
				false,
				item.getCodecName(),
				item.getAlias());
	}

	/**
	 * Overwrites every field on each call, so when it runs several times the last call wins. An
	 * empty alias is replaced by name: alias "" with name "a.txt" stores "a.txt". A null alias is
	 * kept as null.
	 */
	public void setFields(String name, String directory, String parentDir, String rootDir, String createdDate, String modifiedDate, String accessedDate, String ownerName, String path, String fileHash, long size, String typeName, String canonicalPath, byte objectType, String encryptionKey, String codecName, byte compressionType, boolean isLink, String alias, String extraInfo)
	{
		this.name = name;
		this.directory = directory;
		this.parentDir = parentDir;
		this.rootDir = rootDir;
		this.createdDate = createdDate;
		this.modifiedDate = modifiedDate;
		this.accessedDate = accessedDate;
		this.ownerName = ownerName;
		this.path = path;
		this.fileHash = fileHash;
		this.size = size;
		this.typeName = typeName;
		this.canonicalPath = canonicalPath;
		this.objectType = objectType;
		this.encryptionKey = encryptionKey;
		this.codecName = codecName;
		this.compressionType = compressionType;
		this.isLink = isLink;
		this.alias = "".equals(alias) ? name : alias;

		this.loaded = true;
		this.extraInfo = extraInfo;
	}

	/**
	 * Every child is appended, but only those reporting isSizeCounted add to totalSize. For
	 * example, children of 100 and 50 bytes where only the first is counted leave totalSize at
	 * 100.
	 */
	public void addChild(NodeData child)
	{
		children.add(child);

		if (child.isSizeCounted())
		{
			long size = child.getSize();
			this.totalSize += size;
		}
	}

	public long getTotalSize()
	{
		return totalSize;
	}

	/**
	 * Returns the live list, so elements added to it directly are serialized but not added to
	 * totalSize.
	 */
	public ArrayList getChildren()
	{
		return children;
	}

	public ArrayList getFileItems()
	{
		return getChildren();
	}

	public String getName()
	{
		return name;
	}

	public String getDirectory()
	{
		return directory;
	}

	public String getParentDir()
	{
		return parentDir;
	}

	public String getRootDir()
	{
		return rootDir;
	}

	public String getCreatedDate()
	{
		return createdDate;
	}

	public String getModifiedDate()
	{
		return modifiedDate;
	}

	public String getPath()
	{
		return path;
	}

	public String getTypeName()
	{
		return typeName;
	}

	/**
	 * Returns fileHash, which setFields fills from the listing's entry type, so getBackupType,
	 * getType and getFileType all read that same value.
	 */
	public String getOwnerName()
	{
		return fileHash;
	}

	public String getBackupType()
	{
		return getOwnerName();
	}

	public long getSize()
	{
		return size;
	}

	/**
	 * True when typeName is "T". RestoreFileHandler passes the element's job type into typeName,
	 * and forces "F" for the first element of a group that is not "T".
	 */
	public boolean isRoot()
	{
		return "T".equals(getTypeName());
	}

	/**
	 * Excludes "T" entries, so a root is never a folder; otherwise it is true for object types 2
	 * and 19, for example typeName "F" with objectType 2.
	 */
	public boolean isFolder()
	{
		return (!("T".equals(getTypeName())) && objectType == 2)
				|| (!("T".equals(getTypeName())) && objectType == 19);
	}

	public boolean isDirectory()
	{
		return isFolder();
	}

	public String getCanonicalPath()
	{
		return canonicalPath;
	}

	public byte getObjectType()
	{
		return objectType;
	}

	public String getEncryptionKey()
	{
		return encryptionKey;
	}

	public String getCodecName()
	{
		return codecName;
	}

	public byte getCompressionType()
	{
		return compressionType;
	}

	public boolean isLink()
	{
		return isLink;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setParent(RestoreFile parent)
	{
		this.parent = parent;
	}

	public RestoreFile getParent()
	{
		return parent;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	public String getExtraInfo()
	{
		return extraInfo;
	}

	// Writing into a null buffer only measures the serialized length
	@Override
	public int getSerializedLength() throws BlockException
	{
		// Integer.MAX_VALUE is the limit handed to each child's writeTo during this measuring
		// pass.
		return this.write(null, 0, Integer.MAX_VALUE);
	}

	public boolean isPending()
	{
		return pending;
	}

	public void setPending(boolean pending)
	{
		this.pending = pending;
	}

	/**
	 * The field order here must match parse exactly, because neither side writes tags. A boolean
	 * takes one byte, a short two, the child count four and a long eight, and each helper returns
	 * the index just past what it wrote.
	 */
	@Override
	public int write(byte[] abData, int iOffset, int iMaxLength) throws BlockException
	{
		try
		{
			int iIdx = iOffset;
			iIdx = StringUtil.writeString(name, "UTF8", abData, iIdx, true);
			iIdx = NumberIo.writeBoolean(isCompressed, abData, iIdx);
			iIdx = NumberIo.writeLong(totalSize, abData, iIdx, true);

			iIdx = StringUtil.writeString(directory, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(parentDir, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(rootDir, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(createdDate, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(modifiedDate, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(accessedDate, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(ownerName, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(path, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(fileHash, "UTF8", abData, iIdx, true);
			iIdx = NumberIo.writeLong(size, abData, iIdx, true);
			iIdx = StringUtil.writeString(typeName, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(canonicalPath, "UTF8", abData, iIdx, true);
			iIdx = NumberIo.writeShort((short) objectType, abData, iIdx, true);
			iIdx = StringUtil.writeString(encryptionKey, "UTF8", abData, iIdx, true);
			iIdx = StringUtil.writeString(codecName, "UTF8", abData, iIdx, true);
			iIdx = NumberIo.writeShort((short) compressionType, abData, iIdx, true);
			iIdx = NumberIo.writeBoolean(isLink, abData, iIdx);
			iIdx = StringUtil.writeString(alias, "UTF8", abData, iIdx, true);
			// The child count goes first so parse can size its list and know how many child
			// records follow.
			iIdx = NumberIo.writeInt(children.size(), abData, iIdx, true);

			for (int iCount = 0; iCount < children.size(); iCount++)
			{
				NodeData child = (NodeData) children.get(iCount);
				// Each child's record is followed by its trailer string, written at the index
				// writeTo returns.
				int iStartIdx = child.writeTo(abData, iIdx, iMaxLength);
				iIdx = StringUtil.writeString(child.getTrailer(), "UTF8", abData, iStartIdx, true);
			}
			iIdx = NumberIo.writeBoolean(loaded, abData, iIdx);
			iIdx = NumberIo.writeBoolean(pending, abData, iIdx);
			iIdx = StringUtil.writeString(extraInfo, "UTF8", abData, iIdx, true);

			return iIdx;
		}
		catch (UnsupportedEncodingException e)
		{
			throw new BlockException("[RestoreFile.write] Unexpected UnsupportedEncodingException");
		}
	}

	/**
	 * Rebuilds every field from the layout write produces and returns the index just past the last
	 * byte read. totalSize is taken as stored rather than summed from the children, and the old
	 * children list is replaced.
	 */
	@Override
	public int parse(byte[] abData, int iOffset, int iMaxLength) throws BlockException
	{
		StringBuffer buffer = new StringBuffer(1024);
		int iIdx = iOffset;
		try
		{
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			this.name = buffer.toString();

			// Fixed-width values advance iIdx by hand: one byte for each boolean, eight for a
			// long, two for a short and four for an int.
			isCompressed = NumberIo.readBoolean(abData, iIdx++);

			this.totalSize = NumberIo.readLong(abData, iIdx, true);
			iIdx += 8;

			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			directory = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			parentDir = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			rootDir = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			createdDate = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			modifiedDate = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			accessedDate = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			ownerName = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			path = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			fileHash = buffer.toString();

			size = NumberIo.readLong(abData, iIdx, true);
			iIdx += 8;

			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			typeName = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			canonicalPath = buffer.toString();

			objectType = (byte) NumberIo.readShort(abData, iIdx, true);
			iIdx += 2;
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			encryptionKey = buffer.toString();
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			codecName = buffer.toString();
			compressionType = (byte) NumberIo.readShort(abData, iIdx, true);
			iIdx += 2;
			isLink = NumberIo.readBoolean(abData, iIdx++);
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			alias = buffer.toString();

			int iSize = NumberIo.readInt(abData, iIdx, true);
			iIdx += 4;

			children = new ArrayList(iSize);
			for (int iCnt = 0; iCnt < iSize; iCnt++)
			{
				NodeData child = new NodeData();
				// parseFrom returns where the child's trailer begins; readString reads that
				// trailer and returns where the next child starts.
				iIdx = StringUtil.readString(abData, child.parseFrom(abData, iIdx, iMaxLength), true, "UTF8", buffer);
				child.setTrailer(buffer.toString());
				children.add(iCnt, child);
			}
			loaded = NumberIo.readBoolean(abData, iIdx++);
			pending = NumberIo.readBoolean(abData, iIdx++);
			iIdx = StringUtil.readString(abData, iIdx, true, "UTF8", buffer);
			extraInfo = buffer.toString();

			// A read that runs off the end of the array fails earlier inside the read. This check
			// catches reads past iMaxLength that stay within the array: with offset 10 and length
			// 100, an end index of 115 is rejected.
			if (iIdx > iMaxLength + iOffset)
			{
				throw new BlockException("[RestoreFile.parse] iIdx=" + iIdx + " > iLength+iOffset=" + (iMaxLength + iOffset));
			}
		}
		catch (Exception ie)
		{
			// Every failure, the length check above included, is rethrown as a BlockException that
			// carries only the message, so the original type and stack are lost.
			throw new BlockException("[RestoreFile.parse] Error='" + ie.getMessage() + "'");
		}
		return iIdx;
	}

	@Override
	public Object clone()
	{
		return new RestoreFile(this);
	}

	/**
	 * Parses a UTF-8 XML listing into this object, with RestoreFileHandler filling fields and
	 * children as elements arrive. The RestoreFilesCmd.isRetryable check runs both before and
	 * after the parser is built, so an interrupt can stop the work before parsing starts; the
	 * handler then checks again for each element.
	 */
	public void parseStream(InputStream is) throws IOException, InterruptedException, ParserConfigurationException, SAXException
	{
		try
		{
			if (RestoreFilesCmd.isRetryable())
			{
				throw new InterruptedException(interruptMessage);
			}
			// Because the source is a Reader, the parser takes the characters as already decoded
			// and does not use the document's encoding declaration.
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF8"));
			InputSource source = new InputSource(br);
			RestoreFileHandler xmlHandler = new RestoreFileHandler(this, this);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setValidating(false);
			try
			{
				// The constant is looked up reflectively, so if the class or feature is missing
				// the exception is swallowed and parsing goes on without secure processing. The
				// argument to get is ignored for a static field.
				Class clazz = Class.forName("javax.xml.XMLConstants");
				if (clazz != null)
				{

					spf.setFeature((String) clazz.getField("FEATURE_SECURE_PROCESSING").get(new String()), true);
				}
			}
			catch (Exception e)
			{
			}
			// Keep external entities and DTDs from being resolved
			try
			{
				// If one of these features is unsupported, the ones after it in this block are not
				// set.
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}
			catch (Exception e)
			{
			}
			SAXParser xmlParser = spf.newSAXParser();
			if (RestoreFilesCmd.isRetryable())
			{
				throw new InterruptedException(interruptMessage);
			}
			// A RuntimeException thrown by the handler for an interrupt passes through unchanged,
			// because only SAXException is caught below.
			xmlParser.parse(source, xmlHandler);
		}
		catch (SAXException se)
		{
			String sActivityDetail = se.getMessage();
			// When the retry check is set, the message is left bare; otherwise the last directory
			// and file names the handler recorded are appended. The new SAXException does not keep
			// the original as its cause.
			if (!RestoreFilesCmd.isRetryable())
			{
				sActivityDetail = sActivityDetail + " LastXMLDir='" + StringUtil.toDisplayString(this.lastXmlDir) + "'" + " LastXMLFile='" + StringUtil.toDisplayString(this.lastXmlFile) + "'";
			}
			throw new SAXException(sActivityDetail);
		}
	}


	// Getters by meaning; setFields stores the listing's values by position (see setFromItem).

	/**
	 * The backup job the entry's data comes from (yyyy-MM-dd-HH-mm-ss), as listed in DJOB.
	 */
	public String getBackupPath()
	{
		return canonicalPath;
	}

	/**
	 * The entry's original size as listed.
	 */
	public long getBackupSize()
	{
		return size;
	}

	/**
	 * The size of the entry's data: the sum of its counted versions.
	 */
	public long getFileSize()
	{
		return totalSize;
	}

	/**
	 * The job type: "T" for a folder entry.
	 */
	public String getKind()
	{
		return typeName;
	}

	/**
	 * The object type (file, folder, link types).
	 */
	public byte getTypeCode()
	{
		return objectType;
	}

	/**
	 * The target of a link entry.
	 */
	public String getLinkTarget()
	{
		// encryptionKey is filled from FILE_SYSTEM_OBJECT_TARGET_PATH, which is decoded first when
		// ESLTAR is "Y".
		return encryptionKey;
	}

	/**
	 * The modified time as listed (epoch milliseconds or yyyyMMddHHmmssSSS).
	 */
	public String getModifiedTime()
	{
		// directory receives the element's T attribute through the second parameter of setFields.
		return directory;
	}

	/**
	 * The listing carries no relink flag: "".
	 */
	public String getRelinkFlag()
	{
		return "";
	}

	/**
	 * Folder entries are restored in two visits (see RestoreFileSet.restore).
	 */
	public boolean isSpecial()
	{
		return isRoot();
	}

	/**
	 * The entry type as listed (e.g. MAC_FORK_FILE).
	 */
	public String getFileType()
	{
		return fileHash;
	}

	/**
	 * The data length of a fork entry.
	 */
	public long getForkLength()
	{
		return size;
	}

	// The same values under the names the Hyper-V cluster restore (RestoreVmClusterCmd) reads.

	/**
	 * The entry type as listed (VM_TYPE, SERVER_TYPE, a cluster resource type...).
	 */
	public String getType()
	{
		return getOwnerName();
	}

	/**
	 * The name the entry is shown and restored under (its name unless the listing gives another).
	 */
	public String getDisplayName()
	{
		// alias is filled from the CN attribute, or from name when CN is empty.
		return getAlias();
	}

	/**
	 * The record the entry carries (EDN): a cluster group's or resource's serialized settings.
	 */
	public String getData()
	{
		// extraInfo holds the EDN attribute after StringBytes decoding and UTF-8 conversion.
		return getExtraInfo();
	}

	/**
	 * The versions of the entry.
	 */
	public ArrayList getItems()
	{
		return getChildren();
	}

	/**
	 * The file path the entry was backed up from ("" when the listing gives none).
	 */
	public String getFilePath()
	{
		// Reads the same field as getLinkTarget.
		return getEncryptionKey();
	}
}
