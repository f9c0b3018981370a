package com.ixdaria.obs;

/**
 * An HttpRequester for https URLs (the JDK connection checks the server's certificate).
 */
public class HttpsRequester extends HttpRequester
{
}
