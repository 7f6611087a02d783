/*
 * Makes a token by SHA-1 hashing the device id joined with the current time in milliseconds, then
 * writing the digest as lowercase hex. generateToken returns null if the hash algorithm or
 * encoding is unavailable.
 */
package com.caldavan.ganggartoonandroid.helper;

import android.content.Context;

import com.caldavan.ganggartoonandroid.utils.DeviceUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class TokenGenerator {
    private static TokenGenerator instance;
    private TokenGenerator(){

    }

    public static TokenGenerator getInstance(){
        if(instance == null){
            instance = new TokenGenerator();
        }
        return instance;
    }

    public static String sha1Hex(String clearString) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        // ISO-8859-1 encodes each char as one byte, so the byte count equals clearString.length().
        // Chars outside that set become question marks.
        messageDigest.update(clearString.getBytes("iso-8859-1"), 0, clearString.length());
        byte[] sha1hash = messageDigest.digest();
        return bytesToHex(sha1hash);
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        // Each byte yields two chars, high nibble then low, so the 20-byte digest gives 40 chars.
        // E.g. byte 0xAF is sign-extended to an int, and >>> 4 & 0xf leaves 10, written as 97 + 10
        // - 10 = 'a'. Then & 0xf leaves 15, written as 'f'.
        for (int byteIndex = 0; byteIndex < bytes.length; byteIndex++) {
            int val = bytes[byteIndex];
            val = val >>> 4 & 0xf;
            for(int i = 0; i < 2; i++){
                if(val >= 0 && val <= 9){
                    result.append((char) (48 + val));
                }else{
                    result.append((char) (97 + val -10));
                }
                val = bytes[byteIndex];
                val = val & 0xf;
            }
        }
        return result.toString();
    }

    public String generateToken(Context context) {
        Calendar c = Calendar.getInstance();
        long time = c.getTimeInMillis();
        String token = null;
        try {
            // The time part changes every millisecond, so tokens from one device differ unless
            // they are made in the same millisecond.
            token = sha1Hex(DeviceUtils.getDeviceId(context)+ String.valueOf(time));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return token;
    }

}
