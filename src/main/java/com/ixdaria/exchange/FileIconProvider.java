/*
 * Looks up icons and display names for files and drives, trying a native bridge from AppFonts
 * first, then the JFileChooser's system icon, then one of the bundled classpath icons. When no
 * real file is available, it creates empty placeholder files in a temp directory under user.home
 * and reads the icon of a placeholder with the same extension. The chooser, file system view, temp
 * directory, default icon and blank icon are static fields filled on first use and reused
 * afterwards. It also filters file lists by type or drive type, reports sizes, and tells whether a
 * file is a link.
 */
package com.ixdaria.exchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;

public class FileIconProvider {
   /**
    * Loaded once when the class initializes and used as fallbacks when neither the native bridge
    * nor the chooser yields an icon.
    */
   public static final Icon computerIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_computer.png"));
   public static final Icon fileIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_file.png"));
   public static final Icon dirIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_dir.gif"));
   public static final Icon openDirIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_dir-open.png"));
   public static final Icon netDirIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_netdir.png"));
   public static final Icon rootIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_root.png"));
   public static final Icon serverIcon = new ImageIcon(FileIconProvider.class.getResource("/images/fs16_server.png"));
   private static JFileChooser chooser = null;
   private static FileSystemView fileSystemView = null;
   private static Icon defaultIcon = null;
   private static Icon blankIcon = null;
   /**
    * Makes getTempDir try the default location only once; if that directory could not be created,
    * tempDir stays null and later calls return null without retrying.
    */
   private static boolean tempDirChecked = false;
   private static File tempDir = null;

   /**
    * Creates an empty placeholder that is removed at JVM exit; errors are ignored, so the later
    * icon lookup finds no file and the caller falls back to a bundled icon.
    */
   private static void ensureFileExists(File file) {
      try {
         if (file != null && !file.exists()) {
            file.createNewFile();
            file.deleteOnExit();
         }
      } catch (Exception e) {
      }
   }

   private static JFileChooser getChooser() {
      if (chooser == null) {
         chooser = new JFileChooser();
      }

      return chooser;
   }

   public static FileSystemView getFileSystemView() {
      if (fileSystemView == null) {
         fileSystemView = FileSystemView.getFileSystemView();
      }

      return fileSystemView;
   }

   /**
    * Drops everything up to the last '/' and then the last '\\', and returns what follows the last
    * '.'. For example, "C:\\docs\\report.txt" becomes "report.txt" and then "txt", while ".bashrc"
    * and "file." both yield "".
    */
   private static String getExtension(String path) {
      if (path != null && !"".equals(path)) {
         String ext = substringAfterLast(path, "/");
         if (!"".equals(ext)) {
            path = ext;
         }

         ext = substringAfterLast(path, "\\");
         if (!"".equals(ext)) {
            path = ext;
         }

         ext = substringAfterLast(path, ".");
         // The length check rejects names that are only a dot and an extension: for ".bashrc" the
         // extension has 6 characters and the name has 7, which is not more than 6 + 1.
         return !"".equals(ext) && path.length() > ext.length() + 1 ? ext : "";
      } else {
         return "";
      }
   }

   public static File getTempDir() {
      if (tempDir != null) {
         return tempDir;
      } else {
         if (!tempDirChecked) {
            File dir = new File(System.getProperty("user.home"), ".temp");
            setTempDir(dir);
            tempDirChecked = true;
         }

         return tempDir;
      }
   }

   /**
    * Stores the directory only if it already exists or mkdirs succeeds; otherwise the previous
    * value is kept. A null argument throws inside the try and is ignored.
    */
   public static void setTempDir(File tempDir) {
      try {
         if (!tempDir.exists() && !tempDir.mkdirs()) {
            return;
         }
      } catch (Exception e) {
         return;
      }

      FileIconProvider.tempDir = tempDir;
   }

   /**
    * Returns "" when the delimiter is missing or ends the string, and the whole string when the
    * delimiter is empty: ("a/b", "/") gives "b" and ("a/", "/") gives "".
    */
   private static String substringAfterLast(String str, String delimiter) {
      if (str != null && !"".equals(str)) {
         if (delimiter != null && !"".equals(delimiter)) {
            int pos = str.lastIndexOf(delimiter);
            if (pos == -1) {
               return "";
            } else {
               pos += delimiter.length();
               return pos >= str.length() ? "" : str.substring(pos);
            }
         } else {
            return str;
         }
      } else {
         return "";
      }
   }

   /**
    * Uses the system icon of the temp directory as the generic folder icon, or dirIcon when none
    * is found; either result is cached for later calls.
    */
   private static Icon getDefaultFileIcon() {
      if (defaultIcon != null) {
         return defaultIcon;
      } else {
         File dir = getTempDir();
         if (dir != null) {
            defaultIcon = getFileIcon(dir);
         }

         if (defaultIcon == null) {
            defaultIcon = dirIcon;
         }

         return defaultIcon;
      }
   }

   /**
    * Decodes the image bytes that the native bridge returns for the path; any exception thrown
    * while decoding gives null, so callers fall back to the chooser icon.
    */
   private static Icon loadImageIcon(File file) {
      NativeBridge nativeBridge = AppFonts.getNativeBridge();
      if (nativeBridge != null) {
         byte[] iconData = nativeBridge.getIconData(file.getPath());

         try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(iconData));
            return new ImageIcon(image);
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Returns null for a null or missing file. The native icon is only tried when the bridge
    * reports that one exists, and any Throwable, including one from the chooser, gives null.
    */
   private static Icon getFileIcon(File file) {
      try {
         if (file == null || !file.exists()) {
            return null;
         } else {
            NativeBridge nativeBridge = AppFonts.getNativeBridge();
            if (nativeBridge != null && nativeBridge.hasIcon(file.getPath())) {
               Icon icon = loadImageIcon(file);
               if (icon != null) {
                  return icon;
               }
            }

            return getChooser().getIcon(file);
         }
      } catch (Throwable e) {
         return null;
      }
   }

   private static Icon getIconForPath(String path) {
      if (path != null && !"".equals(path)) {
         File file = new File(path);
         return getFileIcon(file);
      } else {
         return null;
      }
   }

   /**
    * Derives the icon for a file with no extension from a placeholder named "a" in the temp
    * directory, falling back to fileIcon.
    */
   private static Icon getBlankIcon() {
      if (blankIcon != null) {
         return blankIcon;
      } else {
         File dir = getTempDir();
         if (dir != null) {
            File file = new File(dir, "a");
            ensureFileExists(file);
            blankIcon = getFileIcon(file);
         }

         if (blankIcon == null) {
            blankIcon = fileIcon;
         }

         return blankIcon;
      }
   }

   private static Icon getIconOrDefault(File file, Icon defaultIcon) {
      Icon icon = getFileIcon(file);
      return icon != null ? icon : defaultIcon;
   }

   /**
    * An empty or null path returns null rather than the given default.
    */
   private static Icon getIconOrDefault(String path, Icon defaultIcon) {
      if (path != null && !"".equals(path)) {
         File file = new File(path);
         return getIconOrDefault(file, defaultIcon);
      } else {
         return null;
      }
   }

   /**
    * For "/music/song.mp3" this creates the temp file "a.mp3" so that the system supplies the icon
    * for .mp3 files. A missing extension or temp directory gives the blank icon.
    */
   private static Icon getIconForExtension(String path) {
      File dir = getTempDir();
      if (dir != null && path != null && !"".equals(path)) {
         String ext = getExtension(path);
         if (ext != null && !"".equals(ext)) {
            Icon icon = null;
            // Creates a placeholder file with the same extension to obtain its system icon.
            File file = new File(dir, "a." + ext);
            ensureFileExists(file);
            icon = getFileIcon(file);
            return icon == null ? getBlankIcon() : icon;
         } else {
            return getBlankIcon();
         }
      } else {
         return getBlankIcon();
      }
   }

   public static Icon getPathIconOrDefault(String path) {
      Icon icon = getIconForPath(path);
      return icon != null ? icon : getDefaultFileIcon();
   }

   /**
    * Unlike getPathIconOrDefault, a path that does not exist still gets an icon guessed from its
    * extension.
    */
   public static Icon getPathOrExtensionIcon(String path) {
      Icon icon = getIconForPath(path);
      if (icon != null) {
         return icon;
      } else {
         return getIconForExtension(path);
      }
   }

   /**
    * Resolution order: the file's own icon, then the folder icon for directories, then an icon
    * based on the extension.
    */
   public static Icon getFileTypeIcon(File file) {
      if (file == null) {
         return getBlankIcon();
      } else {
         Icon icon = getFileIcon(file);
         if (icon != null) {
            return icon;
         } else {
            if (file.isDirectory()) {
               icon = getDefaultFileIcon();
            } else {
               icon = getIconForExtension(file.getPath());
            }

            return icon;
         }
      }
   }

   public static long getFileSize(File file) {
      return file == null ? 0L : FileUtil.getSize(file);
   }

   /**
    * The bare roots "\\\\" and "/" are returned as they are. Paths with the "\\\\?\\" prefix are
    * named by the native bridge when one is present, and any other failure gives "".
    */
   public static String getDisplayName(File file) {
      if (file == null) {
         return "";
      } else {
         String path = file.getPath();
         if (!"\\\\".equals(path) && !"/".equals(path)) {
            if (path != null && path.startsWith("\\\\?\\")) {
               NativeBridge nativeBridge = AppFonts.getNativeBridge();
               if (nativeBridge != null) {
                  return nativeBridge.getDisplayName(path);
               }
            }

            try {
               return getChooser().getName(file);
            } catch (Throwable e) {
               return "";
            }
         } else {
            return path;
         }
      }
   }

   public static Icon getNetworkIcon(String path) {
      return getIconOrDefault(path, netDirIcon);
   }

   public static Icon getRootIcon(File path) {
      return getIconOrDefault(path, rootIcon);
   }

   public static Icon getDriveIcon(File path) {
      return getRootIcon(path);
   }

   public static Icon getRootIcon(String path) {
      return getIconOrDefault(path, rootIcon);
   }

   public static File[] filterFiles(File[] files) {
      return filterFiles(files, false);
   }

   /**
    * Without a native bridge, each file is kept only if the chooser gives it the same type
    * description as "C:\\". If that reference path is missing or has no description, the input is
    * returned unchanged. With a bridge, files with drive type code 3 are kept, and so are files
    * with code 1 when allowDirs is set.
    */
   public static File[] filterFiles(File[] files, boolean allowDirs) {
      JFileChooser chooser = getChooser();
      if (chooser != null && files != null && files.length > 0) {
         NativeBridge nativeBridge = AppFonts.getNativeBridge();
         File f = new File("C:\\");
         String typeDesc = "";
         if (nativeBridge == null) {
            try {
               if (!f.exists()) {
                  return files;
               }
            } catch (Throwable e) {
               return files;
            }

            typeDesc = chooser.getTypeDescription(f);
            if (typeDesc == null || "".equals(typeDesc)) {
               return files;
            }
         }

         ArrayList<File> list = new ArrayList();

         for(int i = 0; i < files.length; ++i) {
            if (nativeBridge == null) {
               if (typeDesc.equals(chooser.getTypeDescription(files[i]))) {
                  list.add(files[i]);
               }
            } else {
               int driveType = nativeBridge.getDriveType(files[i].getPath());
               if (driveType == 3 || allowDirs && driveType == 1) {
                  list.add(files[i]);
               }
            }
         }

         // Callers get null, not an empty array, both when nothing matches and when the input is
         // null or empty.
         if (list.size() <= 0) {
            return null;
         } else {
            File[] filteredFiles = new File[list.size()];

            for(int i = 0; i < filteredFiles.length; ++i) {
               filteredFiles[i] = list.get(i);
            }

            return filteredFiles;
         }
      } else {
         return null;
      }
   }

   public static boolean isSystemFile(File file) {
      return file != null && FileUtil.isLink(file);
   }

   /**
    * When AppConfig.checkLinkTarget is off, every link counts. Otherwise a link counts only if its
    * native canonical path differs from its path, and a failed lookup gives false.
    */
   public static boolean isSymbolicLink(File file) {
      if (!isSystemFile(file)) {
         return false;
      } else if (!AppConfig.checkLinkTarget) {
         return true;
      } else {
         AbstractFileEntry entry;
         try {
            entry = FileUtil.getFileEntry(file.getPath(), false);
         } catch (java.io.IOException e) {
            return false;
         }
         String path = entry.getPath();
         String canonPath = entry.getCanonicalPath();
         if (AppConfig.debug) {
            System.out.println("[SystemFile.isSupportedLink(File)] Path: " + path + "; Canonical Path (Native): " + canonPath);
         }

         return canonPath != null && !canonPath.equals(path);
      }
   }
}
