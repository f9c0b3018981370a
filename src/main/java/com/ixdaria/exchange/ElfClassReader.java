/*
 * Reads the first 16 bytes of a library file and checks for the four ELF magic bytes. If they
 * match, it records the class byte at index 4. getElfBits turns that byte into 1 for 64-bit or 0
 * for 32-bit. Any failure, including a short read or a bad class, is rethrown unchecked through
 * sneakyThrow.
 */
package com.ixdaria.exchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

class ElfClassReader
{
	public static int HEADER_SIZE = 16, CLASS32 = 1, CLASS64 = 2;
	public static int MAG0_INDEX = 0, MAG1_INDEX = 1, MAG2_INDEX = 2, MAG3_INDEX = 3, CLASS_INDEX = 4;
	public static int MAG0 = 0x7f, MAG1 = 'E', MAG2 = 'L', MAG3 = 'F';
	
	private File file = null;
	/**
	 * Stays -1 when the file does not exist, because parseHeader is skipped; getElfBits then
	 * throws with the message Invalid ELF class "-1".
	 */
	private int elfClass = -1;
	
	private ElfClassReader(String libPath) {
		file = new File(libPath);
		
		if (FileUtil.exists(file)) {
			parseHeader();
		}
	}

	private void parseHeader() {
		try {
			byte[] buffer = new byte[HEADER_SIZE];
			InputStream elfStream = new FileInputStream(file);

			try {
				int readSize = elfStream.read(buffer);
				
				if (readSize < HEADER_SIZE)
					throw new Exception("Failed to read ELF file header, path="+file.getAbsolutePath());
			}
			finally {
				elfStream.close();
			}
		
			if ((buffer[MAG0_INDEX] == MAG0)
			 && (buffer[MAG1_INDEX] == MAG1)
			 && (buffer[MAG2_INDEX] == MAG2)
			 && (buffer[MAG3_INDEX] == MAG3))
				elfClass = buffer[CLASS_INDEX];
			else
				throw new Exception("\"" + file.getAbsolutePath() + "\" is not an ELF file");
		}
		catch (Throwable ex) {
			// Wraps nothing: the original exception escapes unchanged, even though no checked
			// exception is declared.
			throw sneakyThrow(ex);
		}
	}
	
	private String getPath() {
		return file.getAbsolutePath();
	}
	
	/*
	 * return 1 if this is a true Elf 64bit, 0 if 32bit, 
	 */
	public static int getElfBits(String libPath) {
		try {
			ElfClassReader reader = new ElfClassReader(libPath);
			
			if (CLASS64 == reader.elfClass)
				return 1;
			else if (CLASS32 == reader.elfClass)
				return 0;
			else
				throw new Exception("Invalid ELF class \""+reader.elfClass+"\", path="+reader.getPath());
		}
		catch (Throwable ex) {
			throw sneakyThrow(ex);
		}
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
