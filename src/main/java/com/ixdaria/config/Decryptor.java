package com.ixdaria.config;

/** 
 * Decryptor provides support for decrypting data.
 */
public interface Decryptor
{
	/**
	 * Decrypts an encrypted string value.
	 * 
	 * @param encryptedText The encrypted text to decrypt.
	 * @return A string containing the decrypted data.
	 */
	public String decrypt(String encryptedText);

}
