package com.zaltero.general;

import java.io.InputStream;

/**
 * Package access the engine calls back into: security setup, then load, find, open and close
 * files, and finally unload.
 */
public interface EpubPackageHandler {
	
	/**
	 * Set cipher
	 * 
	 * @param cipher
	 *            cipher
	 */
	void setCipher(int cipher);
	
	/**
	 * Set password
	 * 
	 * @param password
	 *            password
	 */	
	void setPassword(byte[] password);
	
	/**
	 * Set security 
	 *  
	 * @param security
	 *            security
	 */		
	void setSecurity(ObjectRef security);
	
	/**
	 * Get encryption status.
	 * 
	 * @return encryption status
	 */		
	int getEncryptionStatus();
	
	/**
	 * Get the information of document encryption based on the encryption information key ID
	 * 
	 * @param encryptionInfoKeyID
	 *            encryption information ID
	 * @return encryption string
	 */		
	String getEncryptionString(int encryptionInfoKeyID);
	
	/**
	 * Check the password
	 * 
	 * @param password
	 *            password
	 * @return password status
	 */		
	boolean checkPassword(byte[] password);
	
	/**
	 * Check whether security is valid
	 * @return security status
	 */		
	boolean verifyEncryption();
	
	/**
	 * Load all the documents of package
	 * @param packagePathSourceFile
	 * 			  packagePathSourceFile
	 * @return load result
	 */		
	int loadePub(FileRead packagePathSourceFile);
	
	/**
	 * Unload all the documents of package
	 */		
	void unloadePub();
	
	/**
	 * Find the file by path name
	 * @param filePath
	 *            filePath
	 */			
	ObjectRef findFile(String filePath);
	
	/**
	 * Close file
	 * @param file
	 *            file
	 */		
	void closeFile(ObjectRef file);
	
	/**
	 * Open file
	 * @param file
	 *            file
	 * @return input stream of the file
	 */		
	InputStream openFile(ObjectRef file);
}
