package com.ixdaria.exchange;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Turns a downloaded backup file back into its data: the stored data is gzip-compressed, and,
 * when the set is encrypted, encrypted with the user's key under the named algorithm (JCE, or
 * Bouncy Castle for algorithms the JDK lacks). A wrong key shows as data that is not in gzip
 * format.
 */
public class StreamDecryptor
{
	private String encryptType = "";
	private String key = null;

	public void setEncryptType(String encryptType)
	{
		this.encryptType = encryptType == null ? "" : encryptType.trim();
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public InputStream createInputStream(InputStream in, int bufferSize)
	throws CipherException, CipherKeyException, IOException, InvalidKeyException, NoSuchAlgorithmException
	{
		if (!"".equals(encryptType) && !"NONE".equalsIgnoreCase(encryptType))
		{
			if (key == null)
			{
				throw new CipherKeyException("IncorrectKey");
			}
			try
			{
				if (java.security.Security.getProvider("BC") == null)
				{
					java.security.Security.addProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider());
				}
				Cipher cipher = Cipher.getInstance(encryptType + "/ECB/PKCS5Padding", "BC");
				byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF8"));
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(digest, 0, Math.min(32, cipher.getBlockSize() * 2), encryptType));
				in = new CipherInputStream(in, cipher);
			}
			catch (InvalidKeyException e)
			{
				throw e;
			}
			catch (NoSuchAlgorithmException e)
			{
				throw e;
			}
			catch (Exception e)
			{
				throw new CipherException(encryptType + ": " + e.getMessage());
			}
		}
		return new GZIPInputStream(in, bufferSize);
	}
}
