/*
 * Holds one mutable encryption configuration: key type, algorithm, mode, hash key and key length.
 * It compares and copies field by field.
 */
package com.ixdaria.exchange;

public class EncryptionSettings
{
	private String keyType;
	private String algorithm;
	private String mode;
	private String hashKey;
	private int keyLength;

	public EncryptionSettings()
	{
		// Defaults are key type "NOENCRYPT", empty algorithm and mode, and key length 128. The
		// hash key is stored in StringUtil.encode form, as setEncryptedHashKey would store it.
		keyType = "NOENCRYPT";
		algorithm = "";
		mode = "";
		hashKey = StringUtil.encode("");
		keyLength = 128;
	}

	/**
	 * encHashKey goes through setHashKey, so it is stored unchanged. setEncryptedHashKey is the
	 * setter that encodes its argument.
	 */
	public EncryptionSettings(String keyType, String algorithm, String mode, String encHashKey, int keyLength)
	{
		setKeyType(keyType);
		setAlgorithm(algorithm);
		setMode(mode);
		setHashKey(encHashKey);
		setKeyLength(keyLength);
	}

	/**
	 * All five fields must match. The string fields are compared with StringUtil.isEqual and the
	 * key length with ==.
	 */
	public boolean equals(Object o)
	{
		if (o == null || !(o instanceof EncryptionSettings))
		{
			return false;
		}

		EncryptionSettings theOtherSetting = (EncryptionSettings)o;

		return StringUtil.isEqual(keyType, theOtherSetting.keyType) && StringUtil.isEqual(algorithm, theOtherSetting.algorithm) && StringUtil.isEqual(mode, theOtherSetting.mode) && StringUtil.isEqual(hashKey, theOtherSetting.hashKey) && keyLength == theOtherSetting.keyLength;
	}

	/**
	 * Builds a new instance from the stored fields. The hash key passes through setHashKey, so it
	 * is not encoded a second time.
	 */
	@Override
	public Object clone()
	{
		return new EncryptionSettings(keyType, algorithm, mode, hashKey, keyLength);
	}

	public void setKeyType(String val)
	{
		keyType = val;
	}

	public String getKeyType()
	{
		return keyType;
	}

	public void setAlgorithm(String val)
	{
		algorithm = val;
	}

	public String getAlgorithm()
	{
		return algorithm;
	}

	public void setMode(String val)
	{
		mode = val;
	}

	public String getMode()
	{
		return mode;
	}

	public void setEncryptedHashKey(String val)
	{
		hashKey = StringUtil.encode(val);
	}

	public void setHashKey(String val)
	{
		hashKey = val;
	}

	public String getHashKey()
	{
		return hashKey;
	}

	public void setKeyLength(int val)
	{
		keyLength = val;
	}

	public int getKeyLength()
	{
		return keyLength;
	}

	public String toString()
	{
		return "Encryption: Key Type=" + keyType + " Algorithmn=" + algorithm + " Mode=" + mode + " HashKey=" + hashKey + " KeyLength=" + keyLength;
	}
}
