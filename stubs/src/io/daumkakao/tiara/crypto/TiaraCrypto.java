/*
 * Stand-in for io.daumkakao.tiara.crypto.TiaraCrypto (the Tiara tracker's cipher, not served here).
 * Its only callers read the tracker's cookie values or wrap cached image addresses, so the stand-in passes
 * text through unchanged: decrypt(encrypt(s)) is still s.
 */
package io.daumkakao.tiara.crypto;

public final class TiaraCrypto {
    private TiaraCrypto() {
    }

    public static String encrypt(String plain) {
        return plain;
    }

    public static String decrypt(String encrypted) {
        return encrypted;
    }
}
