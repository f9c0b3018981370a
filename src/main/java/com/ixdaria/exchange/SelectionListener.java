/*
 * Declares a single listener callback, valueChanged, that takes a SourcedEvent.
 */
package com.ixdaria.exchange;

import java.util.EventListener;

public interface SelectionListener extends EventListener
{

    public abstract void valueChanged( SourcedEvent event );
}
