/*
 * Fixes the licence type at 33 with the name "Offline"; the product id is the productName field
 * inherited from License.
 */
package com.ixdaria.config;

/**
 * Licence type 33.
 */
public class Type33License extends License
{
    public Type33License(TransferInfo info, LicenseFlags flags)
    {
        super(info, flags);
    }

    public String getProductId()
    {
        return productName;
    }

    public String getLicenseTypeName()
    {
        return "Offline";
    }

    public int getLicenseType()
    {
        return 33;
    }
}
