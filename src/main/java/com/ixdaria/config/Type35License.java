/*
 * Fixes the licence type at 35 with the name "Subscription"; the product id is the productName
 * field inherited from License.
 */
package com.ixdaria.config;

/**
 * Licence type 35.
 */
public class Type35License extends License
{
    public Type35License(TransferInfo info, LicenseFlags flags)
    {
        super(info, flags);
    }

    public String getProductId()
    {
        return productName;
    }

    public String getLicenseTypeName()
    {
        return "Subscription";
    }

    public int getLicenseType()
    {
        return 35;
    }
}
