/*
 * A SAX callback that turns a listing into one RestoreFile. For each F or D element it collects
 * the attributes, decodes the flagged values, builds a NodeData and adds it as a child. The
 * entry's own fields are set from a "T" element, or from the first element after currentFolder is
 * cleared. An ERROR element or a bad value ends the parse with a SAXException, and an interrupt
 * check before every element ends it with a RuntimeException. Only startElement does any work, so
 * element order, not nesting, drives the state.
 */
package com.ixdaria.exchange;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class RestoreFileHandler extends DefaultHandler
{
	/**
	 * targetFile receives progress (last dir/file) and supplies the interrupt text, while
	 * restoreFile receives fields and children. parseStream passes the same object for both.
	 */
	final RestoreFile targetFile;

	/**
	 * Receives setFields once for each "T" element and once for each group start, so later calls
	 * overwrite earlier ones; every F or D element also becomes a child.
	 */
	RestoreFile restoreFile;
	/**
	 * An empty value means the next element that is not "T" starts a group and sets the entry's
	 * fields. It then holds that element's name until a "T" element or a job type of "F" clears
	 * it.
	 */
	String currentFolder = "";

	/**
	 * Counts the startElement calls that pass the interrupt check, ROOT and ERROR included.
	 */
	private int iElementCnt = 0;

	ArrayList entries = new ArrayList();

	public RestoreFileHandler(RestoreFile targetFile, RestoreFile restoreFile)
	{
		this.targetFile = targetFile;
		this.restoreFile = restoreFile;
	}

	/**
	 * Each call first checks for an interrupt, then may collect garbage, then handles ROOT, F, D
	 * and ERROR; any other element name does nothing.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		// Thrown outside the try below, so it leaves the parser as a RuntimeException rather than
		// a SAXException. parseStream then adds no dir/file detail.
		if (RestoreFilesCmd.isRetryable())
		{
			throw new RuntimeException(targetFile.interruptMessage);
		}

		// Collect garbage every 1024 elements while parsing large listings
		if (((iElementCnt++) & 0x3FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		try
		{
			String sElement = localName;
			// A parser that is not namespace-aware may report an empty localName, so the qualified
			// name is used instead.
			if ("".equals(sElement))
			{
				sElement = qName;
			}
			if ("ROOT".equals(sElement))
			{

			}
			else
				if ("F".equals(sElement) || "D".equals(sElement))
				{
					// These defaults apply when an attribute is absent. S and O default to "",
					// which Long.parseLong rejects below, so both must be present.
					String sName = "";
					String sBackupTime = "";
					String sDJob = "";
					String sSize = "";
					String sModifiedDate = "";
					String sCreatedDate = "";
					String sJobType = "";
					String sOSType = "";
					String sOwner = "";
					int iPermission = 0;
					String sRights = "";
					String sHash = "";
					long lOffset = 0;
					String sMailMessageID = "";
					String sMailFrom = "";
					String sMailTo = "";
					String sMailSubject = "";
					String sMailReceivedTime = "";
					String sMailSentTime = "";
					String sFolderPathAndName = "";
					String sEntryType = "";
					long lOriginalSize = 0;
					boolean bEncrypted = false;
					String sTypeName = "";
					String sTargetPath = "";
					String sCanonicalPath = "";
					String sTargetTypeName = "";
					boolean bMergeDelta = false;
					String sChecksum = "";
					String sCodecName = "";
					String sAlias = "";
					boolean isEsltar = false;
					boolean isEsltarc = false;
					String sEncryptType = "";
					String sFileType = "";

					long duration = 0;
					int iCnt = attributes.getLength();
					for (int ii = 0; ii < iCnt; ii++)
					{
						// Attributes are matched case-sensitively by qualified name, and any name
						// not listed is ignored.
						String sAttribute = attributes.getQName(ii);
						if ("N".equals(sAttribute))
						{
							sName = attributes.getValue(ii);
						}
						else
							if ("ENCRYPT".equals(sAttribute))
							{
								// Only "Y" marks the name as encoded; any other value, or no
								// value, leaves the name as given.
								bEncrypted = "Y".equals(attributes.getValue(ii));
							}
							else
								if ("E".equals(sAttribute))
								{
									sEncryptType = attributes.getValue(ii);
								}
								else
									if ("J".equals(sAttribute))
									{
										sBackupTime = attributes.getValue(ii);
									}
									else
										if ("S".equals(sAttribute))
										{
											sSize = attributes.getValue(ii);
										}
										else
											if ("T".equals(sAttribute))
											{
												sModifiedDate = attributes.getValue(ii);
											}
											else
												if ("C".equals(sAttribute))
												{
													sCreatedDate = attributes.getValue(ii);
												}
												else
													if ("Y".equals(sAttribute))
													{
														sJobType = attributes.getValue(ii);
													}
													else
														if ("O".equals(sAttribute))
														{
															sOSType = attributes.getValue(ii);
														}
														else
															if ("D".equals(sAttribute))
															{
																boolean bIsDirectory = "Y".equals(attributes.getValue(ii));
															}
															else
																if ("B".equals(sAttribute))
																{
																	sOwner = attributes.getValue(ii);
																}
																else
																	if ("R".equals(sAttribute))
																	{
																		sRights = attributes.getValue(ii);
																	}
																	else
																		if ("Z".equals(sAttribute))
																		{
																			String sTemp = attributes.getValue(ii);
																			// A missing or empty Z gives offset 0, and any other
																			// non-numeric text throws NumberFormatException.
																			lOffset = (sTemp == null || "".equals(sTemp)) ? 0
																					: Long.parseLong(sTemp);
																		}
																		else
																			if ("FT".equals(sAttribute))
																			{
																				sFileType = attributes.getValue(ii);
																			}
																			else
																				if ("DJOB".equals(sAttribute))
																				{
																					sDJob = attributes.getValue(ii);
																				}
																				else
																					if ("MID".equals(sAttribute))
																					{
																						String sTemp = attributes.getValue(ii);
																						// The mail attributes treat the literal text "null",
																						// a null value and "" alike as empty.
																						sMailMessageID = ("null".equals(sTemp) || null == sTemp
																								|| "".equals(sTemp))
																										? ""
																										: attributes.getValue(ii);
																					}
																					else
																						if ("MFROM".equals(sAttribute))
																						{
																							String sTemp = attributes.getValue(ii);
																							sMailFrom = ("null".equals(sTemp) || null == sTemp
																									|| "".equals(sTemp))
																											? ""
																											: attributes.getValue(ii);
																						}
																						else
																							if ("MTO".equals(sAttribute))
																							{
																								String sTemp = attributes.getValue(ii);
																								sMailTo = ("null".equals(sTemp) || null == sTemp
																										|| "".equals(sTemp))
																												? ""
																												: attributes.getValue(ii);
																							}
																							else
																								if ("MSUB".equals(sAttribute))
																								{
																									String sTemp = attributes.getValue(ii);
																									sMailSubject = ("null".equals(sTemp)
																											|| null == sTemp || "".equals(sTemp))
																													? ""
																													: attributes.getValue(ii);
																								}
																								else
																									if ("MRDATE".equals(sAttribute))
																									{
																										String sTemp = attributes.getValue(ii);
																										sMailReceivedTime = ("null".equals(sTemp)
																												|| null == sTemp
																												|| "".equals(sTemp)) ? ""
																														: attributes.getValue(ii);
																									}
																									else
																										if ("MSDATE".equals(sAttribute))
																										{
																											String sTemp = attributes.getValue(ii);
																											sMailSentTime = ("null".equals(sTemp)
																													|| null == sTemp
																													|| "".equals(sTemp)) ? ""
																															: attributes.getValue(ii);
																										}
																										else
																											if ("FPMIT".equals(sAttribute))
																											{
																												String sTemp = attributes.getValue(ii);
																												sFolderPathAndName = ("null"
																														.equals(sTemp)
																														|| null == sTemp
																														|| "".equals(sTemp))
																																? ""
																																: attributes.getValue(ii);
																											}
																											else
																												if ("ETYPE".equals(sAttribute))
																												{
																													String sTemp = attributes.getValue(ii);
																													sEntryType = ("null"
																															.equals(sTemp)
																															|| null == sTemp
																															|| "".equals(sTemp))
																																	? ""
																																	: attributes.getValue(ii);
																												}
																												else
																													if ("AOSIZE".equals(sAttribute))
																													{
																														String sTemp = attributes.getValue(ii);
																														// AOSIZE follows the same rule but yields 0, and
																														// other non-numeric text throws.
																														lOriginalSize = ("null"
																																.equals(
																																	sTemp)
																																|| null == sTemp
																																|| ""
																																		.equals(
																																			sTemp))
																																				? 0
																																				: Long.parseLong(
																																					sTemp);
																													}
																													else
																														if ("FILE_SYSTEM_OBJECT_TYPE"
																																.equals(sAttribute))
																														{
																															// Kept as text here and converted to the object type
																															// byte after the loop.
																															sTypeName = attributes.getValue(ii);
																														}
																														else
																															if ("FILE_SYSTEM_OBJECT_TARGET_PATH"
																																	.equals(
																																		sAttribute))
																															{
																																sTargetPath = attributes.getValue(
																																	ii);
																															}
																															else
																																if ("FILE_SYSTEM_OBJECT_TARGET_TYPE"
																																		.equals(
																																			sAttribute))
																																{
																																	sTargetTypeName = attributes.getValue(
																																		ii);
																																}
																																else
																																	if ("FILE_SYSTEM_OBJECT_TARGET_CANONICAL_PATH"
																																			.equals(
																																				sAttribute))
																																	{
																																		sCanonicalPath = attributes.getValue(
																																			ii);
																																	}
																																	else
																																		if ("MERGE_DELTA"
																																				.equals(
																																					sAttribute))
																																		{
																																			bMergeDelta = "Y"
																																					.equals(
																																						attributes.getValue(
																																							ii));
																																		}
																																		else
																																			if ("CN"
																																					.equals(
																																						sAttribute))
																																			{
																																				sCodecName = attributes.getValue(
																																					ii);
																																			}
																																			else
																																				if ("EDN"
																																						.equals(
																																							sAttribute))
																																				{
																																					// EDN is decoded on every element, with no flag
																																					// attribute, and becomes the alias for NodeData and
																																					// the extraInfo for setFields.
																																					String sAliasTmp = attributes.getValue(
																																						ii);
																																					sAlias = new String(
																																						StringBytes.decode(
																																							sAliasTmp),
																																						"UTF8");
																																				}
																																				else
																																					if ("ESLTAR"
																																							.equals(
																																								sAttribute))
																																					{
																																						// ESLTAR and ESLTARC mark the target path and the
																																						// canonical path as encoded, but only when their
																																						// value is "Y".
																																						isEsltar = "Y"
																																								.equals(
																																									attributes.getValue(
																																										ii));
																																					}
																																					else
																																						if ("ESLTARC"
																																								.equals(
																																									sAttribute))
																																						{
																																							isEsltarc = "Y"
																																									.equals(
																																										attributes.getValue(
																																											ii));
																																						}
																																						else
																																							if ("CHKSUM"
																																									.equals(
																																										sAttribute))
																																							{
																																								String sTemp = attributes.getValue(
																																									ii);
																																								// The CHKSUM number is stored as duration and passed
																																								// to NodeData as its fifth argument, using the same
																																								// empty-value rule as AOSIZE.
																																								duration = ("null"
																																										.equals(
																																											sTemp)
																																										|| null == sTemp
																																										|| ""
																																												.equals(
																																													sTemp))
																																															? 0
																																															: Long.parseLong(
																																																sTemp);
																																							}

					}
					// Decoding happens after the loop, so it does not matter whether ENCRYPT,
					// ESLTAR or ESLTARC come before or after the values they flag.
					if (bEncrypted)
					{
						sName = new String(StringBytes.decode(sName), "UTF8");
					}
					if (isEsltar)
					{
						sTargetPath = new String(StringBytes.decode(sTargetPath), "UTF8");
					}
					if (isEsltarc)
					{
						sCanonicalPath = new String(StringBytes.decode(sCanonicalPath), "UTF8");
					}
					// S and O are parsed here, so a missing or non-numeric value fails the whole
					// parse; the current time is also passed in as one of the arguments.
					NodeData nodeData = new NodeData(sJobType, sDJob, sName, sModifiedDate, duration, sCreatedDate, true, "", Long.parseLong(sSize), Long.parseLong(sOSType), sBackupTime, 0, 0, sOwner, sMailMessageID, sMailFrom, sMailTo, sMailSubject, sMailReceivedTime, sMailSentTime, sFolderPathAndName, sEntryType, Long.toString(lOriginalSize), "", System.currentTimeMillis(), 0, -1, false, -1, sAlias);
					// An absent object type becomes -1, as an explicit "-1" also does, and then 0
					// for a file or 2 otherwise, per NodeData.isFile. A value outside -128 to 127,
					// such as "300", throws.
					byte btObjectType = sTypeName != null && !"".equals(sTypeName) ? Byte.parseByte(
							sTypeName) : (byte) -1;
					if (btObjectType == -1)
					{
						btObjectType = (nodeData.isFile() ? (byte) 0 : (byte) 2);
					}
					// The target type defaults to 1 when its attribute is empty or absent, so an
					// element with only a target path gets target type 1.
					byte btTargetType = sTargetPath != null && !"".equals(sTargetTypeName) ? Byte.parseByte(
							sTargetTypeName) : (byte) 1;
					nodeData.setObjectType(btObjectType);
					nodeData.setTargetPath(sTargetPath);
					nodeData.setTargetCanonicalPath(sCanonicalPath);
					nodeData.setTargetType(btTargetType);
					nodeData.setCodecName(sCodecName);
					nodeData.setOffset(lOffset);
					nodeData.setRights(sRights);
					// E is the data's encryption, FT its file type (restoreFile's TYPE).
					nodeData.setEncryptType(sEncryptType);
					nodeData.setFileSetDate(sFileType);
					// A "T" element always overwrites the entry's fields with typeName "T", so
					// isRoot holds. It also clears currentFolder, so the next element of another
					// type starts a new group.
					if ("T".equals(sJobType))
					{
						targetFile.lastXmlDir = sName;
						// The arguments go in by position: the T attribute lands in directory, the
						// mail values in parentDir through ownerName, the entry type in fileHash,
						// DJOB in canonicalPath, the target path in encryptionKey, CN in alias and
						// EDN in extraInfo.
						restoreFile.setFields(sName, sModifiedDate, sMailMessageID, sMailFrom, sMailTo, sMailSubject, sMailReceivedTime, sMailSentTime, sFolderPathAndName, sEntryType, lOriginalSize, sJobType, sDJob, btObjectType, sTargetPath, sCanonicalPath, btTargetType, bMergeDelta, sCodecName, sAlias);
						// The child is added after setFields, so the root element's own NodeData
						// is also a child and counts toward totalSize when isSizeCounted.
						restoreFile.addChild(nodeData);
						currentFolder = "";
					}
					else
					{
						targetFile.lastXmlFile = sName;
						// Only the first element of a group sets the fields, with typeName forced
						// to "F". For example, three elements whose job types are neither "T" nor
						// "F", followed by one of "F", all become children; only the first sets
						// the fields, and the "F" element clears currentFolder. A lone "F" element
						// sets the fields and ends its group at once.
						if ("".equals(currentFolder))
						{
							restoreFile.setFields(sName, sModifiedDate, sMailMessageID, sMailFrom, sMailTo, sMailSubject, sMailReceivedTime, sMailSentTime, sFolderPathAndName, sEntryType, lOriginalSize, "F", sDJob, btObjectType, sTargetPath, sCanonicalPath, btTargetType, bMergeDelta, sCodecName, sAlias);
							currentFolder = sName;
						}
						restoreFile.addChild(nodeData);
						if ("F".equals(sJobType))
						{
							currentFolder = "";
						}
					}
				}
			// This check is separate from the branch above, but the element names differ, so only
			// one can match. An ERROR element stops the parse with its N and R values in the
			// message.
			if ("ERROR".equals(sElement))
			{

				if (attributes != null)
				{
					String sName = "";
					String sReason = "";
					int iCnt = attributes.getLength();
					for (int ii = 0; ii < iCnt; ii++)
					{
						String sAttribute = attributes.getQName(ii);
						if ("N".equals(sAttribute))
						{
							sName = attributes.getValue(ii);
						}
						else
							if ("R".equals(sAttribute))
							{
								sReason = attributes.getValue(ii);
							}
					}
					throw new Exception("Fail to get " + sName + " Error = " + sReason);
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, such as a NumberFormatException from a missing S attribute, becomes a
			// SAXException carrying only the message, which parseStream may extend with the last
			// directory and file names.
			throw new SAXException(e.getMessage());
		}
	}

	/**
	 * Nothing is tracked when an element closes, so a group ends only through job types, never
	 * through element nesting.
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
	{
	}
}
