/*
 * Enables the owning panel's apply button when the match-case box is checked or unchecked.
 */
package com.ixdaria.exchange;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MatchCaseListener implements ItemListener {
  final FilterPanel filterPanel;
  
  MatchCaseListener(FilterPanel panel) { filterPanel = panel; }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    filterPanel.applyButton.setEnabled(true);
  }
}
