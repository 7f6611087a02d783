/*
 * Robolectric tests that check three helpers with fixed inputs and exact outputs: API response
 * bodies decoded into ApiResponse, counts shortened by CompactNumberFormatter, and the token made
 * by TokenGenerator from the application context.
 */
package com.caldavan.ganggartoonandroid.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldavan.ganggartoonandroid.Recorder;
import com.caldavan.ganggartoonandroid.activity.main.subscription.Subscription;
import com.caldavan.ganggartoonandroid.model.ApiResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    @Before
    public void setUp() {
        Recorder.backend();
    }

    /**
     * Wraps the literal JSON in an OkHttp ResponseBody typed application/json, the form the shared
     * decoder takes.
     */
    private static ApiResponse decode(String json) {
        return ResponseDecoder.getInstance().decode(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void errorBodiesDecodeByTheirCode() {
        ApiResponse plain = decode("{\"code\":401,\"message\":\"unauthorized\",\"responseObject\":null}");
        assertEquals(401, (int) plain.getCode());
        assertEquals("unauthorized", plain.getMessage());
        assertNull(plain.getData());

        // A 403 body's responseObject is expected to come back as a Subscription, while the 200
        // body below stays a plain Map, so the type of the data follows the code.
        ApiResponse forbidden = decode("{\"code\":403,\"message\":\"subscribe\",\"responseObject\":{\"isSubscription\":false,\"timeLeft\":7}}");
        assertEquals(7, (int) ((Subscription) forbidden.getData()).getTimeLeft());

        ApiResponse typed = decode("{\"code\":200,\"message\":\"ok\",\"responseObject\":{\"name\":\"x\"}}");
        assertEquals("x", ((Map) typed.getData()).get("name"));
    }

    @Test
    public void countsAreShortenedByStep() {
        // Expected steps: values below 1000 stay as they are, 1234 gives one decimal (1.2k), a
        // round 1000 drops the .0, 123456 shows no decimal, millions use M, and a minus sign is
        // kept.
        assertEquals("999", CompactNumberFormatter.format(999));
        assertEquals("1k", CompactNumberFormatter.format(1000));
        assertEquals("1.2k", CompactNumberFormatter.format(1234));
        assertEquals("123k", CompactNumberFormatter.format(123456));
        assertEquals("1.2M", CompactNumberFormatter.format(1234567));
        assertEquals("-1.5k", CompactNumberFormatter.format(-1500));
    }

    @Test
    public void nonceIsLowercaseSha1Hex() {
        String token = TokenGenerator.getInstance().generateToken(RuntimeEnvironment.getApplication());
        // A SHA-1 digest is 160 bits, which is 40 hex digits, and the pattern also rejects
        // uppercase letters.
        assertTrue(token, token.matches("[0-9a-f]{40}"));
    }
}
