/*
 * Forwards focus gain and loss on a component to the StyledPasswordField it was built for, by
 * calling onFocusGained and onFocusLost with the same event.
 */
package com.ixdaria.exchange;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class FocusHandler extends FocusAdapter {        
    final StyledPasswordField owner;

    FocusHandler(StyledPasswordField owner) {                
        this.owner = owner;
    }

    /**
     * Invoked when a component gains the keyboard focus.
     */
    public void focusGained(FocusEvent e) {
        this.owner.onFocusGained(e);
    }
    
    public void focusLost(FocusEvent e) {
        this.owner.onFocusLost(e);
    }
}
