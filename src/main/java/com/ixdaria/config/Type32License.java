package com.ixdaria.config;

/**
 * Licence type 32: the key for registration data loaded from the licence server.
 */
public class Type32License extends License
{
    public Type32License(TransferInfo info, LicenseFlags flags)
    {
        super(info, flags);
    }

    public String getProductId()
    {
        return productName;
    }

    public String getLicenseTypeName()
    {
        return "Registered";
    }

    public int getLicenseType()
    {
        return 32;
    }
}
