/*
 * Small file helpers: the extension and prefix of a name, closing a stream quietly, creating
 * folders and files, and copying an input stream into a file.
 */
package com.dralavo.common.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Locale;

/**
 * 文件操作
 */
public class FileUtils {

	/**
	 * 扩展名（小写，不含点），没有时为""
	 */
	public static String getFileExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Uses the last dot: "a.tar.GZ" gives "gz", and ".nomedia" gives "nomedia".
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	/**
	 * 去掉扩展名的文件名
	 */
	public static String getFilePrefix(String name) {
		int dot = name.lastIndexOf('.');
		// "book.txt" gives "book"; a name with no dot is returned as is.
		return dot < 0 ? name : name.substring(0, dot);
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				LogUtil.e(e.getMessage());
			}
		}
	}

	public static void newFolder(String path) {
		new File(path).mkdirs();
	}

	public static void newFile(String path) {
		try {
			new File(path).createNewFile();
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * 把流写入文件，写完关闭流
	 */
	public static void write(String path, InputStream is) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			byte[] buffer = new byte[8192];
			int len;
			// The copy stops at the end of the stream (-1); a read that returns 0 also ends it.
			while ((len = is.read(buffer)) > 0) {
				fos.write(buffer, 0, len);
			}
		} catch (Exception e) {
			LogUtil.e(e.getMessage());
			// On failure the output is closed and the partial file deleted. fos is set to null so
			// the finally block does not close it again; the input stream is closed either way.
			closeStream(fos);
			fos = null;
			new File(path).delete();
		} finally {
			closeStream(fos);
			closeStream(is);
		}
	}
}
