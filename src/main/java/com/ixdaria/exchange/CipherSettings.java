package com.ixdaria.exchange;

/**
 * Encryption settings handed to a stream reader; the readers here receive the data already
 * decrypted and get none.
 */
public class CipherSettings
{
}
