package com.caldavan.ganggartoonandroid.network;

import com.caldavan.ganggartoonandroid.helper.TokenGenerator;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a redeem request: a SHA-1 hex digest over its fields, as TokenGenerator hashes.
 */
public class RequestEncoder {
    private static RequestEncoder instance;

    private RequestEncoder() {
    }

    public static RequestEncoder getInstance() {
        if (instance == null) {
            instance = new RequestEncoder();
        }
        return instance;
    }

    /**
     * Returns null if hashing fails.
     */
    public String encode(String platform, String deviceId, String token, String code, String authorization) {
        try {
            // Fields are joined with '|' in this fixed order. Changing the order or the separator
            // changes the digest. A null argument enters the string as the text "null".
            return TokenGenerator.sha1Hex(platform + "|" + deviceId + "|" + token + "|" + code + "|" + authorization);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers get null, not an exception, and must check for it.
            return null;
        }
    }
}
