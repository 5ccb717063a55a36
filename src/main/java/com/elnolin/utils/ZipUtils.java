/*
 * Packs a file or directory tree into a zip archive, extracts an archive into a directory, and
 * formats byte counts. zip fixes a base path and opens the stream, then zipFile recurses through
 * directories, naming each entry by its path relative to that base. unZip writes each entry under
 * the destination, creating parent folders as needed. Errors while zipping are only printed, while
 * unZip rethrows I/O failures as RuntimeException.
 */
package com.elnolin.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
	public static void zip(File sourceFolder, File zipFile) {
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
			// Making the path absolute keeps getParent non-null for a bare file name, and it gives
			// child paths the same prefix as basePath.
			sourceFolder = sourceFolder.getAbsoluteFile();
			// A directory's contents go to the archive root: zipping /a/b stores /a/b/c.txt as
			// "c.txt". A single file /a/b/c.txt has base /a/b, so it is also stored as "c.txt".
			String basePath = sourceFolder.isDirectory() ? sourceFolder.getPath() : sourceFolder.getParent();
			zipFile(sourceFolder, basePath, out);
			out.closeEntry();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
	}

	public static void zip(String sourceFolder, String zipFile) {
		zip(new File(sourceFolder), new File(zipFile));
	}

	private static void zipFile(File sourceFile, String basePath, ZipOutputStream out) {
		File[] fileList;
		if (sourceFile.isDirectory()) {
			fileList = sourceFile.listFiles();
		} else {
			fileList = new File[] { sourceFile };
		}
		byte[] buf = new byte[1024];
		try {
			for (File file : fileList) {
				if (file.isDirectory()) {
					// The +1 drops the separator after the base, and the trailing "/" marks the
					// entry as a folder for zip readers.
					String name = file.getPath().substring(basePath.length() + 1) + "/";
					ZipEntry zipEntry = new ZipEntry(name);
					out.putNextEntry(zipEntry);
					zipFile(file, basePath, out);
				} else {
					String name = file.getPath().substring(basePath.length() + 1);
					BufferedInputStream in = null;
					try {
						in = new BufferedInputStream(new FileInputStream(file));
						ZipEntry zipEntry = new ZipEntry(name);
						out.putNextEntry(zipEntry);
						int len = 0;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void unZip(File zipFile, File destDirFile) {
		ZipFile zip = null;
		try {
			byte[] buffer = new byte[1024];
			zip = new ZipFile(zipFile);
			// The trailing separator stops the prefix check below from accepting a sibling such as
			// "dest2" when the target is "dest".
			String destDirPath = destDirFile.getCanonicalPath() + File.separator;
			Enumeration<? extends ZipEntry> enumeration = zip.entries();
			while (enumeration.hasMoreElements()) {
				ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
				File loadFile = new File(destDirFile, zipEntry.getName());
				// 跳过会解压到目标目录之外的条目
				if (!loadFile.getCanonicalPath().startsWith(destDirPath)) {
					continue;
				}
				if (zipEntry.isDirectory()) {
					loadFile.mkdirs();
				} else {
					// Entries may arrive without a preceding directory entry, so parent folders
					// are created on demand.
					if (loadFile.getParentFile().exists() == false) {
						loadFile.getParentFile().mkdirs();
					}
					OutputStream os = null;
					InputStream is = null;
					try {
						os = new FileOutputStream(loadFile);
						is = zip.getInputStream(zipEntry);
						int len = 0;
						while ((len = is.read(buffer)) > 0) {
							os.write(buffer, 0, len);
						}
						os.flush();
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (Exception e) {
							}
						}
						if (is != null) {
							try {
								is.close();
							} catch (Exception e) {
							}
						}
					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// The error is rethrown unchecked after printing; the finally block still closes the
			// ZipFile.
			throw new RuntimeException(e);
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Integer division by 1024, at most twice, keeps MB as the largest unit and drops fractions.
	 * For example, 500 gives "500", 1536 gives "1KB", and 5242880 gives "5MB". DecimalFormat
	 * grouping turns 2147483648 into "2,048MB", with a locale-dependent separator.
	 */
	public static String filesize(long size) {
		String str = "";
		if (size >= 1024) {
			str = "KB";
			size /= 1024;
			if (size >= 1024) {
				str = "MB";
				size /= 1024;
			}
		}
		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3);
		StringBuilder result = new StringBuilder();
		result.append(formatter.format(size)).append(str);
		return result.toString();
	}
}
