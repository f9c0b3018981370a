/*
 * An RGB image filter that replaces each pixel's red, green and blue with their average and keeps
 * alpha. The one exception is a single background value, which it keeps or turns white depending
 * on the owner's tint colour.
 */
package com.ixdaria.exchange;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class GrayscaleFilter
    extends RGBImageFilter {

    final GrayedIcon owner;

    public GrayscaleFilter(GrayedIcon grayedIcon) {
        super();
        this.owner = grayedIcon;
    }

    public int filterRGB(int x, int y, int alpha) {
        // the background colour is kept, or turned white when the tint is white
        if (alpha == 0xffd4d0c8) {
            // This compares by reference, so only the Color.white constant itself triggers the
            // white result.
            if (owner.tintColor == Color.white) {
                return 0xffffffff;
            }
            else {
                return alpha;
            }
        }

        int r, g, b, avrg;

        // For example, with 0xff3060c0 the channels are 48, 96 and 192, which average 112, giving
        // 0xff707070.
        b = alpha & 0xff;
        g = (alpha & 0xff00) >> 8;
        r = (alpha & 0xff0000) >> 16;
        avrg = (r + g + b) / 3;
        if (avrg > 0xff) {
            avrg = 0xff;
        }
        return (alpha & 0xff000000) | (avrg << 16) | (avrg << 8) | avrg;
    }
}
