/*
 * Declares native calls to load, reload, save and close a document, walk its bookmarks and read
 * its metadata and permissions. Each load and reload overload takes either a password as bytes or
 * the fileangle and filesize longs. Saving is split into startSavingDoc and continueSavingDoc,
 * which both work with a pause handle. Bookmarks are walked with first-child and next-sibling
 * calls.
 */
package com.zaltero.general;

public class PdfDocNative {
		
	public static native int loadDoc(String filePath, byte[] password, ObjectRef DocRef);
		
	public static native int loadDoc(String filePath, long fileangle, long filesize, ObjectRef DocRef);
	
	public static native int reloadDocument(ObjectRef DocRef, String filePath, byte[] password);
	
	public static native int reloadDocument(ObjectRef DocRef, String filePath, long fileangle, long filesize);
	
	public static native int closeDoc(ObjectRef DocRef);
	
	public static native int setDocFileCache(int max_cache_num);
	
	public static native int startSavingDoc(ObjectRef DocRef, String filePath,
			int flags, int securitys, ObjectRef pauseRef);
	
	public static native int continueSavingDoc(ObjectRef pauseRef, int pause);
	
	public static native ObjectRef getBookmarkFirstChild(ObjectRef DocRef, ObjectRef bookmarkRef);
	
	public static native ObjectRef getBookmarkNextSibling(ObjectRef DocRef, ObjectRef bookmarkRef);
	
	public static native String getBookmarkGetTitle(ObjectRef bookmarkRef);
	
	public static native int getBookmarkFontStyle(ObjectRef bookmarkRef);
	
	public static native int getBookmarkGetColorRef(ObjectRef bookmarkRef);
	
	public static native ObjectRef getBookmarkAction(ObjectRef DocRef, ObjectRef bookmarkRef);
	
	public static native int getBookmarkPageIndex(ObjectRef DocRef, ObjectRef bookmarkRef);
	
	public static native String getDocMetaText(ObjectRef DocRef, String tag);
	
	/**
	 * The permissions come back as a long. Test them against PdfBaseDef's PERMISSION_ bits, which
	 * widen to long in the AND.
	 */
	public static native long getDocPermissions(ObjectRef DocRef);
	
}
