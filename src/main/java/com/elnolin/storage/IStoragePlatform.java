/*
 * Supplies a file root and receives data count and system data version.
 */
package com.elnolin.storage;

import java.io.File;

public interface IStoragePlatform {

	public File getFileRoot();

	public void setDataCount(int dataCount);

	public void setSystemDataVersion(String systemDataVersion);

}
