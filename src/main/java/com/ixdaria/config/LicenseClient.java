package com.ixdaria.config;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;

public abstract class LicenseClient
{
   private static final String customLicHost = System.getProperty("com.ixdaria.obs.core.util.CustomLicHost");

  /**
   * Host name of the license server.
   */

   public static final String licenseHost = customLicHost != null && customLicHost.length() > 0 ? customLicHost : "license-server.example";

   /**

    * Operating system name.
    */
   private static final String osName = UrlEncoder.encode(Platform.OS_NAME);

   /**
    * LAN IP.
    */
   private static final String localIp = UrlEncoder.encode(findLocalIp());

   /**
    * Sends a LicenseRequest and returns the host server's response.
    *
    * @param request A LicenseRequest instance.
    * @return License server response.
    */
   public abstract InputStream send(LicenseRequest request) throws IOException;


   /**
    * Factory method for constructing a client with the matching transport implementation.
    *
    * @param useProxy         Use proxy or not
    * @param protocol         Use HTTP or HTTPS protocol to connect
    * @param licServerName    License server host name
    * @param licServerPort    License server port
    * @param proxyServerName  Proxy server name
    * @param proxyServerPort  Proxy server port
    * @return A client with a transport implementation that reflects the specified settings.
    */
   public static LicenseClient create(boolean useProxy, String protocol,
                                      String licServerName, String licServerPort, String proxyServerName, String proxyServerPort)
   {
      if (!useProxy)
      {
         return new DumpingLicenseClient();
      }

      if ("HTTP".equals(protocol))
      {
          return new HttpLicenseClient(licServerName, licServerPort, proxyServerName, proxyServerPort);
      }

      return new HttpsLicenseClient(licServerName, licServerPort, proxyServerName, proxyServerPort);
   }


   /**
    * Retrieves the IP address of the host where this program is running on.
    * @return the IP address of the host where this program is running on.
    */
   private final static String findLocalIp()
   {
      String noIP = "No IP Found.";
      try
      {
         return Inet4Address.getLocalHost().getHostAddress();
      }
      catch (Throwable ex)
      {
         ex.printStackTrace();
      }
      return noIP;
   }


   /**
    * Builds the license server request path from the local IP, OS, licensee name
    * and the first five characters of the product key.
    * @return the request path, or an empty string if the product key is too short

	*/
	final static String buildRequestPath(String licenseeName, String productKey)
	{
		if (Settings.useObsLicServer52)
		{
			if (productKey.length() > 5)
			{
				return "/als/ObsLicServer52.do?IP="+localIp+"&OS="+osName+"&LicenseeName="+UrlEncoder.encode(licenseeName)+"&PKey="+UrlEncoder.encode(productKey.substring(0, 5));
			}
		}
		else
		{
			if (productKey.length() > 5)
			{
				return "/als/ObsLicServer60.do?IP="+localIp+"&OS="+osName+"&LicenseeName="+UrlEncoder.encode(licenseeName)+"&PKey="+UrlEncoder.encode(productKey.substring(0, 5));
			}
		}
		return "";
   	}

}
