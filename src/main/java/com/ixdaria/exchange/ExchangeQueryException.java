/*
 * Signals a failed Exchange query and is built with the parent's default message.
 */
package com.ixdaria.exchange;

public class ExchangeQueryException extends ExchangeException {
    private String detail;
    public ExchangeQueryException() {
        super();
    }

    public String getDetail(){
	return detail;
    }
}
