/*
 * Enables the owning panel's apply button on any key typed in the pattern field, so the edit can
 * be applied.
 */
package com.ixdaria.exchange;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterKeyListener extends KeyAdapter {
  final FilterPanel filterPanel;
  
  FilterKeyListener(FilterPanel panel) { filterPanel = panel; }
  
  @Override
  public void keyTyped(KeyEvent e) {
    filterPanel.applyButton.setEnabled(true);
  }
}
