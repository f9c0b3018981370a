/*
 * Holds the state and helpers shared by VMs whose data comes either from a config file or from a
 * managed object: the config path, its directory, the connection, the uuid, the display name and a
 * sorted set of VM files. Subclasses fill uuid and displayName in loadParameters and set
 * errorMessage before throwing, so isValid turns false after a failed load. They list disks in
 * loadVmDisks, building each entry through toVmFile. Static helpers parse key = value config files
 * (re-reading when a .encoding key names another charset), XML bookmark files and pipe-separated
 * meta strings, and pull identifiers and disk names out of paths.
 */
package com.ixdaria.exchange;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * Base class of a VM, either remote or local.
 */
public abstract class AbstractVm implements DateFormats{
    /**
     * Keys of config entries that name disk or floppy backing files, such as "scsi0:1.fileName" or
     * "floppy0.fileName"; each pattern must match the whole key.
     */
    protected static final Pattern ideFileNamePattern = Pattern.compile("ide\\d+:\\d+\\.fileName");
    protected static final Pattern scsiFileNamePattern = Pattern.compile("scsi\\d+:\\d+\\.fileName");
    protected static final Pattern sataFileNamePattern = Pattern.compile("sata\\d+:\\d+\\.fileName");
    protected static final Pattern floppyFileNamePattern = Pattern.compile("floppy\\d+\\.fileName");
    /**
     * Matches the mode key of an IDE, SCSI or SATA device, such as "ide1:0.mode".
     */
    protected static final Pattern diskModePattern = Pattern.compile("(scsi|ide|sata)\\d+:\\d+\\.mode");

    /**
     * Keys naming snapshot disk files and snapshot files, as in "snapshot0.disk1.fileName";
     * matching is case-sensitive, so the second pattern needs a lower-case "filename".
     */
    protected static final Pattern snapshotDiskFileNamePattern = Pattern.compile("snapshot\\d+\\.disk\\d+\\.fileName");
    protected static final Pattern snapshotFileNamePattern = Pattern.compile("snapshot\\d+\\.filename");

    /**
     * Suffixes stripped by getDiskSelectionName: a dash and six digits ("-000002"), or a dash, one
     * word character and three digits ("-s001").
     */
    private static final Pattern sixDigitSuffixPattern = Pattern.compile("-\\d{6}");
    private static final Pattern shortSuffixPattern = Pattern.compile("-\\w\\d{3}");
    /**
     * Five dash-separated groups of 8-4-4-4-12 word characters; \w also admits underscores and
     * letters beyond hex.
     */
    private static final Pattern uuidPattern = Pattern.compile("\\w{8}(-\\w{4}){3}-\\w{12}");
    protected SortedSet sortedEntries = new TreeSet();
    /**
     * A collection of <code>VmPath</code> objects.
     */
    protected SortedSet files = new TreeSet();
    /**
     * A unique ID of the VM.
     */
    protected String uuid = null;
    /**
     * The display name of the VM.
     */
    protected String displayName = null;
    /**
     * The managed object reference ID of the VM.
     */
    protected String entityId = null;
    /**
     * The path of the VM configuration file.
     */
    protected String path;
    /**
     * The parent Vmware connection of the VM
     */
    protected VmwareConnection connection;
    /**
     * Config path up to its last separator, set from getDirectory in the constructor.
     */
    protected String directory;
    protected boolean validFlag = true;
    protected boolean lockedFlag = false;
    protected AbstractEventSource options = null;
    /**
     * Set to 1 when the config path is a datastore path starting with "[", otherwise 0; read
     * through isDatastoreFlag.
     */
    protected int datastoreFlag = 0;
    /**
     * Set by loadParameters before it throws; any non-null value makes isValid return false.
     */
    protected String errorMessage = null;

    protected AbstractVm(String path, VmwareConnection connection) {
        this(path, connection, null);
    }

    protected AbstractVm(String path, VmwareConnection connection, AbstractEventSource options) {
        this.path = path;
        // Datastore paths look like "[ds1] web/web.vmx", so a leading bracket is enough to mark
        // them.
        if (path.startsWith("[")) {
            datastoreFlag = 1;
        }
        this.connection = connection;
        // This must follow the connection assignment, because getDirectory asks the connection for
        // the separator.
        this.directory = getDirectory(path);
        this.options = options;
    }

    public String getUuid() {
        // Returns an empty string instead of null until loadParameters sets a uuid, so callers
        // such as toVmFile can concatenate it.
        return uuid != null ? uuid : "";
    }

    /**
     * Example: the display name "a/b\c" becomes "a%2fb%5cc"; with no display name the result is an
     * empty string.
     */
    public String getEscapedName() {
        // Escape the path separators in the display name
        String escapedName = StringUtil.replace(StringUtil.replace(getDisplayName(), "/", "%2f"), "\\", "%5c");
        return escapedName;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : "";
    }

    public String getPath() {
        return path;
    }

    /**
     * The uuid serves as the identifier, so it is empty until the VM is loaded.
     */
    public String getId() {
        return getUuid();
    }

    public VmwareConnection getConnection() {
        return connection;
    }

    public VmwareConnection getFileSystem() {
        return getConnection();
    }

    /**
     * Parses an XML bookmark file into a map of .vmx path to title, using VmxBookmarkHandler. Any
     * failure during parsing is printed and swallowed, so the caller gets whatever entries were
     * collected up to that point. Only opening or closing the stream throws IOException.
     */
    public static Map parseBookmarks(VmwareConnection connection, String path) throws IOException {
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVM.parseRecentList] " + "Start reading config from '" + path + "'");
        }

        Map bookmarks = new HashMap(128);
        InputStream in = new BufferedInputStream(connection.openInputStream(path));

        try {
            // The parser is handed a Reader, so the text is decoded as UTF-8 whatever the XML
            // declaration names.
            Reader rin = new InputStreamReader(in, "UTF-8");

            try {
                InputSource is = new InputSource(rin);
                VmxBookmarkHandler handler = new VmxBookmarkHandler(bookmarks);
                SAXParserFactory factory = SAXParserFactory.newInstance();
                // Do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();

                parser.parse(is, handler);
            } finally {
                rin.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            in.close();
        }

        return bookmarks;
    }

    /**
     * Reads a VMX-style file of key = value lines into a map. Each line is split at its first '=',
     * both sides are trimmed, and one leading and one trailing double quote are removed from the
     * value: 'displayName = "web01"' gives displayName -> web01. Lines without '=' are skipped,
     * and a repeated key keeps its last value.
     */
    public static Map readConfigFile(VmwareConnection connection, String path, String encoding) throws IOException {
        String curEncoding;
        String encodingStr;

        curEncoding = ".encoding";
        Map map = new HashMap(128);
        InputStream in = connection.openInputStream(path);
        BufferedReader reader;

        try {
            // An unsupported encoding name fails here, and the stream is closed before the error
            // is rethrown.
            reader = new BufferedReader(new InputStreamReader(in, encoding));
        } catch (IOException e) {
            in.close();
            throw e;
        }

        try {
            if (debugMode) {
                System.out.println(DateUtil.getTimestamp() + "[GuestVM.loadVmConfigFile] " + "Start reading config from '" + path + "'");
            }

            String sLine;

            while ((sLine = reader.readLine()) != null) {
                if (debugMode) {
                    System.out.println(sLine);
                }

                int index = sLine.indexOf("=");

                if (index == -1) {
                    continue;
                } else {
                    String key = sLine.substring(0, index);
                    String value = sLine.substring(index + 1);

                    map.put(key.trim(), StringUtil.removeSuffix(StringUtil.removePrefix(value.trim(), "\""), "\""));
                }
            }
        } finally {
            reader.close();
        }

        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVM.loadVmConfigFile] " + "End reading config from '" + path + "'");
        }

        // The lookup key keeps its leading dot, exactly as the trimmed key is stored in the map.
        encodingStr = (String) map.get(curEncoding);

        // Re-read the file if it declares another encoding
        if (encodingStr != null && !encoding.equals(encodingStr)) {
            // The second call passes the declared name, so re-reading the same file finds the same
            // value and stops there. Names are compared case-sensitively, so "utf-8" declared
            // while reading as "UTF-8" costs one extra read.
            map = readConfigFile(connection, path, encodingStr);
        }

        return map;
    }

    /**
     * A path counts as absolute if it is a datastore path, starts with '/', or has ':' as its
     * second character, as in "C:\vms".
     */
    public static final boolean isAbsolutePath(String path) {
        return path.startsWith("[") || // for datastore path
                path.startsWith("/") || // for UNIX like path
                (path.charAt(1) == ':'); // for Windows path
    }

    /**
     * Returns the encoding named in a line such as 'encoding = "UTF-8"'. Spaces are removed,
     * giving 'encoding="UTF-8"'; then everything after the first '=' is kept and one quote is
     * dropped from each end, giving UTF-8. Returns null when "encoding=" does not appear.
     */
    public static String extractEncoding(String text) {
        String encodingString;
        String patternEnc;

        // All current empty spaces in text should be removed, example: encoding = UTF-8 should become encoding=UTF-8
        encodingString = StringUtil.replace(text, " ", "");

        // check if text contains encoding string
        patternEnc = "encoding=";
        if (encodingString.contains(patternEnc)) {
            encodingString = encodingString.substring(encodingString.indexOf("=", 0) + 1);
            return StringUtil.removeSuffix(StringUtil.removePrefix(encodingString, "\""), "\"");
        }

        return null;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Check if the VM was loaded without error.
     *
     * @return Return <code>true</code> if no error message is set.
     */
    public boolean isValid() {
        return getErrorMessage() == null;
    }

    /**
     * Returns the disks of the VM.
     *
     * @return The VM disks.
     * @throws IOException
     */
    public Collection getDisks() throws IOException {
        // Delegates on every call, so the disk list is reloaded each time and never cached.
        return loadVmDisks();
    }

    /**
     * Load virtual machine disks.
     *
     * @return List of VM disks.
     */
    public abstract ArrayList loadVmDisks() throws IOException;

    /**
     * Load parameters of the VM.
     */
    public abstract void loadParameters() throws VmException;

    /**
     * Returns the path up to, but not including, its last separator as the connection reports it;
     * a path with no separator is returned whole. Example with '/': "/vms/web/web.vmx" gives
     * "/vms/web".
     */
    protected String getDirectory(String sPath) {
        int i = sPath.lastIndexOf(connection.getSeparator(this));

        if (i == -1) {
            return sPath;
        } else {
            return sPath.substring(0, i);
        }
    }

    /**
     * The name used in the UI node. This is also used in uniquely identified the disks.
     */
    public static String getDiskSelectionName(String sPath) {
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVM.getVMDiskSelectionName] sPath=" + sPath);
        }

        String diskName = sPath;
        int i = sPath.lastIndexOf(".vmdk");

        // Only names containing ".vmdk" are rewritten; any other text is returned unchanged.
        if (i != -1) {
            String subStr = sPath.substring(0, i);

            // A "-delta" suffix is removed, or if there is none a "-flat" suffix, so
            // "disk-flat.vmdk" and "disk.vmdk" map to the same name.
            int offset = subStr.lastIndexOf("-delta");

            if (offset != -1) {
                subStr = subStr.substring(0, offset);
            } else {
                offset = subStr.lastIndexOf("-flat");

                if (offset != -1) {
                    subStr = subStr.substring(0, offset);
                }
            }

            // Dash suffixes are then stripped from the right for as long as they match one of the
            // two suffix patterns. Example: "web-000001-delta.vmdk" becomes "web-000001", then
            // "web", giving "web.vmdk"; "my-vm.vmdk" stops at "-vm" and stays as it is.
            offset = subStr.lastIndexOf("-");

            while (offset != -1) {
                String tmpStr = subStr.substring(offset);
                Matcher m = shortSuffixPattern.matcher(tmpStr);

                if (m.matches()) {
                    subStr = subStr.substring(0, offset);
                } else {
                    m = sixDigitSuffixPattern.matcher(tmpStr);

                    if (m.matches()) {
                        subStr = subStr.substring(0, offset);
                    } else {
                        break;
                    }
                }

                offset = subStr.lastIndexOf("-");
            }

            diskName = subStr + ".vmdk";
        }

        return diskName;
    }

    /**
     * Returns the last segment of a slash-separated path.
     */
    protected String getFileName(String sPath) {
        // Only '/' is treated as a separator here; a path without one is returned whole.
        int i = sPath.lastIndexOf("/");

        if (i == -1) {
            return sPath;
        }

        return sPath.substring(i + 1);
    }

    /**
     * Turns a disk path into a LeafObject that carries the file name, both the OS and datastore
     * forms of the path, the selection name of the original path, and an id made of the VM uuid
     * plus the disk's selection name, such as "uuid/web.vmdk".
     */
    public LeafObject toVmFile(VmPath vmPath) {
        String osPath;
        String datastorePath;
        String origOsPath;
        String origDatastorePath;

        osPath = vmPath.getPath();
        origOsPath = vmPath.getOriginalPath();
        if (debugMode) {
            System.out.println(DateUtil.getTimestamp() + "[GuestVM.getVMFile] sPath=" + osPath);
        }

        // Each path is converted to whichever form it lacks, so both forms are available whichever
        // one VmPath held.
        if (osPath.startsWith("[")) {
            datastorePath = osPath;
            osPath = connection.toOsPath(osPath);
        } else {
            datastorePath = connection.toDatastorePath(osPath);
        }

        if (origOsPath.startsWith("[")) {
            origDatastorePath = origOsPath;
        } else {
            origDatastorePath = connection.toDatastorePath(origOsPath);
        }

        // The shown name is the last '/'-separated segment of the normalized OS path.
        String displayName = getFileName(connection.normalizePath(osPath));
        String diskName = getDiskSelectionName(displayName);
        // The original name is derived from the full datastore path, not only its file name, so it
        // keeps the datastore and directory part.
        String origDiskName = getDiskSelectionName(origDatastorePath);

        return new LeafObject(displayName, osPath, datastorePath, origDiskName, getUuid() + "/" + diskName);
    }

    public static boolean isUuid(String text) {
        Matcher m = uuidPattern.matcher(text);

        return m.matches();
    }

    /**
     * The pattern is compiled on each call from the VM node-name prefix followed by the uuid
     * shape; the prefix goes into the regex unquoted.
     */
    public static boolean isVmIdentifier(String text) {
        Pattern p = Pattern.compile(getVmPrefix() + "\\w{8}(-\\w{4}){3}-\\w{12}");
        Matcher m = p.matcher(text);

        return m.matches();
    }

    public static boolean isTemplateIdentifier(String text) {
        Pattern p = Pattern.compile(getVmTemplatePrefix() + "\\w{8}(-\\w{4}){3}-\\w{12}");
        Matcher m = p.matcher(text);

        return m.matches();
    }

    /**
     * Returns the first '/'-separated segment that is a bare uuid, a VM identifier or a template
     * identifier. Returns the text itself when splitting yields no segments, and an empty string
     * when no segment matches.
     */
    public static String extractIdentifier(String text) {
        String[] parts = StringUtil.split(text, "/");

        if (parts.length == 0) {
            return text;
        }

        for (String part : parts) {
            if (isUuid(part) || isVmIdentifier(part) || isTemplateIdentifier(part)) {
                return part;
            }
        }

        return "";
    }

    private static String getVmPrefix() {
        return NameUtils.buildNodeName(VmNodeType.Vm.toString(), "");
    }

    private static String getVmTemplatePrefix() {
        return NameUtils.buildNodeName(VmNodeType.VmTemplate.toString(), "");
    }

    /**
     * Removes the VM or template prefix from the identifier found by extractIdentifier, leaving
     * the uuid part; null or empty results are returned unchanged.
     */
    public static String extractVmName(String text) {
        String name = extractIdentifier(text);

        if ((name == null) || "".equals(name)) {
            return name;
        }

        String vmPrefix = getVmPrefix();
        String vmTemplatePrefix = getVmTemplatePrefix();

        if (name.startsWith(vmPrefix)) {
            name = StringUtil.removePrefix(name, vmPrefix);
        } else if (name.startsWith(vmTemplatePrefix)) {
            name = StringUtil.removePrefix(name, vmTemplatePrefix);
        }

        return name;
    }

    /**
     * Find the files in the VM directory.
     */
    protected void resetFiles() {
        // The config file always comes first; subclasses add the other VM files after calling
        // this.
        files.clear();
        files.add(new VmPath(path));
    }

    public boolean isDatastoreFlag() {
        return datastoreFlag == 1;
    }

    /**
     * Parses text such as "name=web|os=linux" into a map that keeps insertion order, {name=web,
     * os=linux}. StringTokenizer skips empty tokens, so "a=1||b=2" also parses. Only the first two
     * '='-separated tokens count, so "a=1=2" gives a -> 1. A property with no value, such as "a",
     * raises a checked Exception, which sneakyThrow lets out without a throws clause.
     */
    public static Map parseVmMeta(String text) {
        try {
            Map meta = new LinkedHashMap(10);
            StringTokenizer tokenizer = new StringTokenizer (text, "|");

            while (tokenizer.hasMoreTokens()) {
                String property = tokenizer.nextToken();
                StringTokenizer innerTokenizer = new StringTokenizer (property, "=");

                if (!innerTokenizer.hasMoreTokens()) {
                    throw new Exception("Broken meta of VM (" + text + ")");
                }

                String key = innerTokenizer.nextToken();

                if (!innerTokenizer.hasMoreTokens()) {
                    throw new Exception("Broken meta of VM (" + text + ")");
                }

                String value = innerTokenizer.nextToken();

                meta.put(key, value);
            }

            return meta;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows the given throwable without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }
}
