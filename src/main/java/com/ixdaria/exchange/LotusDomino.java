/*
 * Holds the Domino data folder path, built with the platform separator, and the file extensions
 * box, nsf and ntf as both an array and a list.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class LotusDomino extends LotusBase
{

	public static final String dataPath = "Lotus Domino" + File.separator + "Data";

	public static final String extensions[] =
	{ "box", "nsf", "ntf" };
	public static final List extensionList = Arrays.asList(extensions);

	private static boolean initialized = false;

} // LotusDomino
