/*
 * Implements Decryptor: it Base64-decodes the input and decrypts it with a block cipher from a
 * named JCE provider, using the key from KeyProvider. decrypt turns the plaintext bytes into a
 * UTF-8 string and returns an empty string on any exception, so an empty result covers both
 * failure and empty plaintext.
 */
package com.ixdaria.config;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts data with the key supplied by KeyProvider.
 */
public class SymmetricDecryptor implements Decryptor
{
	/**
	 * The algorithm, transformation and provider names are held Base64-encoded and decoded once at
	 * class load.
	 */
	private static String cipherName = new String(Base64Codec.decode("VHdvZmlzaA=="));
	private static String cipherTransform = new String(Base64Codec.decode("VHdvZmlzaC9FQ0IvUEtDUzdQYWRkaW5n"));
	private static String providerName = new String(Base64Codec.decode("QkM="));	
	
	public String decrypt(String encryptedText)
	{
		try
		{
			return new String(decryptToBytes(encryptedText), "utf-8");
		}
		catch (InvalidKeyException e)
		{
			return "";
		}
		catch (NoSuchAlgorithmException e)
		{
			return "";
		}
		catch (NoSuchProviderException e)
		{
			return "";
		}
		catch (BadPaddingException e)
		{
			return "";
		}
		catch (IllegalBlockSizeException e)
		{
			return "";
		}
		catch (NoSuchPaddingException e)
		{
			return "";
		}
		catch (Exception e)
		{
			return "";
		}
	}
	
	private byte[] decryptToBytes(String encryptedText) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
	{
		byte[] encrypted = decodeBase64(encryptedText);
		
		// A new KeyProvider derives the key on each call, and its derivation gives the same bytes
		// every time.
		byte[] decryptionKey = new KeyProvider().getKey();

		SecretKeySpec secretKey = new SecretKeySpec(decryptionKey, cipherName);

		// Naming a provider makes getInstance throw NoSuchProviderException when that provider is
		// not registered; decrypt maps this to an empty string.
		Cipher cipher = Cipher.getInstance(cipherTransform, providerName);

		cipher.init(Cipher.DECRYPT_MODE, secretKey);

		// doFinal also strips the padding, so a wrong key or damaged input usually ends in
		// BadPaddingException.
		byte[] output = cipher.doFinal(encrypted);		
		
		return output;
	}
	
	private byte[] decodeBase64(String input)
	{
		byte[] returnedByteArray = Base64Codec.decode(input);

		return returnedByteArray;
	}
}
