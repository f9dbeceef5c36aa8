package com.kakao.auth.service;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.jasypt.encryption.pbe.PBEByteEncryptor;
import org.jasypt.encryption.pbe.PooledPBEByteEncryptor;

class EncryptorFactory {
    private EncryptorFactory() {
        // only to prevent illegal instantiation
    }

    /**
     * default encryption info 를 사용하여 default encryptor 를 생성
     *
     * @return default encryptor
     */
    public static PBEByteEncryptor createDefaultEncryptor() {
        return createEncryptorWith(new DefaultEncryptionInfoProvider().getEncryptionInfo());
    }

    /**
     * 제공된 encryption 정보를 사용하여 encryptor 를 생성
     *
     * @param encryptionInfo 암호화도구를 생성하기 위한 정보들, 한 곳에서 관리하기 위해 container instance 로 만들어서 전달됨.
     * @return 새로 생성한 encryptor 반환
     */
    public static PBEByteEncryptor createEncryptorWith(EncryptionInfoProvider.EncryptionInfo encryptionInfo) {
        PooledPBEByteEncryptor encryptor = new PooledPBEByteEncryptor();
        encryptor.setProvider(new BouncyCastleProvider());
        encryptor.setAlgorithm(encryptionInfo.getAlgorithm());
        encryptor.setPassword(encryptionInfo.getPassword());
        encryptor.setPoolSize(4);
        return encryptor;
    }
}
