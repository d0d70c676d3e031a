/*
 * Static native accessors for the raw object tree of a document. They create integer, float,
 * boolean, string, name, array, dictionary, stream and reference objects, read and write
 * dictionary entries by String key and array elements by int index, convert scalars, and move
 * stream bytes as FileRead objects. Most calls that produce an object take a caller-supplied
 * ObjectRef and return an int. Matrix and RectF values are written into Android objects that the
 * caller passes in.
 */
package com.zaltero.general;

import android.graphics.Matrix;
import android.graphics.RectF;

public class PdfObjectNative {
	public static native int setAtUnicodeNameToDictionary(ObjectRef dict, String key, String value);
	public static native int getArrayFromDictionary(ObjectRef dict, String key, ObjectRef array);
	
	public static native boolean existKeyInDictionary(ObjectRef dict, String key);
	public static native float getFloatFromDictionary(ObjectRef dict, String key);
	public static native int getIntegerFromDictionary(ObjectRef dict, String key);
	/**
	 * Two ways to make a reference object: from a base object, or from a long object number. The
	 * long type matches what getObjectNumber returns.
	 */
	public static native int createReferenceObject(ObjectRef doc, ObjectRef baseObj, ObjectRef obj);
	public static native String getStringFromArray(ObjectRef array, int index);
	public static native String getStringFromObject(ObjectRef object);
	public static native int getArrayFromArray(ObjectRef array, int index, ObjectRef subArray);
	/**
	 * Stream bytes come out as a FileRead, and setStreamData takes a FileRead back in. The boolean
	 * on each call selects decoded or raw data by its name.
	 */
	public static native FileRead getStreamData(ObjectRef streamObj, boolean isDecoded);
	public static native int createReferenceObjectEx(ObjectRef doc, long objNum, ObjectRef refObj);

    /**
     * The type is returned as an int code; the shown code defines no constants for it.
     */
    public static native int getObjectType(ObjectRef obj);
    public static native int addIntegerToArray(ObjectRef array, int value);
    public static native int getIntegerFromArray(ObjectRef array, int index);
    public static native int addNameToArray(ObjectRef array, String name);    
    public static native int insertObjectToArray(ObjectRef array, int index, ObjectRef object);
    public static native int addObjectToArray(ObjectRef array, ObjectRef object);
    public static native int setObjectToArray(ObjectRef array, int index, ObjectRef object);
    public static native int removeObjectFromArray(ObjectRef array, int index);
    public static native String getUnicodeStringFromArray(ObjectRef array, int index);
    /**
     * The Matrix and RectF getters take a mutable Android object and return an int, so results can
     * come back through the object rather than the return value.
     */
    public static native int getMatrixFromArray(ObjectRef array, Matrix matrix);
    public static native int addUnicodeStringToArray(ObjectRef array, String unicodeString);    
    public static native int getRectFromArray(ObjectRef array, RectF rect);
    public static native int addUnicodeNameToArray(ObjectRef array, String name);
    public static native float getFloatFromArray(ObjectRef array,int index);
    public static native int countObjectsInArray(ObjectRef array);
    public static native int getElementFromArray(ObjectRef array, int index, ObjectRef obj);
    public static native int setAtIntegerToDictionary(ObjectRef dict, String key, int value);
    public static native int getStreamFromDictionary(ObjectRef dict, String key, ObjectRef stream);
    public static native int removeObjectFromDictionary(ObjectRef dict, String key);
    public static native int getObjectFromDictionary(ObjectRef dict, String key, ObjectRef obj);
    public static native int setAtNameToDictionary(ObjectRef dict, String key, String value);
    /**
     * Plain string setters and creators carry a hex flag, while the Unicode string and name
     * variants take only the text.
     */
    public static native int setAtStringToDictionary(ObjectRef dict, String key, boolean isHex, String value);    
    public static native int setAtUnicodeStringToDictionary(ObjectRef dict, String key, String value);
    public static native int getStreamFromArray(ObjectRef array, int index, ObjectRef stream);
    public static native int getMatrixFromDictionary(ObjectRef dict, String key, Matrix matrix);
    public static native int getIntegerFromObject(ObjectRef object);
    public static native String getUnicodeStringFromDictionary(ObjectRef dict, String key);
    public static native int setAtFloatToDictionary(ObjectRef dict, String key, float value);           
    public static native int createStreamObject(ObjectRef dict, ObjectRef object);
    public static native int setStreamData(ObjectRef obj, boolean decode, FileRead newData);
    public static native boolean getBooleanFromObject(ObjectRef obj);    
    public static native int addStringToArray(ObjectRef array, boolean hex, String str);    
    /**
     * Array and dictionary creation takes only the ObjectRef to fill, with no initial contents.
     */
    public static native int createArrayObject(ObjectRef obj);
    public static native int createDictObject(ObjectRef obj);
    public static native int getRectFromDictionary(ObjectRef dict, String key, RectF rect);
    /**
     * Catalog and info dictionaries are the entry points from a document ObjectRef into its
     * dictionary tree, which the getDict, getArray and getStream calls then descend.
     */
    public static native int getDocCatalog(ObjectRef doc, ObjectRef obj);
    public static native int getDictFromDictionary(ObjectRef dict, String key,ObjectRef obj);
    public static native float getFloatFromObject(ObjectRef obj);
    public static native int getDocInfo(ObjectRef doc, ObjectRef obj);
    public static native int addFloatToArray(ObjectRef array, float value);
    public static native int getDictFromArray(ObjectRef array, int index, ObjectRef obj);
    public static native String getStringFromDictionary(ObjectRef dict, String key);
    public static native long getObjectNumber(ObjectRef obj);
    /**
     * A stream's dictionary is reached through its own call rather than through the dictionary
     * getters.
     */
    public static native int getDictFromStream(ObjectRef stream, ObjectRef dict);
	/**
	 * Each scalar creator takes the value first and the target ObjectRef last; createStringObject
	 * also takes a hex flag.
	 */
	public static native int createIntegerObject(int value, ObjectRef object);
	public static native int createFloatObject(float value, ObjectRef object);
	public static native int createUnicodeStringObject(String value, ObjectRef object);    
	public static native int createBooleanObject(boolean value, ObjectRef object);
	public static native int createUnicodeNameObject(String value, ObjectRef object);    
	public static native int createStringObject(String value, boolean isHex, ObjectRef object);    
	public static native int setObjectToDictionary(ObjectRef dict, String key, ObjectRef object);
	public static native int createNameObject(String value, ObjectRef object);    
}
