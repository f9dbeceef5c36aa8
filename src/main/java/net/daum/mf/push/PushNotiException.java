package net.daum.mf.push;

/**
 * A push registration request that could not be handled.
 */
public class PushNotiException extends Exception {
    public PushNotiException(String message) {
        super(message);
    }
}
