/*
 * Turns a license key string or a block of license data into an instance of one of four
 * subclasses, and later answers whether that license fits the current runtime and is still in
 * date. Keys take the offline path: dashes are stripped, base64 padding is restored, the text is
 * decrypted with a secret built by repeated MD5, and the 15-byte payload is decoded into type,
 * version, flags and expiry. License data takes the RSA path: a public key recovers either the
 * record itself or a secret that then decrypts it, and the longer record adds address strings,
 * limits and a second date. Both paths end in createLicense, which picks the subclass from a
 * version byte, and both overwrite the static typeCode, _altTypeCode and dataKey fields, which
 * every load shares. Decode and crypto failures come back as LicenseException, thrown unchecked
 * through sneakyThrow.
 */
package com.ixdaria.config;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPublicKeySpec;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.digests.MD5Digest;

public abstract class License {
	static String undefined = "UNDEFINED";
	static long lastTimestamp = Long.MIN_VALUE;
	/**
	 * Static and shared by every load; createFromBytes and buildFromBytes set it to 33 before any
	 * license is built, so after a successful load it holds 33.
	 */
	private static int typeCode = -1;
	/**
	 * Set to 32 at the same points where typeCode is forced to 33.
	 */
	private static int _altTypeCode = -1;
	public final static String productName = ConfigTags.PRODUCT_NAME;
	private static long reservedValue = 0;
	/**
	 * Epoch milliseconds of the decoded expiry date, or 0 when the payload's date field is zero,
	 * which checkExpiry reads as never expiring.
	 */
	private long expiryTime;
	private long validUntil;
	private int edition;
	/**
	 * Starts false, so a license built without flags refuses a headless runtime in
	 * isHeadlessCompatible.
	 */
	private boolean headlessAllowed = false;
	private String customerName = "";
	private String organization = "";
	private String contactEmail = "";
	private long quota = 0;
	private long usageLimit = 0;
	/**
	 * Compared with expiryTime in checkExpiry only when positive; readLong64 yields -1 for it when
	 * the record is too short.
	 */
	private long trialEnd = 0;
	private boolean active = true;
	private boolean ubsLicensed = false;
	private boolean perpetual = false;
	private boolean expiryWarned = false;
	/**
	 * Email of the most recent load, written by setDataKey and placed in load-failure messages, so
	 * it can name an earlier caller's email if decoding failed before being reached.
	 */
	private static String dataKey = "";
	
	public License() {
	}
	
	abstract public String getProductId();
	
	// Will be used in displaying message text regarding license expiry.
	abstract public String getLicenseTypeName();
	
	/**
	 * checkExpiry compares this against 34 and 35 to decide whether a date check applies.
	 */
	abstract public int getLicenseType();

    /**
     * Overwrites every data field from info, perpetual and edition included; the headless and UBS
     * flags are set separately by applyFlags.
     */
    protected void applyData(TransferInfo info) {
        this.perpetual = info.isPerpetual();
        this.edition = info.getEdition();
        this.expiryTime = info.getExpiryTime();
        this.customerName = info.getCustomerName();
        this.organization = info.getOrganization();
        this.contactEmail = info.getContactEmail();
        this.quota = info.getQuota();
        this.trialEnd = info.getTrialEnd();
        this.usageLimit = info.getUsageLimit();
        this.validUntil = info.getValidUntil();

    }

    protected void applyFlags(LicenseFlags flags) {
        this.headlessAllowed = flags.isHeadlessAllowed();
        this.ubsLicensed = flags.isUbsLicensed();

    }

    public License(TransferInfo info, LicenseFlags flags) {
        this.applyData(info);
        this.applyFlags(flags);
    }
	
	public long getExpiryTime() {
		return expiryTime;
	}

	public long getValidUntil() {
		return this.validUntil;
	}
	
	public boolean isHeadlessAllowed() {
		return headlessAllowed;
	}

	public boolean isUbsLicensed() {
		return ubsLicensed;
	}
	
	/**
	 * The key is always parsed first and can throw even when stored license data exists; if the
	 * settings hold non-empty data, that result is replaced by one loaded from the data with an
	 * empty encrypted key.
	 */
	public static License loadLicense(String email, String licenseKey) {
		License license = parseLicenseKey(email, licenseKey);
		// If license data has been stored in the settings, load the license with it instead
		ReplicationManager.getInstance();
		String licenseData = ReplicationManager.getSettings().getLicenseData();
		// getLicenseData() is dereferenced directly, so the settings must return a non-null
		// string.
		if( licenseData.length() > 0 ) {
			license = loadLicenseFull(email, licenseKey, licenseData, true, true, false, "");
		}
		return license;
	}
	
	/**
	 * Checks that the key has a valid length and decrypts, then hands the original key to
	 * parseOfflineKey, which repeats the decode; every branch sets typeCode to 33 and takes that
	 * same path.
	 */
	public static License parseLicenseKey(String email, String licenseKey) {
		License license = null;
		try {
			byte[] b = null;
			String key = StringUtil.StringReplace(licenseKey, "-", "");
			// Restore the '=' padding stripped from the key
			if( (key.length() % 4) == 2 ) {
				key = key + "==";
			} else
			if( (key.length() % 4) == 3 ) {
				key = key + "=";
			} else {
				throw new LicenseException(ConfigTags.INVALID_KEY_LENGTH);
			}
			try {
				b = decodeAndDecrypt(key);
			} catch(Exception ex) {
				// The message carries the email, the key as entered and the cause's message.
				String msg = MessageFormat.format(ConfigTags.KEY_DECODE_FAILED, new Object[] {email, licenseKey, ex.getMessage() } );
				throw new LicenseException(msg);
			}
			if(b.length == 15) {
				typeCode = b[0];
				if( typeCode == new Integer(33).intValue() ) {
					license = parseOfflineKey(email, licenseKey);
				} else {
					// Register the key as offline key type
					typeCode = new Integer(33).intValue();
					license = parseOfflineKey(email, licenseKey);
				}
			} else {
				// Register the key as offline key type
				typeCode = new Integer(33).intValue();
				license = parseOfflineKey(email, licenseKey);
			}
		} catch(Throwable t) {
			// Rethrows any Throwable, checked ones included, unwrapped and undeclared.
			throw sneakyThrow(t);
		}
		return license;
	}
	
	/**
	 * Each of 32, 33, 34 and 35 maps to its own subclass; any other version becomes a
	 * LicenseException.
	 */
	private static License createLicense(int type, TransferInfo info, LicenseFlags flags) {
		try {
			if(type == 32) {
				return new Type32License(info, flags);
			} else if(type == 33) {
				return new Type33License(info, flags);
			} else if(type == 34) {
				return new Type34License(info, flags);
			} else if(type == 35) {
				return new Type35License(info, flags);
			} else
				throw new LicenseException("Invalid License Type:" + type);
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * Returns the 16-byte MD5 digest of the whole array through the Bouncy Castle digest.
	 */
	private static byte[] md5(byte[] a) {
		MD5Digest d = new MD5Digest();
		byte[] b = new byte[d.getDigestSize()];
		d.update(a, 0, a.length);
		d.doFinal(b, 0);
		return b;
	}
	
	/**
	 * Builds an RSA public key from fixed hex constants, using the first as the exponent and the
	 * second as the modulus.
	 */
	private static RSAPublicKey getPrimaryPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] exponentBytes = new BigInteger("19dc6e1e8c708abcf40d790254a2c67b8773cc51c5b6546ec1d5f3bb5529e9565fad9167f83769ab7faddc33fdfc552cff604c17092443f8b1ac6803b2d7babf419a79d021dd9df494eb40ea20ea05d7599168aa7e4f10ef82182a58e848f5ec34e966f590b565465388ffca028e414c08b5bde54514c8b8d77f5b2dc880f241", 16).toByteArray();
		byte[] modulusBytes = new BigInteger("928bc557c67dbcd966f7030d34efba1154e585cf605e891e4a670fd037ed7f941e2ce2a27e8f56cbd383dfd149eb37fefc7704828922d68144264d6a4ac67792a27b78fdfaee929fe99caf9ba03894f69b0f024e56705e7c69967256a9651be93b39249da686472dc90446440f5a77be1ec5fcc06dd5771c7c69b7036a5910f1", 16).toByteArray();
	    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulusBytes), new BigInteger(exponentBytes));
	    // Given the key specification, create the RSA key object
	    KeyFactory factory = KeyFactory.getInstance(ConfigTags.KEY_FACTORY_ALGORITHM);
	    return (RSAPublicKey) factory.generatePublic(keySpec);
	}
	
	/**
	 * Built like getPrimaryPublicKey from its own constants; decryptLicenseData tries this key
	 * before the primary one.
	 */
	private static RSAPublicKey getSecondaryPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException {
		byte[] exponentBytes = new BigInteger("10001", 16).toByteArray();
		byte[] modulusBytes = new BigInteger("a9d430437ccdb69d017d37704c7ee9f9e1cb804925cea4d04fd6ba50084738205027da0607b62b10e40900043bce9db9110a797d9098ffdafeecb02d86f08f8f5aab2585f1c6b5f137a5770af170d6ba34998581882de9111a2cd01d762e5dad607e10124dafb21895c5476f235b005c9b7c8a66a48dc8aaf15a8b57422a77fd", 16).toByteArray();
	    RSAPublicKeySpec keySpec = new RSAPublicKeySpec(new BigInteger(modulusBytes), new BigInteger(exponentBytes));
	    // Given the key specification, create the RSA key object
	    KeyFactory factory = KeyFactory.getInstance(ConfigTags.KEY_FACTORY_ALGORITHM);
	    return (RSAPublicKey) factory.generatePublic(keySpec);
	}
	
	private static byte[] decodeAndDecrypt(String b64) {
		return decryptWithKey(b64, deriveAesKey());
	}

	/**
	 * Base64-decodes b64 and decrypts it in one doFinal call with keyBytes as the secret;
	 * algorithm, cipher and provider names come from ConfigTags, and a wrong key or bad padding
	 * surfaces through sneakyThrow.
	 */
	private static byte[] decryptWithKey(String b64, byte[] keyBytes) {
		byte[] plainText = null;
		try {
			byte[] cipherText = base64Decode(b64);
	        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, ConfigTags.SECRET_KEY_ALGORITHM);
	        Cipher cipher = Cipher.getInstance(ConfigTags.SECRET_KEY_CIPHER, ConfigTags.CRYPTO_PROVIDER);
	        cipher.init(Cipher.DECRYPT_MODE, secretKey);
	        plainText = cipher.doFinal(cipherText);
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return plainText;
	}

	private static byte[] deriveAesKey() {
        // Seed bytes, hashed ten times with MD5 to form the secret key
        byte[] key = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
		// Each round feeds the previous 16-byte digest back in, so the returned key is always 16
		// bytes.
		for(int i = 0; i < 10; i++)
			key = md5(key);
		return key;
	}
	
	private static byte[] base64Decode(String b64) {
		return Base64Codec.decode(b64);
	}

	/**
	 * Passes password as license data, so an empty password falls back to an offline parse of
	 * _key.
	 */
	public static License loadLicenseWithKey(String customerEmail, String _key, String password) {
		return loadLicenseFull(customerEmail, _key, password, true, true, false, "");
	}
	
	/**
	 * Routes only on password's length: non-empty means RSA-protected license data, empty means an
	 * offline key in _key.
	 */
	public static License loadLicenseFull(String customerEmail, String _key, String password, boolean save, boolean notify, boolean perpetual, String encryptedKey) {
		if(password.length() > 0)
			return loadWithRsa(customerEmail, _key, password, save, perpetual, encryptedKey);
		else
			return parseOfflineKey(customerEmail, _key);
	}
	
	/**
	 * Applies the same padding rule as parseLicenseKey, decodes the 15 bytes through
	 * createFromBytes, then runs AlertMonitor.checkAlert with the raw key; any failure becomes a
	 * LicenseException naming the email, key and cause.
	 */
	private static final License parseOfflineKey(String customerEmail, String _key) {
		License license = null;
		try {
			try {
				byte[] b = null;
				String key = StringUtil.StringReplace(_key, "-", "");
				// Restore the '=' padding stripped from the key
				if( (key.length() % 4) == 2 ) {
					key = key + "==";
				} else
				if( (key.length() % 4) == 3 ) {
					key = key + "=";
				} else {
					// invalid key length
					throw new LicenseException(ConfigTags.INVALID_OFFLINE_KEY_LENGTH);
				}
				b = decodeAndDecrypt(key);
				license = createFromBytes(customerEmail, b);
				AlertMonitor.checkAlert(license, _key, true);
			} catch(Exception ex) {
				String msg = MessageFormat.format(ConfigTags.LICENSE_LOAD_FAILED, new Object[] {customerEmail, _key, ex.getMessage() } );
				throw new LicenseException(msg);
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return license;
	}
	
	/**
	 * Accepts exactly 15 bytes and records the email in dataKey before decoding.
	 */
	private static final License createFromBytes(String customerEmail, byte[] b) {
		License license = null;
		try {
	        if(b.length != 15)
	            throw new LicenseException(ConfigTags.INVALID_LICENSE_DATA_LENGTH);
			typeCode = new Integer(33).intValue();
			_altTypeCode = new Integer(32).intValue();
			setDataKey(customerEmail);
			// Shifts bind looser than +, so this is ((b[14] << 8) + b[1]) << 8, plus b[2], with
			// signed bytes; e.g. 0, 1, 2 give (1 << 8) + 2 = 258.
			int type = (((int) b[14] << 8) + b[1] << 8) + b[2];
			// Byte 3 is the version createLicense uses to choose the subclass.
			int version = (int)b[3];
	        long seed  = 0;
	        // Reads b[8..10] as an unsigned big-endian 24-bit value, adding 256 to each negative
	        // byte; e.g. 0x01, 0x02, 0xFF give 65536 + 512 + 255 = 66303.
	        seed = ((long)b[8] < 0) ? (((long)b[8] + 256 << 16) + ((long)b[9] < 0 ? ((long)b[9] + 256 << 8) + ((long)b[10] < 0 ? ((long)b[10] + 256) : (long)b[10]) : ((long)b[9] << 8) + ((long)b[10] < 0 ? ((long)b[10] + 256) : (long)b[10]))) : (((long)b[8] << 16) + ((long)b[9] < 0 ? ((long)b[9] + 256 << 8) + ((long)b[10] < 0 ? ((long)b[10] + 256) : (long)b[10]) : ((long)b[9] << 8) + ((long)b[10] < 0 ? ((long)b[10] + 256) : (long)b[10])));
			byte flags = b[11];
			boolean perp = false;
			// Bit 0x02 of b[11] sets the perpetual flag and bit 0x80 the UBS flag; sign extension
			// of the byte keeps bit 0x80 set, so both mask tests work.
			if((flags & 0x2) != 0)
				perp = true;
	        boolean ubsLicensed = false;
	        if((flags & 0x80) != 0)
	            ubsLicensed = true;
	        long expiryTime = seed;
			// A zero value keeps expiryTime at 0; otherwise the value plus 16777216, always an
			// eight-digit decimal, is parsed as yyyyMMdd, and a failed parse is an error.
			if(seed != 0) {
				Date expiryDate = DateUtil.parseDate(new Long(expiryTime + 16777216).toString(), "yyyyMMdd", Locale.US);
				if(expiryDate != null) {
					expiryTime = expiryDate.getTime();
				} else
					throw new LicenseException("[License.getInstance55] STRING_TO_DATE_NULL_POINTER_EXCEPTION");
			}
	        license = createLicense(version, new TransferInfo(false, type, expiryTime), new LicenseFlags(perp, ubsLicensed));
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return license;
	}
	
	/**
	 * Decrypts licenseData and decodes it with buildFromBytes whatever the first byte holds; on
	 * failure it writes back the encrypted key read from the settings before the attempt, then
	 * throws with dataKey, the key and the cause.
	 */
	private static final License loadWithRsa(String customerEmail, String _key, String licenseData, boolean notify, boolean perpetual, String encryptedKey) {
		License license = null;
		try {
			String savedKey = ReplicationManager.getSettings().getEncryptedKey();
			try {
				byte[] b = decryptLicenseData(licenseData, encryptedKey);
				typeCode = (int) b[0];
	            if(typeCode == new Integer(32).intValue()) {
	                license = buildFromBytes(customerEmail, _key, licenseData, b, notify, perpetual);
	            } else {
		    		typeCode = new Integer(33).intValue();
		    		_altTypeCode = new Integer(32).intValue();
	            	license = buildFromBytes(customerEmail, _key, licenseData, b, notify, perpetual);
	            }
			} catch(Exception ex) {
				Object[] objects = new Object[] {dataKey, _key, ex.getMessage()};
				String msg = MessageFormat.format(ConfigTags.REGISTRATION_LOAD_FAILED, objects);
				ReplicationManager.getSettings().setEncryptedKey(savedKey);
				throw new LicenseException(msg);
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return license;
	}
	
	/**
	 * Record layout: bytes 1-15 form a payload shaped like an offline key, bytes 41-90 a 50-byte
	 * block of extra fields, and bytes from 91 on the rest; a record shorter than 91 bytes fails
	 * when the arrays are sized.
	 */
	private static final License buildFromBytes(String customerEmail, String _key, String licenseData, byte[] b, boolean notify, boolean perpetual) {
		License license = null;
		try {
			String savedKey = ReplicationManager.getSettings().getEncryptedKey();
			try {
	    		typeCode = new Integer(33).intValue();
	    		_altTypeCode = new Integer(32).intValue();
				byte[] b2 = new byte[15];
	    		byte[] b4 = new byte[50];
	    		byte[] b5 = new byte[b.length - 91];
	    		System.arraycopy(b, 1, b2, 0, 15);
	    		System.arraycopy(b, 41, b4, 0, 50);
	    		System.arraycopy(b, 91, b5, 0, b5.length);
	    		setDataKey(customerEmail);
	        	int version = (int) b2[3];
	    		// Same packing as in createFromBytes, read from the embedded payload.
	    		int type = (((int) b2[14] << 8) + b2[1] << 8) + b2[2];
	    		boolean perp = false;
	    		if((b2[11] & 0x02) != 0L) {
	    			perp = true;
	    		}
	            boolean ubsLicensed = false;
	            if((b2[11] & 0x80) != 0L) {
	                ubsLicensed = true;
	            }
	            long seed = ((long)b2[8] < 0) ? (((long)b2[8] + 256 << 16) + ((long)b2[9] < 0 ? ((long)b2[9] + 256 << 8) + ((long)b2[10] < 0 ? ((long)b2[10] + 256) : (long)b2[10]) : ((long)b2[9] << 8) + ((long)b2[10] < 0 ? ((long)b2[10] + 256) : (long)b2[10]))) : (((long)b2[8] << 16) + ((long)b2[9] < 0 ? ((long)b2[9] + 256 << 8) + ((long)b2[10] < 0 ? ((long)b2[10] + 256) : (long)b2[10]) : ((long)b2[9] << 8) + ((long)b2[10] < 0 ? ((long)b2[10] + 256) : (long)b2[10])));
	            long expiryTime = seed;
	            if(seed != 0) {
	            	Date expiryDate = DateUtil.parseDate(new Long(expiryTime + 16777216).toString(), "yyyyMMdd", Locale.US);
	                if(expiryDate != null) {
	                    expiryTime = expiryDate.getTime();
	                } else
	                    throw new LicenseException("[License.getInstance55] STRING_TO_DATE_NULL_POINTER_EXCEPTION");
	            }
	        	// A second 24-bit date sits at record bytes 21-23, between the payload and the
	        	// extra block; unlike the first, a zero here has no shortcut and is still parsed.
	        	byte[] b3 = new byte[3];
				System.arraycopy(b, 21, b3, 0, b3.length);
	            long seed2 = ((long)b3[0] < 0) ? (((long)b3[0] + 256 << 16) + ((long)b3[1] < 0 ? ((long)b3[1] + 256 << 8) + ((long)b3[2] < 0 ? ((long)b3[2] + 256) : (long)b3[2]) : ((long)b3[1] << 8) + ((long)b3[2] < 0 ? ((long)b3[2] + 256) : (long)b3[2]))) : (((long)b3[0] << 16) + ((long)b3[1] < 0 ? ((long)b3[1] + 256 << 8) + ((long)b3[2] < 0 ? ((long)b3[2] + 256) : (long)b3[2]) : ((long)b3[1] << 8) + ((long)b3[2] < 0 ? ((long)b3[2] + 256) : (long)b3[2])));
	            Date expiryDate2 = DateUtil.parseDate(new Long(seed2 + 16777216).toString(), "yyyyMMdd", Locale.US);
	            if(expiryDate2 == null)
	                throw new LicenseException("[License.getInstance55] STRING_TO_DATE_NULL_POINTER_EXCEPTION");
	            long expiryTime2 = expiryDate2.getTime();
	    		String ip1Pattern = "";
	    		// Three dotted quads come from offsets 20, 24 and 28 of the extra block, which are
	    		// record bytes 61-72.
	    		String ip1 = readIpAddress(b4, 0 + 5 * 4);
	    		String ip2Pattern = "";
	    		String ip2 = readIpAddress(b4, 0 + 6 * 4);
	    		String ip3Pattern = "";
	    		String ip3 = readIpAddress(b4, 0 + 7 * 4);
	    		long quota = 0;
	    		// Bytes 32 and 33 form an unsigned big-endian 16-bit value; e.g. 0x01, 0x2C give
	    		// 256 + 44 = 300.
	    		long usageLimit = (256 * ((b4[32] < 0) ? (b4[32] + 256) : (int) b4[32]) + ((b4[33] < 0) ? (b4[33] + 256) : (int) b4[33]));
	    		// The two 8-byte values at offsets 34 and 42 end exactly at the block's 50th byte.
	    		long trialEnd = readLong64(b4, 34);
	    		long extraValue = readLong64(b4, 42);
	    		license = createLicense(version, new TransferInfo(false, type, expiryTime, ip3, usageLimit, ip1, ip2, trialEnd, extraValue, expiryTime2), new LicenseFlags(perp, ubsLicensed));
	            license.setActive(true);
				// An alert failure is only printed, so it cannot stop the license from being
				// returned.
				try {
					AlertMonitor.checkAlert(license, licenseData, perpetual);
				} catch(Exception ex) {
	        		ex.printStackTrace();
	        	}
	            return license;
			} catch(Exception ex) {
				// Writes back the encrypted key that was read before decoding began.
				ReplicationManager.getSettings().setEncryptedKey(savedKey);
				String msg = MessageFormat.format(ConfigTags.LICENSE_LOAD_FAILED, new Object[] {dataKey, _key, ex.getMessage() } );
				throw new LicenseException(msg);
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    /**
     * Refuses only when the runtime is headless and the license lacks headlessAllowed; any other
     * combination passes.
     */
    public boolean isHeadlessCompatible() {
    	if(Platform.IS_AWT_HEADLESS) {
    		if(!headlessAllowed)
    			return false;
    	}
        return true;
    }
    
    /**
     * Refuses only on a UBS runtime when the license is not UBS-licensed.
     */
    public boolean isUbsAllowed() {
        if(Platform.IS_UBS) {
            if(!ubsLicensed) {
                return false;
            }
        }
        return true;
    }
    
	/**
	 * Strips dashes, base64-decodes and RSA-decrypts data with the primary public key, using the
	 * cipher and provider named in ConfigTags.
	 */
	private static final byte[] decryptWithPrimaryKey(String data) {
		byte[] b = null;
		try {
			RSAPublicKey key = (RSAPublicKey) getPrimaryPublicKey();
			b = base64Decode(StringUtil.StringReplace(data, "-", ""));
			Cipher cipher = Cipher.getInstance(ConfigTags.PUBLIC_KEY_CIPHER, ConfigTags.CRYPTO_PROVIDER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            b = cipher.doFinal(b);
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return b;
	}

	private static final byte[] decryptWithSecondaryKey(String data) {
		byte[] b = null;
		try {
			RSAPublicKey key = (RSAPublicKey) getSecondaryPublicKey();
			b = base64Decode(StringUtil.StringReplace(data, "-", ""));
			Cipher cipher = Cipher.getInstance(ConfigTags.PUBLIC_KEY_CIPHER, ConfigTags.CRYPTO_PROVIDER);
            cipher.init(Cipher.DECRYPT_MODE, key);
            b = cipher.doFinal(b);
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return b;
	}
	
	private static void setDataKey(String dataKey) {
		License.dataKey = dataKey;
	}
	
	/**
	 * An explicit encryptedKey is RSA-decrypted into a secret that then decrypts licenseData; with
	 * none given and an empty stored key, licenseData itself is RSA-decrypted with the primary
	 * key; otherwise the settings' stored key is used like an explicit one. Every failure becomes
	 * a LicenseException carrying only the cause's message.
	 */
	public static byte[] decryptLicenseData(String licenseData, String encryptedKey) {
		byte[] b = null;
		try {
			try {
				licenseData = StringUtil.StringReplace(licenseData, "-", "");
				if(encryptedKey.length() > 0) {
					try {
						b = decryptWithSecondaryKey(encryptedKey);
						b = decryptWithKey(licenseData, b);
					} catch(Exception ex) {
						b = decryptWithPrimaryKey(encryptedKey);
						b = decryptWithKey(licenseData, b);
					}
				} else if(ReplicationManager.getSettings().getEncryptedKey().length() <= 0) {
					b = decryptWithPrimaryKey(licenseData);
				} else {
					try {
						b = decryptWithSecondaryKey(ReplicationManager.getSettings().getEncryptedKey());
						b = decryptWithKey(licenseData, b);
					} catch(Exception ex) {
						b = decryptWithPrimaryKey(ReplicationManager.getSettings().getEncryptedKey());
						b = decryptWithKey(licenseData, b);
					}
				}
			} catch(Exception ex) {
				throw new LicenseException(ex.getMessage());
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		return b;
	}

	/**
	 * Formats four bytes from index as unsigned values joined by dots; the empty-string test only
	 * separates the first octet, which gets no leading dot.
	 */
	private static String readIpAddress(byte[] data, int index) {
		String ip = "";
		int i, b;
		for(i=0;i < 4; i++) {
			b = (int)((data[index + i] < 0) ? (data[index + i] + 256) : data[index + i]);
			if(ip.equals(""))
				ip = new Integer(b).toString();
			else
				ip = ip + "." + b;
		}
		return ip;
	}
	
	private static long readLong64(byte[] data, int index) {
		// In case the data size is not enough, simply return -1.
		if((data.length - index) < 8)
			return -1;
		// Builds an unsigned big-endian value, lifting each negative byte by 256 before shifting;
		// a first byte of 0x80 or more still yields a negative long.
		long v = 0;
		v = ((data[index + 0] < 0) ? (((long) data[index + 0] + 256) << 56) : (((long) data[index + 0]) << 56)) + 
			((data[index + 1] < 0) ? (((long) data[index + 1] + 256) << 48) : (((long) data[index + 1]) << 48)) + 
			((data[index + 2] < 0) ? (((long) data[index + 2] + 256) << 40) : (((long) data[index + 2]) << 40)) + 
			((data[index + 3] < 0) ? (((long) data[index + 3] + 256) << 32) : (((long) data[index + 3]) << 32)) + 
			((data[index + 4] < 0) ? (((long) data[index + 4] + 256) << 24) : (((long) data[index + 4]) << 24)) +
			((data[index + 5] < 0) ? (((long) data[index + 5] + 256) << 16) : (((long) data[index + 5]) << 16)) +
			((data[index + 6] < 0) ? (((long) data[index + 6] + 256) << 8) : (((long) data[index + 6]) << 8)) +
			((data[index + 7] < 0) ? (((long) data[index + 7] + 256)) : (((long) data[index + 7])));
		return v;
	}
	
	public void setExpiryWarned(boolean expiryWarned) {
		this.expiryWarned = expiryWarned;
	}
	
	public boolean isExpiryWarned() {
		return this.expiryWarned;
	}
	
	/**
	 * Checks only UBS-licensed licenses of type 34 or 35 with a nonzero expiry; it fails when
	 * expiryTime has passed or, with a positive trialEnd, falls before trialEnd, and logs the
	 * error before throwing it unchecked.
	 */
	public void checkExpiry() {
		try {
			boolean withinExpiry = true;
			boolean withinTrialEnd = true;
			String msg = "";
			
			if(! isUbsLicensed())
				return;

			if((getLicenseType() == 34) || (getLicenseType() == 35)) {
				// An expiry time of 0 means the license does not expire.
				if(expiryTime == 0)
					return;
				
				if(expiryTime < System.currentTimeMillis())
					withinExpiry = false;
				if(trialEnd > 0) {
					if(expiryTime < trialEnd)
						withinTrialEnd = false;
				}
				
				if(withinExpiry && withinTrialEnd)
					return;
				
				String expiryDateString = DateUtil.formatDate(new Date(expiryTime), "yyyy-MM-dd");
				Object[] objects = new Object[] {getLicenseTypeName(), expiryDateString};
				msg = MessageFormat.format(ConfigTags.LICENSE_EXPIRED, objects);
				msg += ". " + ConfigTags.LICENSE_EXPIRED_NOTE;
				LicenseException ex = new LicenseException(msg);
				ReplicationManager.getInstance().getLogger().logError(msg, ex);
				throw ex;
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * The unchecked cast to T lets a checked Throwable pass as unchecked; the method never
	 * returns, and its RuntimeException type only lets callers write throw sneakyThrow(t).
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
