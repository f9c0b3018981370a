/*
 * Fixes the licence type at 34 with the name "Trial"; the product id is the productName field
 * inherited from License.
 */
package com.ixdaria.config;

/**
 * Licence type 34.
 */
public class Type34License extends License
{
    public Type34License(TransferInfo info, LicenseFlags flags)
    {
        super(info, flags);
    }

    public String getProductId()
    {
        return productName;
    }

    public String getLicenseTypeName()
    {
        return "Trial";
    }

    public int getLicenseType()
    {
        return 34;
    }
}
