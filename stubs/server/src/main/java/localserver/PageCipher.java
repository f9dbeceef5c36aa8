package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Pages for a viewer that asks for them encrypted (media type "AES_CBC_...", as the app does): each page is
 * AES-CBC encrypted, zero-padded to whole blocks, under a key and IV of its episode. The media answer carries them
 * as aid and zid: Base64 of their AES-CBC (PKCS#5) encryption under the request's session key
 * SHA-256("nonce:episodeId:timestamp"), IV the first 16 bytes of SHA-256 of that key. Page addresses then name the
 * episode ("?episode=N") and the server encrypts those files as it sends them.
 */
final class PageCipher {
    private PageCipher() {
    }

    static void seal(JsonObject media, long episodeId, JsonObject request) {
        byte[] session = sha256((Js.str(request, "nonce") + ":" + episodeId + ":" + request.get("timestamp").getAsLong())
                .getBytes(StandardCharsets.UTF_8));
        byte[] sessionIv = Arrays.copyOf(sha256(session), 16);
        Base64.Encoder b64 = Base64.getEncoder();
        media.addProperty("aid", b64.encodeToString(aes("AES/CBC/PKCS5Padding", session, sessionIv, key(episodeId, "key"))));
        media.addProperty("zid", b64.encodeToString(aes("AES/CBC/PKCS5Padding", session, sessionIv, key(episodeId, "iv"))));
        media.addProperty("codec", "AES_CBC");
        for (JsonElement f : media.getAsJsonArray("files")) {
            JsonObject file = f.getAsJsonObject();
            file.addProperty("url", file.get("url").getAsString() + "?episode=" + episodeId);
        }
    }

    /** A page file as sent to the viewer that asked for episode [episodeId] encrypted. */
    static byte[] page(byte[] file, long episodeId) {
        return aes("AES/CBC/NoPadding", key(episodeId, "key"), key(episodeId, "iv"), Arrays.copyOf(file, (file.length + 15) / 16 * 16));
    }

    private static byte[] key(long episodeId, String what) {
        return Arrays.copyOf(sha256(("page-" + what + ":" + episodeId).getBytes(StandardCharsets.UTF_8)), 16);
    }

    static byte[] aes(String transformation, byte[] key, byte[] iv, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] sha256(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
