package com.ixdaria.exchange;

/**
 * Background thread that handles scrolling animation for ScrollingTextPanel. Manages continuous
 * scrolling of text horizontally.
 *
 */
class ScrollThread extends Thread
{

  final ScrollingTextPanel owner;

  /**
   * Flag indicating if the thread has been stopped.
   */
  boolean stopped = false;

  /**
   * Flag indicating if scrolling is paused.
   */
  boolean paused = true;

  /**
   * Sleeper utility for timed pauses.
   */
  Sleeper sleeper = new Sleeper();

  /**
   * Constructs a new ScrollThread with the specified owner.
   *
   * @param owner the parent ScrollingTextPanel
   */
  ScrollThread(ScrollingTextPanel owner)
  {
    super();
    this.owner = owner;
  }

  /**
   * Main thread loop that handles scrolling animation.
   */
  @Override
  public void run()
  {

    // The loop moves one pixel per 25 ms tick, about 40 pixels per second, and keeps sleeping
    // while paused.
    while (!stopped)
    {
      if (!paused)
      {
        if ("scroll-left".equals(owner.scrollMode))
        {
          // Once the text is entirely past the left edge, it re-enters from the right edge.
          owner.textPanel.textX--;
          if (owner.textPanel.textX < -owner.textPanel.getTextWidth())
          {
            owner.textPanel.textX = owner.textPanel.getWidth();
          }
          owner.textPanel.repaint();
        }
        else if ("scroll-right".equals(owner.scrollMode))
        {
          owner.textPanel.textX++;
          // This mirrors the left case: past the right edge, the text restarts fully hidden beyond
          // the left edge.
          if (owner.textPanel.textX > owner.textPanel.getWidth())
          {
            owner.textPanel.textX = -owner.textPanel.getTextWidth();
          }
          owner.textPanel.repaint();
        }
      }
      sleeper.sleep(25L);
    }
  }

  /**
   * Starts the thread. Empty implementation to prevent automatic start.
   */
  @Override
  public void start()
  {

  }

  /**
   * Pauses the scrolling animation.
   */
  public void pause()
  {
    paused = true;
  }

  /**
   * Pauses the scrolling animation for a specified number of seconds, then resumes it.
   *
   * @param sec the number of seconds to pause
   */
  public void pauseFor(int sec)
  {
    // Runs on the caller's thread and blocks it for sec seconds.
    paused = true;
    sleeper.sleep(sec * 1000);
    paused = false;
  }

  /**
   * Begins the actual thread execution.
   */
  public void begin()
  {
    // Calls Thread.start directly because start() here is overridden to do nothing.
    super.start();
  }

  /**
   * Stops the thread.
   */
  public void halt()
  {
    // wake() is called so the sleeping loop can reach the stopped check.
    stopped = true;
    sleeper.wake();
  }
}
