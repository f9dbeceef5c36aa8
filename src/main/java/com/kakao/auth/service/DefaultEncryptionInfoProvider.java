/*
 * Builds encryption settings by decrypting two stored ciphertexts with a freshly configured string
 * encryptor. The first decrypted value becomes the first EncryptionInfo constructor argument and
 * the second value the second.
 */
package com.kakao.auth.service;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;

class DefaultEncryptionInfoProvider implements EncryptionInfoProvider {
    /**
     * 하드코딩된 암호화 정보를 복호화하여 반환한다.
     *
     * @return default encryption info instance
     */
    @Override
    public EncryptionInfo getEncryptionInfo() {
        // A new Encryptor is built and initialized on every call, so nothing is cached between
        // calls.
        Encryptor encryptor = new Encryptor();
        return new EncryptionInfo(encryptor.decrypt("XdqAT+ak9Xgr4EQtbD41mrVx/p+IAZeTU2q+ya8vC7edIdC3oon2JOCVnMC5THnR"),
                encryptor.decrypt("SHIVtLG4WZT9M7EmKRkFotjVv11NezRm9QHoI6IJqO6vQjtIdfhv9eRok0DvSVZ9"));
    }

    /**
     * Wraps a jasypt StandardPBEStringEncryptor using the BouncyCastle provider. Calling
     * initialize() in the constructor fixes the settings, so encrypt and decrypt work straight
     * after construction.
     */
    static class Encryptor {
        private StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();

        Encryptor() {
            encryptor.setProvider(new BouncyCastleProvider());
            encryptor.setAlgorithm("PBEWITHMD5AND128BITAES-CBC-OPENSSL");
            encryptor.setPassword("<ENCRYPTOR_PASSWORD>");
            encryptor.initialize();
        }

        String encrypt(String plainText) { return encryptor.encrypt(plainText); }

        String decrypt(String encryptedText) { return encryptor.decrypt(encryptedText); }
    }
}
