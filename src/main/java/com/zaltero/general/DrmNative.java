/*
 * Static JNI declarations for rights management: RSA encryption and decryption of byte arrays,
 * envelopes loaded from a FileRead and queried for limits, rights, algorithm and key, and FOAC
 * objects that can be loaded from bytes, saved to a String and hold a tree of data categories with
 * attributes. No state is held in Java; objects are ObjectRef handles made by a load or create
 * call and given back to a matching delete or release call.
 */
package com.zaltero.general;

public class DrmNative {

	/**
	 * Encryption takes a package name with the data, while decryption takes explicit key bytes;
	 * createRsaKey builds an RsaKey from a modulus size, modulus and exponent.
	 */
	public static native byte[] pkiRsaEncrypt(String pkgName, byte[] srcData);

	public static native byte[] pkiRsaDecrypt(byte[] keyData, byte[] srcData);

	public static native boolean validateEnvelope(ObjectRef envelope);

	/**
	 * Limits are read by count and index, with a type string and a value string for each index;
	 * rights are read the same way through countEnvelopeRights and getEnvelopeRight.
	 */
	public static native int countEnvelopeLimits(ObjectRef envelope);

	public static native int countEnvelopeRights(ObjectRef envelope);

	public static native String getEnvelopeLimitValue(ObjectRef envelope,
			int index);

	public static native String getEnvelopeLimitType(ObjectRef envelope,
			int index);

	public static native String getEnvelopeAlgorithm(ObjectRef envelope);

	public static native byte[] getEnvelopeKey(ObjectRef envelope);

	public static native String getEnvelopeRight(ObjectRef envelope, int index);

	public static native int deleteEnvelope(ObjectRef envelope);

	/**
	 * Any FileRead can be passed, such as a BufferFileRead over bytes already in memory; the
	 * returned handle goes to deleteEnvelope when done.
	 */
	public static native ObjectRef loadEnvelope(FileRead fileRead);

	public static native RsaKey createRsaKey(int modulusSize, byte[] modulus,
			byte[] exponent);

	public static native void deleteFoac(ObjectRef foac);

	public static native void setFoacRequestID(ObjectRef foac, String requestID);

	public static native void setFoacSessionID(ObjectRef foac, String sessionID);

	public static native ObjectRef loadFoac(byte[] fileBuffer);

	public static native String saveFoac(ObjectRef foac);

	public static native ObjectRef createFoac(boolean creatDataCategory);

	/**
	 * Categories nest: addSubCategory adds a child by qualified name, and getSubCategory and
	 * countSubCategories look children up by name.
	 */
	public static native ObjectRef addSubCategory(ObjectRef dataCategory,
			String qualifiedElementName, boolean checkExistence);

	public static native ObjectRef getSubCategory(ObjectRef parent,
			String name, int index);

	public static native int setCategoryAttribute(ObjectRef category,
			String attributeName, String attributeValue);

	public static native String getCategoryData(ObjectRef dataCategory);

	public static native int countSubCategories(ObjectRef dataCategory,
			String qualifiedName);

	public static native ObjectRef getFoacDataCategory(ObjectRef foac);

	public static native String getFoacAnswerState(ObjectRef foac);

	/**
	 * The category obtained from getFoacDataCategory is handed back here together with its FOAC
	 * handle.
	 */
	public static native int releaseFoacDataCategory(ObjectRef foac,
			ObjectRef dataCategory);

	public static native String getCategoryAttributeValue(
			ObjectRef dataCategory, String attributeName);
}
