/*
 * StateListener with empty handlers, so subclasses override only the callbacks they need.
 */
package com.ixdaria.exchange;

public abstract class ListenerAdapter implements StateListener {

	@Override
	public void onStart(){	
	}	

	@Override
	public void onFinish(){
	}

	@Override
	public void onError(){
	}
}
