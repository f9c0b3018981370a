package com.ixdaria.exchange;

/**
 * The Exchange server failed the request.
 */
public class ExchangeFailureException extends ExchangeException2
{
}
