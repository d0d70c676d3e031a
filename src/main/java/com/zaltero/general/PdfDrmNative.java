/*
 * Static native calls that inspect a document's wrapper and read, edit or remove entries of its
 * encryption parameters, all through ObjectRef values. Because every method is native, each call
 * runs in native code through JNI.
 */
package com.zaltero.general;

public class PdfDrmNative {

	public static native boolean isDocWrapper(ObjectRef doc);

	public static native String getDocWrapperType(ObjectRef doc);

	public static native int getDocWrapperOffset(ObjectRef doc);

	public static native boolean isZalteroDRM(ObjectRef doc, String license_key);

	/**
	 * The ObjectRef returned here is the kind of value that the item and key accessors below take,
	 * and releaseEncryptParams accepts one back.
	 */
	public static native ObjectRef getEncryptParams(ObjectRef doc);

	public static native int releaseEncryptParams(ObjectRef params);

	public static native ObjectRef getModifiedEncryptParams(ObjectRef doc);

	/**
	 * Entries are reached in two ways: by an int position in the Item methods, or by a String key
	 * in the Key methods. Getters return a String, and setters and removers return an int.
	 */
	public static native String getEncryptParamsItemString(ObjectRef params,
			int encryptNum);

	public static native int setEncryptParamsItemString(ObjectRef params,
			int encryptNum, String value);

	public static native int removeEncryptParamsItem(ObjectRef params,
			int encryptNum);

	public static native String getEncryptParamsKeyString(ObjectRef params,
			String key);

	public static native int setEncryptParamsKeyString(ObjectRef params,
			String key, String value);

	public static native int removeEncryptParamsKey(ObjectRef params, String key);
}
