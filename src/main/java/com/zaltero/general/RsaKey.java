/*
 * Holds a public and private key pair as raw byte arrays.
 */
package com.zaltero.general;

public class RsaKey
{
	public byte[] publicKey;
	public byte[] privateKey;
	
	public void setKey(byte[] inpublicKey, byte[] inprivateKey)
	{
		publicKey = inpublicKey;
		privateKey = inprivateKey;
	}

}
