/*
 * Turns a session interrupt event into a wake-up of the RequestSender's sleep plus its interrupted
 * flag.
 */
package com.ixdaria.exchange;

class RetryInterruptListener extends EventAdapter
{

    RetryInterruptListener(RequestSender requestSender)
    {
        sender = requestSender;
    }

    @Override
    public void onInterrupt(SessionEvent e)
    {
        sender.sleeper.interrupt();
        sender.interrupted = true;
    }

    final RequestSender sender;
}
