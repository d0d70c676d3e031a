/*
 * Declares native calls that build, query and apply PDF security handlers. A handler handle is
 * produced by one of the create calls (custom, URL-and-token based, PKI or standard password). It
 * is configured with the set and envelope calls, attached to a document with setDocSecurity and
 * released with destroySecurity. Most calls return an int, while the boolean ones answer yes/no
 * questions about a handler or a document.
 */
package com.zaltero.general;

public class PdfSecurityNative {
	public native static int addPKISecurityEnvelope(ObjectRef security, byte[] envelope, byte[] recipient);
	public native static int countPKISecurityEnvelope(ObjectRef security);
	public native static byte[] getPKISecurityEnvelope(ObjectRef security, int index);


	public native static int createCustomSecurity(PdfCustomSecurityHandler handler, String filter, ObjectRef security);
	public native static int createZalteroDRMSecurity(String url, int appid, byte[] token, ObjectRef security);
	public native static int createPKISecurity(ObjectRef security);
	public native static int createStdSecurity(String upwd, String opwd, int cipher, int keylen, ObjectRef security);
	public native static int destroySecurity(ObjectRef security);

	public native static int encryptMetadata(ObjectRef security, boolean encrypt);
	public native static String getEncryptFilter(ObjectRef security);
	public native static int getPasswordLevel(ObjectRef security);
	/**
	 * Unlike most calls here, isEncrypted, removeSecurity and setDocSecurity take a document
	 * handle rather than a security handle.
	 */
	public native static boolean isEncrypted(ObjectRef document);
	public native static boolean isOwner(ObjectRef security);
	public native static boolean isStdEncrypted(ObjectRef security);

	public native static int removeSecurity(ObjectRef document, String filter);
    public native static int setDocSecurity(ObjectRef document, ObjectRef security);
    public native static int setZalteroDRMSecurityIdentity(ObjectRef security, String identity);
	public native static int setPKISecurityCipher(ObjectRef security, int cipher, int keyLength);
	public native static int setPKISecurityDecryptedEnvelope(ObjectRef security, byte[] envelope);
	public native static int setPermissions(ObjectRef security, long permissions);
	public native static boolean verifyZalteroDRMSecurity(ObjectRef security);
	public native static boolean checkStdPassword(ObjectRef security, byte[] password);
}
