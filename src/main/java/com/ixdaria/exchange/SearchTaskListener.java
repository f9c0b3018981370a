/*
 * Receives the events of a running subfolder search. onResume hands any ArrayList data to
 * setResults, which shows page one. onSkip re-enables the panel and the search button, disables
 * stop, resets the progress bar and clears searchTask.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

class SearchTaskListener extends EventAdapter
{
  final FileSearchPanel owner;

  SearchTaskListener( FileSearchPanel panel )
  {
    owner = panel;
  }

  @Override
  public void onResume( SessionEvent event )
  {
    Object o = event.getData();

    if ( o instanceof ArrayList )
      owner.setResults( (ArrayList) o );
  }

  @Override
  public void onSkip( SessionEvent event )
  {
    //clean up
    owner.stopButton.setEnabled( false );
    owner.searchButton.setEnabled( true );
    FunctionAreaUtil.setComponentEnabled( owner, true );

    //reset progress
    owner.progressBar.setIndeterminate( false );
    owner.progressBar.setValue( 0 );

    owner.searchTask = null;
  }

}
