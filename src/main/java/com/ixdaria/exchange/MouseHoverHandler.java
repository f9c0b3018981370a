package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse entering the field calls the owner's onPress, and leaving calls onRelease. There is no
 * separate hover callback.
 */
class MouseHoverHandler extends MouseAdapter {
    final StyledPasswordField owner;

    MouseHoverHandler(StyledPasswordField owner) {                
        this.owner = owner;
    }

    /**
     * Invoked when the mouse enters a  component.
     */
    public void mouseEntered(MouseEvent e) {
        this.owner.onPress(e);        
    }
    
    /**
     * Invoked when the mouse exits a component.
     */
    public void mouseExited(MouseEvent e) {        
        this.owner.onRelease(e);
    }

}
