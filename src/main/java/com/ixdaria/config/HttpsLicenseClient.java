/*
 * Serializes a LicenseRequest to bytes and builds the request path from its licensee name and
 * product key. It then sends both through an SSL transport picked in the constructor: SslTransport
 * for a direct connection, SslProxyTransport through a proxy. The call always targets licenseHost
 * and port "443". Fields keep the last exchange.
 */
package com.ixdaria.config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class HttpsLicenseClient extends LicenseClient
{
   /**
    * The connector stays null unless the four-argument constructor runs, and send needs it.
    */
   private HttpDownloader connector = null;

   private InputStream response = null;
   private byte[] requestBody = null;
   private String licenseeName;
   private String productKey;


   public HttpsLicenseClient() {}

   public HttpsLicenseClient(String serverName, String serverPort, String proxySvrHost, String proxySvrPort)
   {
      // The direct SslTransport is chosen only when both proxy host and port are empty strings.
      // Any other combination, including null, goes through SslProxyTransport.
      if ("".equals(proxySvrHost) && "".equals(proxySvrPort))
        connector = new SslTransport(serverName, serverPort);
      else
         connector = new SslProxyTransport(serverName, serverPort, proxySvrHost, proxySvrPort);
   }

   @Override
   public InputStream send(LicenseRequest request) throws IOException
   {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
      request.writeTo(byteArrayOutputStream);
      this.requestBody = byteArrayOutputStream.toByteArray();
      this.licenseeName = request.getLicenseInfo().getLicenseeName();
      this.productKey = request.getLicenseInfo().getProductKey();
      String requestPath = buildRequestPath(licenseeName, productKey);
      // The response stream is passed back as is, so the caller reads and closes it.
      this.response = connector.download(licenseHost, "443", requestPath, requestBody);
      return response;
   }
}
