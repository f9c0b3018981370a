package com.ixdaria.exchange;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * MouseAdapter that handles hover state changes and click detection.
 *
 */
class ButtonHoverListener extends MouseAdapter
{

  final HoverButton owner;

  ButtonHoverListener(HoverButton owner)
  {
    super();
    this.owner = owner;
  }

  /**
   * Handles mouse entry. Sets hovering state and updates component if appropriate.
   */
  @Override
  public void mouseEntered(MouseEvent event)
  {
    // Events are ignored while hover tracking or the button is disabled, so a disabled button
    // never changes hover or pressed state.
    if (owner.isHoverEnabled() && owner.isEnabled())
    {
      owner.hovering = true;
      owner.updateUI();
    }
  }

  /**
   * Handles mouse exit. Clears hovering state and updates component if appropriate.
   */
  @Override
  public void mouseExited(MouseEvent event)
  {
    if (owner.isHoverEnabled() && owner.isEnabled())
    {
      owner.hovering = false;
      owner.updateUI();
    }
  }

  /**
   * Handles mouse press. Sets pressed state and updates component if appropriate.
   */
  @Override
  public void mousePressed(MouseEvent event)
  {

    if (owner.isHoverEnabled() && owner.isEnabled())
    {
      // Pressing also marks hovering, so the release fires a click even if no enter event came
      // first.
      owner.pressed = true;
      owner.hovering = true;
      owner.updateUI();
    }
  }

  /**
   * Handles mouse release. Clears pressed state and triggers click if hovering.
   */
  @Override
  public void mouseReleased(MouseEvent event)
  {
    if (owner.isHoverEnabled() && owner.isEnabled())
    {
      owner.pressed = false;
      owner.updateUI();
      // Exiting clears hovering, so releasing after dragging off the button fires no click.
      if (owner.hovering)
        owner.fireClicked(event);
    }
  }
}
