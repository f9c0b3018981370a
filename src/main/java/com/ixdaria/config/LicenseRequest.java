/*
 * Holds a licensee name and product key and writes them as one self-closing license-request XML
 * element. It adds the product name and a fixed version string. The nested LicenseInfo is the
 * plain pair that the constructor builds.
 */
package com.ixdaria.config;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A registration request to the licence server: the licensee and key, written as XML.
 */
public class LicenseRequest
{
    private LicenseInfo info;

    public LicenseRequest(String licenseeName, String productKey)
    {
        info = new LicenseInfo(licenseeName, productKey);
    }

    public LicenseInfo getLicenseInfo()
    {
        return info;
    }

    public void writeTo(OutputStream out) throws IOException
    {
        // The element is built as one string and encoded to UTF-8, which matches the encoding in
        // its XML declaration. The whole request is then written in a single call.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><license-request"
            + AppContext.formatAttribute("licensee-name", info.getLicenseeName())
            + AppContext.formatAttribute("product-key", info.getProductKey())
            + AppContext.formatAttribute("product", ConfigTags.PRODUCT_NAME)
            + AppContext.formatAttribute("version", "6.29.0.0") + "/>";
        out.write(xml.getBytes("UTF-8"));
        // flush pushes the bytes through any buffering. out is not closed and stays with the
        // caller.
        out.flush();
    }

    /** The licensee and key of a request. */
    public static class LicenseInfo
    {
        private String licenseeName;
        private String productKey;

        public LicenseInfo(String licenseeName, String productKey)
        {
            this.licenseeName = licenseeName;
            this.productKey = productKey;
        }

        public String getLicenseeName()
        {
            return licenseeName;
        }

        public String getProductKey()
        {
            return productKey;
        }
    }
}
