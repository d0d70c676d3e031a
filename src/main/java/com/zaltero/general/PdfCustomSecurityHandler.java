/*
 * Declares encryption callbacks and a decrypt sequence split into startDecrypt, doDecrypt and
 * finishDecrypt, all keyed by an int DocRef.
 */
package com.zaltero.general;

public interface PdfCustomSecurityHandler {
	
	int getEncryptedSize(int DocRef, int object_size, byte[] dic_array);
	
	byte[] encryptContent(int DocRef, int obj_num, byte[] stream_array);
	
	int startDecrypt(int DocRef, int obj_num);
	
	byte[] doDecrypt(int DocRef, byte[] buffer);
	
	byte[] finishDecrypt(int DocRef);
}
