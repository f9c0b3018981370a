/*
 * Parses a notes.ini file in the constructor. The first line must be exactly [Notes], and a
 * NotesProgram key must name a path that exists. Any failure is turned into a LotusException and
 * rethrown undeclared.
 */
package com.ixdaria.exchange;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

class NotesIniReader
{
	private String iniPath = "";
	
	private String notesProgram = null;
	
	public NotesIniReader(String iniPath) {
		this.iniPath = iniPath;
		parseIni();
	}

	private void parseIni() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(iniPath));
			
			try {
				String line = reader.readLine();
				
				if ((line == null)||(!"[Notes]".equals(line)))
					throw new Exception("[Notes] tag not found.");

				while((line=reader.readLine()) != null) {
					// Takes the text after the first '='; a line with no '=' gives indexOf -1, so
					// the whole line is used.
					String value = line.substring(line.indexOf("=")+1, line.length());
					
					// Matches any key starting with NotesProgram, and each match overwrites the
					// previous one.
					if (line.startsWith("NotesProgram")) {
						notesProgram = value;

						if (!new File(notesProgram).exists())
							throw new Exception("Invalid NotesProgram: "+notesProgram);
					}
				}
				
				if (notesProgram==null)
					throw new Exception("Cannot find key: NotesProgram");
			}
			catch (Exception e) {
				throw new LotusException("Invalid notes.ini file, path=\"" + iniPath + "\", error=\"" + e.getMessage() + "\"");
			}
			finally {
				reader.close();
			}
		}
		catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	public String getNotesProgram() {
		return notesProgram;
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
