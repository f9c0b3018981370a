package com.ixdaria.config;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import lombok.SneakyThrows;

/**
 * Entry type 3: renames a file and moves or rebuilds its companion base files.
 */
class RenameFileEntry extends LogEntry
{

	/**
	 * "NOT_INIT" is replaced when readFrom runs.
	 */
	String newPath;

	public RenameFileEntry(long pSequence, long pTimeStamp, String pPath)
	{
		this(pSequence, pTimeStamp, pPath, "NOT_INIT");
	}

	public RenameFileEntry(long pSequence, long pTimeStamp, String pPath, String pNewPath)
	{
		super(pSequence, pTimeStamp, pPath);
		newPath = pNewPath;
	}

	@Override
	int getSerializedSize()
	{
		try
		{
			// Two bytes for the unsigned short length prefix, then the UTF-8 bytes of the new
			// path.
			return super.getSerializedSize() + /* Unsigned Short */2 + newPath.getBytes("UTF8").length;
		}
		catch (UnsupportedEncodingException uee)
		{
			return super.getSerializedSize() + /* Unsigned Short */2 + newPath.getBytes().length;
		}
	}

	@Override
	final byte getType()
	{
		return 3;
	}

	@Override
	@SneakyThrows
	Object execute(Object pObj)
	{
		String path = (this.log == null ? getPath() : this.log.resolvePath(getPath()));
		File oldFile = new File(path);

		String newFullPath = (this.log == null ? newPath : this.log.resolvePath(newPath));
		File newFile = new File(newFullPath);

		// Make sure that we close/flush all stream to target
		if (this.log != null)
		{
			this.log.closeStreamsWithPrefix(path);
			// Both the source and the target are closed, so no cached stream writes to either path
			// after the rename.
			this.log.closeStreamsWithPrefix(newFullPath);
		}

		// Make sure that the target path exist
		File desDir = newFile.getParentFile();
		// The target directory must exist or renameTo fails.
		if (!desDir.exists())
		{
			desDir.mkdirs();
		}

		if (this.log != null)
		{
			this.log.flushStream(path);
		}
		// Without a log there are no streams, base files or messages: the file is only renamed.
		if (oldFile.renameTo(newFile) && this.log != null)
		{
			this.log.log("Renamed file '" + path + "' to '" + newFullPath + "'");

			/**
			 * Special case if the old and new files are located in the same path
			 */
			if (oldFile.getParent().equals(newFile.getParent()))
			{
				// The copy is skipped when the base file or its .add marker already exists.
				boolean copyData = true;

				String basePath = this.log.resolveBasePath(getPath());

				File baseFile = new File(basePath);
				File tmpFile = new File(basePath + ".tmpRes");

				if (baseFile.exists())
				{
					copyData = false;
				}

				// Create the parent directory if it does not exist.
				File lDir = baseFile.getParentFile();

				if (!lDir.exists())
				{
					lDir.mkdirs();
				}

				// Skip copying if an .add file exists.
				if (new File(this.log.resolveBasePath(getPath()) + ".add").exists())
				{
					copyData = false;
				}

				// Copy the renamed file to a temporary file, then move it to the base path
				if (copyData)
				{
					FileInputStream fis = new FileInputStream(newFile);
					BufferedInputStream bis = new BufferedInputStream(fis, 32 * 1024);

					FileOutputStream tmpFos;
					try
					{
						tmpFos = new FileOutputStream(tmpFile);
					}
					catch (IOException ioe)
					{
						bis.close();
						throw ioe;
					}

					BufferedOutputStream tmpBos = new BufferedOutput(tmpFos, 32 * 1024);

					try
					{
						int len = 0;
						byte[] bytes = new byte[32 * 1024];

						while ((len = bis.read(bytes)) != -1)
						{
							tmpBos.write(bytes, 0, len);
						}

					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						throw ex;
					}
					finally
					{
						if (bis != null)
						{
							bis.close();
						}
						if (tmpBos != null)
						{
							tmpBos.close();
						}
					}

					// Copying to .tmpRes first means the base path appears only once the copy is
					// complete.
					tmpFile.renameTo(baseFile);
				}

			}
			else
			{
				// Move the companion .mov, .add and .hdr files

				String basePath = this.log.resolveBasePath(getPath());
				// A different directory means the .mov, .add and .hdr companions move with the
				// file.
				String oldMov = basePath + ".mov";
				File oldMovFile = new File(oldMov);
				String oldAdd = basePath + ".add";
				File oldAddFile = new File(oldAdd);
				String oldHdr = basePath + ".hdr";
				File oldHdrFile = new File(oldHdr);

				String newBasePath = this.log.resolveBasePath(newPath);

				String newMov = newBasePath + ".mov";
				String newAdd = newBasePath + ".add";
				String newHdr = newBasePath + ".hdr";

				File newMovFile = new File(newMov);
				File dir = newMovFile.getParentFile();
				File newAddFile = new File(newAdd);
				File newHdrFile = new File(newHdr);

				// make sure that directory exists
				if (!dir.exists())
				{
					dir.mkdirs();
				}

				if (oldAddFile.exists())
				{
					oldAddFile.renameTo(newAddFile);
				}

				if (oldHdrFile.exists())
				{
					oldHdrFile.renameTo(newHdrFile);
				}

				// Without an old .mov, the new .mov holds the resolved old base path as UTF-8 and
				// replaces any existing content.
				if (oldMovFile.exists())
				{
					oldMovFile.renameTo(newMovFile);
				}
				else
				{
					// Write the resolved content of the old base path into the new .mov file
					String mov = this.log.resolveContent(basePath);

					FileOutputStream fos = new FileOutputStream(newMovFile, false);
					try
					{
						fos.write(mov.getBytes("UTF-8"));
					}
					finally
					{
						fos.close();
					}
				}
			}
		}
		else if (this.log != null)
		{
			// A failed rename is only logged. Both reasons can be logged, and no exception is
			// thrown.
			if (!oldFile.exists())
			{
				this.log.log("Failed to rename file '" + path + "' to '" + newFullPath + "' because" + path + " does not exist");
			}
			if (newFile.exists())
			{
				this.log.log("Failed to rename file '" + path + "' to '" + newFullPath + "' because" + newFullPath + " already exist");
			}
		}
		return null;
	}

	@Override
	public void writeTo(LogDataStream pStream) throws IOException
	{
		super.writeTo(pStream);
		pStream.writeUTF(newPath);
	}

	@Override
	protected void readFrom(LogDataStream pStream) throws EOFException, UnsupportedEncodingException
	{
		// Reads only the field that writeTo adds after the base fields.
		newPath = pStream.readUTF();
	}
}
