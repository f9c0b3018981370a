/*
 * Serializes a LicenseRequest and sends it through a fixed LocalTransport. Depending on Settings
 * flags, it may first copy the request to disk. The path comes from the inherited
 * buildRequestPath, and the target is always licenseHost with port "443". Each call overwrites the
 * stored body, licensee name, product key and response, so one instance holds only the last
 * exchange. A request with a product key of five or fewer characters gets an empty request path.
 */
package com.ixdaria.config;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class DumpingLicenseClient extends LicenseClient
{
   /**
    * The transport is built here, so unlike the HTTP and HTTPS clients no server or proxy settings
    * are taken.
    */
   private HttpDownloader connector = new LocalTransport();

   private InputStream response = null;
   private byte[] requestBody = null;
   private String licenseeName;
   private String productKey;

   public DumpingLicenseClient() {}

   @Override
   public InputStream send(LicenseRequest request) throws IOException
   {
      // The relative file name resolves against the working directory, and each call replaces the
      // file.
      if (Settings.dumpRequestXml)
      {
         String xmlFile = "reqXml.txt";
         BufferedOutputStream bufferedStream = null;
         try
         {
            bufferedStream = new BufferedOutput(new FileOutputStream(xmlFile));
            request.writeTo(bufferedStream);
         }
         finally
         {
            // Closing in finally releases the file even when writeTo throws.
            if (bufferedStream != null)
            {
               bufferedStream.close();
            }
         }
      }

      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

      // This copy goes to the configured output directory, not the working directory.
      if (Settings.dumpResponseXml)
         request.writeTo(new FileOutputStream(new File(ServiceRegistry.getOutputDir(), "reqXmlOutput.xml")));

      // The same request may be written up to three times, so writeTo must give the same bytes on
      // every call.
      request.writeTo(byteArrayOutputStream);
      this.requestBody = byteArrayOutputStream.toByteArray();
      this.licenseeName = request.getLicenseInfo().getLicenseeName();
      this.productKey = request.getLicenseInfo().getProductKey();
      String requestPath = buildRequestPath(licenseeName, productKey);
      // The port argument is the constant "443".
      this.response = connector.download(licenseHost, "443", requestPath, requestBody);
      return response;
   }
}
