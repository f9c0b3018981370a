/*
 * Builds localized display strings for a file count and for a duration.
 */
package com.ixdaria.exchange;

import java.text.NumberFormat;

public class DisplayFormat
{
	public static String formatFileCount( long count )
	{
		String message = NumberFormat.getInstance().format( count ) + " ";
		// Only counts above one use the plural, so 0 and 1 both take the FILE text; NumberFormat
		// adds the default locale's grouping, such as 1234 as "1,234" in an English locale.
		if( count > 1 )
			message += UiText.resources.getString( "FILES" );
		else
			message += UiText.resources.getString( "FILE" );
		return message;
	}

	/**
	 * Reads hours, minutes and seconds from the array returned by DateUtil.splitDuration in that
	 * order, and returns early when the array is shorter. Hours and minutes appear only when above
	 * zero, and seconds always appear, with negatives clamped to 0. For example, {0, 5, 3} gives
	 * "5 MINUTE 3 SECOND" in the localized words.
	 */
	public static String formatDuration( long millis )
	{
		int[] components = DateUtil.splitDuration( millis );
		if( components.length < 1 )
			return "";

		String s = "";
		if( components[ 0 ] > 0 )
			s += Integer.toString( components[ 0 ] ) + " " + UiText.resources.getString( "HOUR" ) + " ";
		if( components.length < 2 )
			return s;

		if( components[ 1 ] > 0 )
			s += Integer.toString( components[ 1 ] ) + " " + UiText.resources.getString( "MINUTE" ) + " ";
		if( components.length < 3 )
			return s;

		if( components[ 2 ] < 0 )
			components[ 2 ] = 0;

		s += Integer.toString( components[ 2 ] ) + " " + UiText.resources.getString( "SECOND" );
		return s;
	}
}
