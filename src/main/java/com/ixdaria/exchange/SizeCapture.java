/*
 * Keeps the last size reported, or 0 if none, for getSize to read after the SSH listing.
 */
package com.ixdaria.exchange;

class SizeCapture implements ItemSizeListener
{
	long 		 size = 0l;
	final VMHostVSphere host;
	
	SizeCapture(VMHostVSphere host)
	{
		this.host = host;
	}

	public void onItemSize(String item, long size)
	{
		this.size = size;
	}
}
