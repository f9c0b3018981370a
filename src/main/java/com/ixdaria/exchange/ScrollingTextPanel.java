package com.ixdaria.exchange;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * A panel that displays scrolling text. Supports scrolling left, right, or no scrolling.
 *
 */
public class ScrollingTextPanel extends JPanel
{

  /**
   * The background thread that handles scrolling animation.
   */
  ScrollThread scroller = new ScrollThread(this);

  /**
   * The border color.
   */
  Color borderColor = UIManager.getColor("controlDkShadow");

  /**
   * The text color.
   */
  Color textColor = UIManager.getColor("controlText");

  /**
   * The current scroll mode.
   */
  String scrollMode = "";

  /**
   * The panel border.
   */
  EmptyBorder border = new TextPanelBorder(this, 0, 2, 0, 2);

  /**
   * The layout manager.
   */
  BorderLayout layout = new BorderLayout();

  /**
   * The internal panel for text display.
   */
  AlignedTextPanel textPanel = new AlignedTextPanel();

  /**
   * Constructs the panel and starts the scroll thread.
   *
   */
  public ScrollingTextPanel()
  {
    try
    {
      initLayout();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    // start() does nothing on ScrollThread, so begin() is what actually starts the thread. The
    // thread starts paused.
    scroller.begin();
  }

  /**
   * Initializes the layout and configures the text panel.
   */
  private void initLayout()
  {
    setLayout(layout);
    setBorder(border);

    textPanel.setOpaque(false);
    textPanel.setFont(new Font("Dialog", Font.PLAIN, 12));
    textPanel.setLayout(null);
    add(textPanel, BorderLayout.CENTER);
  }

  /**
   * Sets the scrolling text and mode.
   *
   * @param text   the text to display
   * @param align  the alignment constant
   * @param scroll the scroll mode ("scroll-left", "scroll-right", or other)
   */
  public void setScrollText(String text, int align, String scroll)
  {
    // Pausing first keeps the thread from moving textX while setText resets it.
    scroller.pause();
    textPanel.setText(text, align);
    scrollMode = scroll;

    // Pauses for 1 second to display the text before scrolling.
    if ("scroll-left".equals(scroll) || "scroll-right".equals(scroll))
    {
      // Blocks the calling thread for one second and then resumes scrolling. Any other mode leaves
      // scrolling paused.
      scroller.pauseFor(1);
    }
  }

  /**
   * Sets the border color.
   *
   * @param color the new border color
   */
  public void setBorderColor(Color color)
  {
    // There is no repaint here; the new color shows on the next paint of the border.
    borderColor = color;
  }

  /**
   * Stops the scrolling animation.
   */
  public void stopScrolling()
  {
    scroller.halt();
  }
}
