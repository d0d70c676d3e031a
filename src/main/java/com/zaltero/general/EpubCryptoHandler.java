package com.zaltero.general;

/**
 * Callback the engine uses to encrypt or decrypt EPUB content by filter, sub filter and token.
 */
public interface EpubCryptoHandler {
	
	/**
	 * Get decryption size
	 * 
	 * @param filter
	 *            filter
	 * @param subFilter
	 *            sub filter
	 * @param cryptoToken
	 *            encryption token
	 * @param source
	 * 			  encrypted data
	 * @return     the size of the decrypted data
	 */
	int getDecryptSize(String filter, String subFilter, String cryptoToken,
			FileRead source);

	/**
	 * Get encryption size
	 * 
	 * @param filter
	 *            filter
	 * @param subFilter
	 *            sub filter
	 * @param cryptoToken
	 *            encryption token
	 * @param source
	 * 			  plaintext data
	 * @return     the size of the encrypted data
	 */		
	int getEncryptSize(String filter, String subFilter, String cryptoToken,
			FileRead source);

	/**
	 * Encrypt
	 * 
	 * @param filter
	 *            filter
	 * @param subFilter
	 *            sub filter
	 * @param cryptoToken
	 *            encryption token
	 * @param source
	 * 			  plaintext data
	 * @param target
	 * 			  Buffer for saving encrypted data. Caller responsible to create this object  
	 * @return    size of the encrypted data
	 */	
	int encrypt(String filter, String subFilter, String cryptoToken,
			FileRead source, FileWrite target);
	
	/**
	 * Decrypt
	 * 
	 * @param filter
	 *            filter
	 * @param subFilter
	 *            sub filter
	 * @param cryptoToken
	 *            encryption token
	 * @param source
	 * 			  encrypted data
	 * @param target
	 * 			  Buffer for saving the decrypted data. Caller responsible to create this object  
	 * @return    size of the decrypted data
	 */		
	int decrypt(String filter, String subFilter, String cryptoToken,
			FileRead source, FileWrite target);
}
