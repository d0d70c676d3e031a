package com.zaltero.general;

/**
 * Security handler of an EPUB package (EpubNative.createSecurity): it decrypts and encrypts content
 * the way an EpubCryptoHandler does.
 */
public interface EpubSecurityHandler extends EpubCryptoHandler {
}
