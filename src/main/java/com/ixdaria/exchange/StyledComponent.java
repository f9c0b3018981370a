/*
 * Applies the shared styling to PlainComponent: a plain 12-point Dialog font, no opacity and a
 * 19-pixel preferred height. A negative preferredHeight keeps the superclass height.
 */
package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.Font;

public class StyledComponent
    extends PlainComponent {

    protected int preferredHeight = 19;

    public StyledComponent() {
        init();
    }

    public StyledComponent(int icon) {
        super(icon);
        init();
    }

    public Dimension getPreferredSize() {
        Dimension dimension = super.getPreferredSize();
        if (this.preferredHeight < 0) {
          return dimension;
        }

        dimension.height = this.preferredHeight;
        return dimension;
    }


    private void init() {
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setOpaque(false);
    }

}
