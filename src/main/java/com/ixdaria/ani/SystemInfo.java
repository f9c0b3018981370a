package com.ixdaria.ani;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Locale;

/**
 * <pre>
 * This is a list of constants that describe details about the environment the current java code is running in.
 *
 * OS related category
 * = = = = = = = = = = =
 * Method: isWindows
 * Description: Determines if the specified OS is windows
 *
 * Method: getNoOfProcessor
 * Description: return an int of the number of processors found on the system.
 * </pre>
 */
public class SystemInfo {
   /*
    * Java version constants.
    */
   /**
    * <P>The newline characters for the system.
    */
   public static final String NEW_LINE = System.getProperty("line.separator");

   /** <P>A string representation of <code>true</code>. */
   public static final String TRUE = "true";

   /** <P>The Java version returned from the <code>System.getProperty()</code> method.</P> */
   public static final String JAVA_VERSION = System.getProperty("java.version");

   /** <P>The Java Vendor returned from the <code>System.getProperty()</code> method. */
   public static final String JAVA_VENDOR = System.getProperty("java.vendor");

   /** <P>This flag is used to determine if the JVM is a Sun version. */
   public static final boolean IS_SUN_JVM = JAVA_VENDOR.startsWith("Sun");

   /** <P>This flag is used to determine if the JVM is an IBM version. */
   public static final boolean IS_IBM_JVM = JAVA_VENDOR.toUpperCase().startsWith("IBM");

   /** <P>This flag is used to determine if the JVM is a 1.1.x version. */
   public static final boolean IS_JVM_11 = JAVA_VERSION.startsWith("1.1");

   /** <P>This flag is used to determine if the JVM is a 1.2.x version. */
   public static final boolean IS_JVM_12 = JAVA_VERSION.startsWith("1.2");

   /** <P>This flag is used to determine if the JVM is a 1.3.x version. */
   public static final boolean IS_JVM_13 = JAVA_VERSION.startsWith("1.3");

   /** <P>This flag is used to determine if the JVM is a 1.4.x version. */
   public static final boolean IS_JVM_14 = JAVA_VERSION.startsWith("1.4");

   /** <P>This flag is used to determine if the JVM is a 1.5.x version. */
   public static final boolean IS_JVM_15 = JAVA_VERSION.startsWith("1.5");

   /** <P>This flag is used to determine if the JVM is a 1.6.x version. */
   public static final boolean IS_JVM_16 = JAVA_VERSION.startsWith("1.6");

   /*
    * User constants.
    */

   /** <P>System user name.</P> */
   public static final String USER_NAME = System.getProperty("user.name");

   /*
    * CPU/architecture constants.
    */

   /** <P>The name of the OS architecture. */
   public static final String OS_ARCH = System.getProperty("os.arch");

   /** <P>The list of available ISA values. */
   public static final String SUN_CPU_ISALIST = System.getProperty("sun.cpu.isalist");

   /** <P>This flag is used to determine if the OS is i386. */
   public static final boolean IS_OS_ARCH_I386 = OS_ARCH.equals("i386");

   /** <P>This flag is used to determine if the OS is amd64. */
   public static final boolean IS_OS_ARCH_AMD64 = OS_ARCH.equals("amd64");

   /** <P>This flag is used to determine if the OS is x86_64. */
   public static final boolean IS_OS_ARCH_X86_64 = OS_ARCH.equals("x86_64");

   /** <P>This flag is used to determine if the OS is x86. */
   public static final boolean IS_OS_ARCH_X86 = OS_ARCH.endsWith("86");

   /** <P>This flag is used to determine if the OS is x64. */
   public static final boolean IS_OS_ARCH_X64 = IS_OS_ARCH_AMD64 || IS_OS_ARCH_X86_64;

   /** <P>This flag is used to determine if the OS is ppc. */
   public static final boolean IS_OS_ARCH_PPC = OS_ARCH.equals("ppc");

   /** <P>This flag is used to determine if the OS is ppc64. */
   public static final boolean IS_OS_ARCH_PPC64 = OS_ARCH.equals("ppc64");

   /** <P>This flag is used to determine if the OS is ia64. */
   public static final boolean IS_OS_ARCH_IA64 = OS_ARCH.toLowerCase().startsWith("ia64");

   /** <P>This flag is used to determine if the OS is arm. */
   public static final boolean IS_OS_ARCH_ARM = OS_ARCH.startsWith("arm");

   /** <P>This flag is used to determine if the OS is operating with SPARC architecture. */
   public static final boolean IS_OS_ARCH_SPARC = OS_ARCH.startsWith("sparc");

   /** <P>This flag is used to determine if the OS is operating with SPARCV9 architecture. */
   public static final boolean IS_OS_ARCH_SPARCV9 = OS_ARCH.startsWith("sparcv9") || (SUN_CPU_ISALIST != null && SUN_CPU_ISALIST.indexOf("sparcv9") != -1);

   /** <P>This flag is used to determine if the JVM is 64-bit. */
   public static final boolean IS_64BIT_JVM = IS_OS_ARCH_AMD64 || IS_OS_ARCH_SPARCV9 || IS_OS_ARCH_X86_64 || IS_OS_ARCH_PPC64 || IS_OS_ARCH_IA64;

   /** <P>Path of the user's home directory</P>. */
   public static final String USER_HOME = System.getProperty("user.home");

   /** <P>Path of the user's current working directory</P>. */
   public static final String USER_WORKING_DIR = System.getProperty("user.dir");

   /*
    * OS constants.
    */

   /** <P>The name of the Operation System.</P> */
   public static final String OS_NAME = System.getProperty("os.name");

   /** <P>The version of the Operation System.</P> */
   public static final String OS_VERSION = System.getProperty("os.version");

   /** <P>This flag is used to determine if the OS is Windows.</P> */
   public static final boolean IS_WINDOWS = isWindows(OS_NAME);

   /** <P>This flag is used to determine if the java is running as an applet, based on the "*.applet" system properties. */
   public static final boolean IS_APPLET = TRUE.equals(System.getProperty("java.vendor.applet")) || TRUE.equals(System.getProperty("java.version.applet")) || TRUE.equals(System.getProperty("os.version.applet"))
         || TRUE.equals(System.getProperty("os.name.applet")) || TRUE.equals(System.getProperty("java.version.applet")) || TRUE.equals(System.getProperty("os.arch.applet"));

   /** <P>This flag is used to determine if the OS is Windows95. */
   public static final boolean IS_WIN95 = IS_WINDOWS && OS_NAME.indexOf("95") != -1;

   /** <P>This flag is used to determine if the OS is Windows98. */
   public static final boolean IS_WIN98 = IS_WINDOWS && OS_NAME.indexOf("98") != -1;

   /** <P>This flag is used to determine if the OS is WindowsMe. */
   public static final boolean IS_WINME = IS_WINDOWS && OS_NAME.indexOf("Me") != -1;

   /** <P>This flag is used to determine if the OS is 9xMe. */
   public static final boolean IS_WIN9XME = IS_WIN95 || IS_WIN98 || IS_WINME;

   /** <P>This flag is used to determine if the OS is WindowsNT. */
   public static final boolean IS_WINNT = IS_WINDOWS && OS_NAME.indexOf("NT") != -1 && !OS_VERSION.startsWith("6");

   /** <P>This flag is used to determine if the OS is Windows2000. */
   public static final boolean IS_WIN2000 = IS_WINDOWS && OS_NAME.indexOf("2000") != -1;

   /** <P>This flag is used to determine if the OS is WindowsXP. */
   public static final boolean IS_WINXP = IS_WINDOWS && OS_NAME.indexOf("XP") != -1;

   /** <P>This flag is used to determine if the OS is Windows2003. */
   public static final boolean IS_WIN2003 = IS_WINDOWS && OS_NAME.indexOf("2003") != -1;

   /** <P>This flag is used to determine if the OS is Windows2008. */
   public static final boolean IS_WIN2008 = IS_WINDOWS && OS_NAME.indexOf("2008") != -1;

   /** <P>This flag is used to determine if the OS is WindowsVista. */
   public static final boolean IS_WINVISTA = IS_WINDOWS && OS_NAME.indexOf("Vista") != -1;

   /**
    * Holds the same value as OS_NAME. It is used as the Windows form of OS_FULL_NAME.
    */
   public static final String WINDOWS_NAME = OS_NAME;

   /** <P>This flag is used to determine if the OS is Windows but not 95, 98 or Me. */
   public static final boolean IS_WIN_NT_2K_XP = IS_WINDOWS && !IS_WIN9XME;

   /** <P>This flag is used to determine if the OS is Windows NTFS5 and supported OS. */
   public static final boolean IS_NTFS5_OS = IS_WINDOWS && !IS_WIN9XME && !IS_WINNT;

   /** <P>This flag is used to determine if the OS is support VSS Snapshot function. */
   public static final boolean IS_VSS_OS = IS_WINDOWS && !IS_WIN9XME && !IS_WINNT && !IS_WIN2000;

   /** <P>The AWT headless property for the JVM */
   public static final String JAVA_AWT_HEADLESS = System.getProperty("java.awt.headless");

   /** <P>The AWT headless flag used to determine if the java awt is running on headless mode. */
   public static final boolean IS_AWT_HEADLESS = (JAVA_AWT_HEADLESS != null && JAVA_AWT_HEADLESS.toLowerCase(Locale.US).equals("true"));

   /** The Mac OS flag used to determine if the OS is Mac OS. */
   public static final boolean IS_MAC = isMac(OS_NAME);

   /** <P>This flag is used to determine if the OS is Mac OS 10.2. */
   public static final boolean IS_MAC_10_2 = IS_MAC && OS_VERSION.startsWith("10.2");

   /** <P>This flag is used to determine if the OS is Mac OS 10.3. */
   public static final boolean IS_MAC_10_3 = IS_MAC && OS_VERSION.startsWith("10.3");

   /** <P>This flag is used to determine if the OS is Mac OS 10.4. */
   public static final boolean IS_MAC_10_4 = IS_MAC && OS_VERSION.startsWith("10.4");

   /** <P>This flag is used to determine if the OS is Mac OS 10.5. */
   public static final boolean IS_MAC_10_5 = IS_MAC && OS_VERSION.startsWith("10.5");

   /** <P>This flag is used to determine if it is Mac OS 10.3 or later. */
   public static final boolean IS_MAC_SUPPORTED_EDITION = IS_MAC && com.ixdaria.exchange.VersionUtil.compareVersions(OS_VERSION, "10.3");

   /**
    * These flags are computed once at class load from os.name. The matching is by case-sensitive
    * prefix, and a missing property gives false.
    */
   public static final boolean IS_NETWARE = isNetware(OS_NAME);

   public static final boolean IS_FREEBSD = isFreeBSD(OS_NAME);

   public static final boolean IS_OPENBSD = isOpenBSD(OS_NAME);

   public static final boolean IS_NETBSD = isNetBSD(OS_NAME);

   public static final boolean IS_LINUX = isLinux(OS_NAME);

   public static final boolean IS_SOLARIS = isSolaris(OS_NAME);

   public static final boolean IS_SUN_OS = isSunOS(OS_NAME);

   public static final boolean IS_AIX = isAIX(OS_NAME);

   public static final boolean IS_HPUX = isHPUX(OS_NAME);

   public static final boolean IS_SCO = isSCO(OS_NAME);

   public static final boolean IS_UNIXWARE = isUnixware(OS_NAME);

   /**
    * IS_UNIX does not cover Linux or the BSDs. Use IS_LINUX_RELATED for the wider set.
    */
   public static final boolean IS_UNIX = isUnix(OS_NAME);

   public static final boolean IS_LINUX_RELATED = isLinuxRelated(OS_NAME);

   /**
    * <P>This flag is used distinguish between Windows and other OS.</P>
    * 
    * @param osName OS system name string
    * @return true if os name is Windows, false if os name is not Windows or osName is null
    */
   public static boolean isWindows(String osName) {
      // os.name can be absent, and null is answered false rather than throwing. The match is a
      // case-sensitive prefix.
      if (osName == null) {
         return false;
      }

      return osName.startsWith("Windows");
   }

   /**
    * <P>This flag is used distinguish between Mac OS and other OS.</P>
    * 
    * @param osName OS system name string
    * @return true if os name is Mac OS, false if os name is not Mac OS or osName is null
    */
   public static boolean isMac(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("Mac");
   }

   /**
    * Returns false for null, otherwise checks for a case-sensitive name prefix, like the other is*
    * checks below.
    */
   public static boolean isNetware(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("NetWare");
   }

   public static boolean isLinux(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("Linux");
   }

   public static boolean isFreeBSD(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("FreeBSD");
   }

   public static boolean isOpenBSD(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("OpenBSD");
   }

   public static boolean isNetBSD(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("NetBSD");
   }

   public static boolean isSolaris(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("Solaris");
   }

   public static boolean isSunOS(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("SunOS");
   }

   public static boolean isAIX(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("AIX");
   }

   public static boolean isHPUX(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("HP-UX");
   }

   public static boolean isUnixware(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("UNIX_SV");
   }

   public static boolean isSCO(String osName) {
      if (osName == null) {
         return false;
      }

      return osName.startsWith("OpenServer");
   }

   /**
    * Returns true for names starting with "Unix" and for Solaris, SunOS, AIX, HP-UX, UnixWare and
    * OpenServer. Returns false for Linux and the BSDs.
    */
   public static boolean isUnix(String osName) {
      if (osName == null) {
         return false;
      }

      if (osName.startsWith("Unix")) {
         return true;
      }

      if (isSolaris(osName)) {
         return true;
      }

      if (isSunOS(osName)) {
         return true;
      }

      if (isAIX(osName)) {
         return true;
      }

      if (isHPUX(osName)) {
         return true;
      }

      if (isUnixware(osName)) {
         return true;
      }

      if (isSCO(osName)) {
         return true;
      }

      return false;
   }

   /**
    * This is the union of Linux, isUnix and Free/Open/NetBSD. Each check returns false for null,
    * so null gives false.
    */
   public static boolean isLinuxRelated(String osName) {
      if (isLinux(osName) || isUnix(osName) || isFreeBSD(osName) || isOpenBSD(osName) || isNetBSD(osName)) {
         return true;
      }

      return false;
   }

   private static String cachedLocalhostName = null;

   private static String cachedLocalhostIp = null;

   /**
    * Synchronized on the class, so the cache check and fill happen once even with concurrent
    * callers. A null cache means "not computed yet". Once set, the value is never refreshed.
    */
   public static final synchronized String getLocalhostName() {
      if (cachedLocalhostName != null) {
         // A cached fallback is returned here too; a failed first lookup is never retried.
         return cachedLocalhostName;
      }

      // On Mac OS X, ask scutil for the local host name first
      if (IS_MAC) {
         // A name from scutil is cached and returned directly, skipping the address lookup.
         try {
            String cmd[] = new String[] { "scutil", "--get", "LocalHostName" };
            // stderr is not read, and the process is destroyed once stdout has been read. Only the
            // first line of stdout is used.
            Process p = Runtime.getRuntime().exec(cmd);

            // Uses the platform default charset to decode the command output.
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            try {
               String name = null;
               // A null or empty first line falls through to the InetAddress lookup below. The
               // process's exit status is not checked.
               if (((name = in.readLine()) != null) && (!"".equals(name))) {
                  cachedLocalhostName = name;
                  return cachedLocalhostName;
               }
            }
            finally {
               // The reader is closed even when a name is returned from inside the try.
               try {
                  in.close();
               }
               finally {
                  p.destroy();
               }
            }
         }
         catch (IOException e) {
            System.out.println("[SystemInfo.getLocalhostName] Unable to obtain host name from 'hostname' on Mac OS X");
            e.printStackTrace();
         }
      }

      InetAddress addr;
      // The fallback is stored in the cache before the lookup, so if resolution fails, "localhost"
      // is cached and returned by every later call. LOCALHOST is a compile-time constant, so
      // declaring it further down does not matter.
      cachedLocalhostName = LOCALHOST;
      try {
         addr = InetAddress.getLocalHost();

         // The local host name is resolved again to get all of its addresses, not just the one
         // getLocalHost returned.
         InetAddress[] arrAddr = InetAddress.getAllByName(addr.getHostName());
         // The null check guards the loop, but an empty array simply leaves the fallback name in
         // place.
         for (int i = 0; (arrAddr != null) && (i < arrAddr.length); i++) {
            String name = arrAddr[i].getHostName();
            String ip = arrAddr[i].getHostAddress();

            if ((!LOCALHOST.equals(name)) && (!LOCALHOST_LOCALDOMAIN.equals(name))) {
               cachedLocalhostName = name;

               if (!LOOPBACKUP_IP_ADDRESS.equals(ip)) {
                  break;
               }
            }
         }
      }
      catch (UnknownHostException e) {
         // The exception is only printed, and the cached fallback name is returned.
         e.printStackTrace();
      }

      return cachedLocalhostName;
   }
   /**
    * Same caching rule as getLocalhostName: class lock, null means "not computed", and the first
    * result is kept for good.
    */
   public static final synchronized String getLocalhostIP() {
      if (cachedLocalhostIp != null) {
         // A cached loopback fallback is returned without retrying the lookup.
         return cachedLocalhostIp;
      }

      InetAddress addr;
      cachedLocalhostIp = LOOPBACKUP_IP_ADDRESS;
      try {
         addr = InetAddress.getLocalHost();

         InetAddress[] arrAddr = InetAddress.getAllByName(addr.getHostName());
         for (int i = 0; (arrAddr != null) && (i < arrAddr.length); i++) {
            String ip = arrAddr[i].getHostAddress();
            if (!LOOPBACKUP_IP_ADDRESS.equals(ip)) {
               cachedLocalhostIp = ip;
               break;
            }
         }
      }
      catch (UnknownHostException e) {
         e.printStackTrace();
      }

      return cachedLocalhostIp;
   }

   /**
    * <P>The typical IPv4 address of the loopback interface (lo).</P>
    */
   public static final String LOOPBACKUP_IP_ADDRESS = "127.0.0.1";

   /**
    * <P>The Localhost name</P>
    */
   public static final String LOCALHOST = "localhost";

   /** <P>The Localhost name which suffixes by ".localdomain"</P> */
   public static final String LOCALHOST_LOCALDOMAIN = "localhost.localdomain";

   /**
    * System property names read once at class load. Changing them later at run time has no effect
    * on the flags.
    */
   public static final String FULL_DEBUG_PROPERTY = "com.ixdaria.debug";

   public static final String AFC_DEBUG_PROPERTY = "com.ixdaria.afc.debug";

   /**
    * This is compared ignoring case, unlike TRUE, which IS_APPLET compares exactly.
    */
   public static final String DEBUG_TRUE = "true";

   /**
    * equalsIgnoreCase returns false for null, so an unset property means no debugging. Any casing
    * of "true" enables it.
    */
   public static final boolean FULL_DEBUG = DEBUG_TRUE.equalsIgnoreCase(System.getProperty(FULL_DEBUG_PROPERTY));

   /**
    * This parses as (FULL_DEBUG && property unset) ? true : property equals "true". So AFC
    * debugging follows FULL_DEBUG only while its own property is unset. For example,
    * -Dcom.ixdaria.debug=true with -Dcom.ixdaria.afc.debug=false gives false.
    */
   public static final boolean AFC_DEBUG = FULL_DEBUG && System.getProperty(AFC_DEBUG_PROPERTY) == null ? true : DEBUG_TRUE.equalsIgnoreCase(System.getProperty(AFC_DEBUG_PROPERTY));

   /**
    * On Windows the version is left out. Elsewhere it is appended after a space, for example
    * "Linux 5.4.0".
    */
   public static final String OS_FULL_NAME = IS_WINDOWS ? WINDOWS_NAME : OS_NAME + " " + OS_VERSION;

   /**
    * Holds the same value as NEW_LINE.
    */
   public static final String LINE_SEPARATOR = System.getProperty("line.separator");

   /**
    * This method returns the native library name for the current OS and CPU architecture.
    * 
    * @param name The base name of the native library
    * @return The base name with the OS and architecture suffixes appended
    * @throws SecurityException If the OS or CPU architecture is not supported
    */
   public static final String getNativeLibName(String name) throws SecurityException {
      // The result is the base name, then an OS tag, then a CPU tag. For example, "foo" on Linux
      // amd64 gives "fooLinX64". Unsupported combinations throw SecurityException and never return
      // a partial name.
      String libName;

      // Get the OS name
      if (IS_WINDOWS) {
         libName = name + "Win";
      }
      else if (IS_LINUX) {
         libName = name + "Lin";
      }
      else if (IS_MAC) {
         libName = name + "Mac";
      }
      else if (IS_FREEBSD) {
         libName = name + "Fbd";
      }
      else if (IS_OPENBSD) {
         libName = name + "Obd";
      }
      else if (IS_SUN_OS) {
         libName = name + "Sos";
      }
      else if (IS_HPUX) {
         libName = name + "Hpx";
      }
      else {
         // The message includes both os.name and os.arch so unsupported platforms can be
         // identified from logs.
         throw new SecurityException("[SystemInfo.getNixNativeLibName] Unable to find a supported operating system (os.name='" + OS_NAME + "' os.arch='" + OS_ARCH + "')");
      }

      // Get the OS architecture
      if (IS_MAC) {
         libName += "All";
      }
      else if (IS_OS_ARCH_PPC) {
         libName += "Ppc";
      }
      else if (IS_OS_ARCH_PPC64) {
         libName += "Ppc64";
      }
      else if (IS_OS_ARCH_IA64) {
         libName += "I64";
      }
      else if (IS_OS_ARCH_X64) {
         libName += "X64";
      }
      else if (IS_OS_ARCH_X86) {
         libName += "X86";
      }
      else if (IS_OS_ARCH_ARM) {
         libName += "Arm";
      }
      else if (IS_OS_ARCH_SPARCV9) {
         libName += "Sp9";
      }
      else if (IS_OS_ARCH_SPARC) {
         libName += "Spc";
      }
      else {
         // Reached only after an OS tag was chosen, which means the architecture alone was
         // unrecognised.
         throw new SecurityException("[SystemInfo.getNixNativeLibName] Unable to find a supported CPU architecture (os.name='" + OS_NAME + "' os.arch='" + OS_ARCH + "')");
      }

      // The name carries no prefix or file extension; the caller supplies those if needed.
      return libName;
   }

   /**
    * Prints every system property to stdout, which is useful for checking what the flags above
    * were derived from.
    */
   public static void main(String[] args) {
      try {
         System.getProperties().list(System.out);
         System.out.println("");
      }
      catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * This method return an int of the number of processors found on the system.
    * 
    * @return the number of processors found on the system
    */
   public static int getNoOfProcessor() {
      // This reads the current value on every call. The JVM may report a different count later in
      // the run, and never less than one.
      Runtime runtime = Runtime.getRuntime();
      // This is the count of processors available to the JVM, not necessarily the physical count.
      return runtime.availableProcessors();
   }

   /**
    * Adds the settings of a properties file (name=value lines) to props; a file that cannot be
    * read adds nothing.
    */
   public static void loadProperties(java.util.Properties props, java.io.File f) {
      try {
         java.io.InputStream in = new java.io.FileInputStream(f);
         try {
            props.load(in);
         } finally {
            in.close();
         }
      } catch (IOException e) {
         System.err.println("[SystemInfo.loadProperties] Cannot read " + f + ": " + e);
      }
   }
}
