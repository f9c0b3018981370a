/*
 * Constants the licence code draws on: a product name, the algorithm and cipher names for its
 * public-key and secret-key steps, a security provider name, and the texts of its error messages.
 */
package com.ixdaria.config;

/**
 * Names and message patterns used by the licence code.
 */
public interface ConfigTags
{
    static final String PRODUCT_NAME = "Replication Server";

    /**
     * The cipher strings take the algorithm/mode/padding form of JCA transformation names.
     */
    static final String KEY_FACTORY_ALGORITHM = "RSA";
    static final String PUBLIC_KEY_CIPHER = "RSA/ECB/PKCS1Padding";
    static final String SECRET_KEY_ALGORITHM = "AES";
    static final String SECRET_KEY_CIPHER = "AES/ECB/PKCS5Padding";
    static final String CRYPTO_PROVIDER = "BC";

    static final String INVALID_KEY_LENGTH = "[License.parseLicenseKey] Invalid license key length";
    static final String INVALID_OFFLINE_KEY_LENGTH = "[License.parseOfflineKey] Invalid license key length";
    static final String INVALID_LICENSE_DATA_LENGTH = "[License.createFromBytes] Invalid license data length";
    /**
     * Under java.text.MessageFormat, {0} to {2} take the arguments in order and each doubled quote
     * prints as one quote.
     */
    static final String KEY_DECODE_FAILED = "Failed to decode license key of licensee ''{0}'', key ''{1}'': {2}";
    static final String LICENSE_LOAD_FAILED = "Failed to load license of licensee ''{0}'', key ''{1}'': {2}";
    static final String REGISTRATION_LOAD_FAILED = "Failed to load registration data of licensee ''{0}'', key ''{1}'': {2}";
    static final String LICENSE_EXPIRED = "{0} license expired on {1}";
    static final String LICENSE_EXPIRED_NOTE = "Please renew the license";
}
