/*
 * Declares library-wide native calls. These cover library start-up, unlocking and shutdown, memory
 * manager setup and cache release, Base64 conversion of a slice of a byte array, and registration
 * of font-mapping and out-of-memory callbacks.
 */
package com.zaltero.general;

public class RtNative {
	public native static byte[] base64Decode(byte[] data, int start, int length);

	public native static java.lang.String base64EncodeToString(byte[] data,
			int start, int length);

	public native static void destroyLibrary();

	public native static int destroyMemoryManager();

	public native static int freeCachedMemory();

	public native static int initFixedMemoryManager(int bufSize, int flag);

	public native static void initLibrary();

	public native static int initScaleMaxMemory(int scaleMax);

	public native static int setFontFileMapper(FontFileMapper mapper);

	public native static void setOOMHandler(OOMHandler handler);

	public native static void unlockLibrary(byte[] key, byte[] password);
}
