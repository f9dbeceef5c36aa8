package com.kakao.auth.service;

import com.kakao.auth.model.KakaoAccount;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringUtils;
import org.jasypt.encryption.pbe.PBEByteEncryptor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 전달된 access token, wauth access token 의 정상성을 검증하고 kakao account 정보를 반환하는 서비스
 */
public final class AuthenticateService {
    private static final Logger LOGGER = LoggerFactory.getLogger(AuthenticateService.class);

    private final AccessTokenDecryptor accessTokenDecryptor;
    private final WebLoginTokenDecryptor webLoginTokenDecryptor;

    private final PeriodicStatTransmitter statTransmitter;

    /**
     * @param clientName kakao path info 에 정의된 서비스 이름.
     * @param phase  ALPHA, SANDBOX, BETA 또는 RELEASE 중 하나로 설정.
     */
    public AuthenticateService(String clientName, String phase) {
        Client client = new Client(clientName);
        Config config = new Config(Phase.fromString(phase));

        statTransmitter = new PeriodicStatTransmitter(client, config);
        statTransmitter.start();

        PBEByteEncryptor encryptor = EncryptorFactory.createDefaultEncryptor();
        accessTokenDecryptor = new AccessTokenDecryptor(encryptor);
        webLoginTokenDecryptor = new WebLoginTokenDecryptor(encryptor);
    }

    /**
     * access token 을 사용하여 kakao account instance를 생성
     * @param accessToken kakao의 access token. base64 디코딩 시 64 bytes 또는 80 bytes의 길이를 가지고 있어야 한다.
     * @return kakao account instance
     *
     * @throws IllegalArgumentException token 이 비어 있거나 길이가 정상이 아닌 경우 발생한다.
     */
    public KakaoAccount authenticateBy(String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            throw new IllegalArgumentException("token must not be empty!");
        }

        byte[] decodeBase64 = Base64.decodeBase64(accessToken);
        if (decodeBase64.length != 64 && decodeBase64.length != 80) {
            throw new IllegalArgumentException("Invalid token: " + accessToken);
        }

        if (decodeBase64.length == 64) {
            return authenticateByAccessToken(accessToken);
        } else {
            return authenticateByWebLoginToken(accessToken);
        }
    }

    private KakaoAccount authenticateByWebLoginToken(String accessToken) {
        WebLoginTokenDecryptor.DecryptedAccountWebLoginToken decrypted = webLoginTokenDecryptor.decryptAccountWebLoginToken(accessToken);

        KakaoAccount kakaoAccount = new KakaoAccount();
        kakaoAccount.setId(decrypted.getAccountId());

        return kakaoAccount;
    }

    private KakaoAccount authenticateByAccessToken(String accessToken) {
        AccessTokenDecryptor.DecryptedAccessToken decrypted = accessTokenDecryptor.decryptAccessToken(accessToken);
        if (decrypted == null) {
            throw new IllegalArgumentException("Invalid token: " + accessToken);
        }

        KakaoAccount kakaoAccount = new KakaoAccount();
        kakaoAccount.setId(decrypted.getAccountId());

        return kakaoAccount;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            statTransmitter.stop();
        } catch (Exception e) {
            LOGGER.warn(e.getMessage(), e);
        }

        super.finalize();
    }

}
