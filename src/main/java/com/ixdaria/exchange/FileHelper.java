package com.ixdaria.exchange;

import java.io.File;

/**
 * FileUtil under the name the restore list debugging uses.
 */
public class FileHelper extends FileUtil
{
}
