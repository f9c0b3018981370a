package com.ixdaria.exchange;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Utility class for centering windows on the screen. Provides static methods for centering
 * windows with optional offsets.
 *
 */
public class WindowCentering
{

  /**
   * Centers the specified window on the screen with optional y/x offsets. The offsets are applied to
   * the centered position.
   *
   * @param window the Window to center
   * @param y      the y offset from the center
   * @param x      the x offset from the center
   */
  public static void centerWindow(Window window, int y, int x)
  {

    // Uses the window's current size to calculate the position.
    Dimension windowSize = window.getSize();
    // Note the parameter order: the y offset comes before x.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    int dx = 0;
    // An axis where the window is at least as large as the screen is pinned to 0, and its offset
    // is ignored. A screen of 1920, a window of 800 and an x of 10 give 570.
    if (screenSize.width > windowSize.width)
    {
      dx = ((screenSize.width - windowSize.width) / 2) + x;
    }

    int dy = 0;
    if (screenSize.height > windowSize.height)
    {
      dy = ((screenSize.height - windowSize.height) / 2) + y;
    }

    window.setLocation(dx, dy);
  }

  /**
   * Centers the specified window on the screen without offsets. Convenience method that calls
   * centerWindow(window, 0, 0).
   *
   * @param window the Window to center
   */
  public static void centerWindow(Window window)
  {
    centerWindow(window, 0, 0);
  }
}
