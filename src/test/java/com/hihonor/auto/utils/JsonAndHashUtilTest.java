/*
 * Checks GsonUtil's JSON round trips and failure results, and HashUtil's digests and hex output.
 * Each bean test goes from string to bean and back again. Failures are expected as null, an empty
 * Optional or an empty array, never as exceptions. The signature test writes the static
 * HashUtil.messageDigest directly, so it sets it to null before and after, leaving that shared
 * state as it found it.
 */
package com.hihonor.auto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hihonor.auto.voice.bean.navigation.NaviBean;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The JSON binding the jobs hand their beans through, and the hashing behind car aliases and
 * signature checks.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonAndHashUtilTest {
    /**
     * Expected lowercase hex of the SHA-256 digest of "abc"; the signature test compares its
     * uppercase form.
     */
    private static final String ABC_SHA256 =
            "ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad";

    @Test
    public void navigationRequestSurvivesTheTripThroughJson() {
        // The input uses single quotes and bare keys, so fromJson must parse leniently, and a
        // toJson and fromJson round trip must then keep all three fields.
        NaviBean sent = GsonUtil.fromJson(
                "{'domainAction':'honor_map_navigation',addressName:'A<B=C',index:2}", NaviBean.class);
        NaviBean received = GsonUtil.fromJson(GsonUtil.toJson(sent), NaviBean.class);
        assertEquals("honor_map_navigation", received.getDomainAction());
        assertEquals("A<B=C", received.getAddressName());
        assertEquals(2, received.getIndex());
        // The written JSON must hold < and = as plain characters, not as escape sequences.
        assertTrue(GsonUtil.toJson(sent).contains("\"addressName\":\"A<B=C\""));
    }

    @Test
    public void badOrEmptyJsonGivesNothingInsteadOfThrowing() {
        assertNull(GsonUtil.fromJson("", NaviBean.class));
        // A string where the bean has a number fails to bind and also gives null.
        assertNull(GsonUtil.fromJson("{\"index\":\"two\"}", NaviBean.class));
        assertNull(GsonUtil.toJson(null));
        assertFalse(GsonUtil.parseJsonObject("{broken").isPresent());
        assertFalse(GsonUtil.parseJsonObject(null).isPresent());
    }

    @Test
    public void orgJsonObjectIsWrittenAndReadAsPlainJson() throws Exception {
        Holder holder = new Holder();
        holder.extra = new JSONObject("{\"a\":1}");
        String json = GsonUtil.toJson(holder);
        assertEquals("{\"extra\":{\"a\":1}}", json);
        assertEquals(1, GsonUtil.fromJson(json, Holder.class).extra.getInt("a"));
    }

    @Test
    public void hashesAreHexOfTheDigestAndUnknownAlgorithmGivesNull() {
        assertEquals(ABC_SHA256, HashUtil.hashString("abc", "SHA-256"));
        assertNull(HashUtil.hashString("abc", "NO-SUCH-HASH"));
        // An unknown algorithm gives an empty array here, where hashString gives null.
        assertEquals(0, HashUtil.hashBytes(new byte[] {1}, "NO-SUCH-HASH").length);
        byte[] bytes = {0x0A, (byte) 0xAB, 0x00};
        assertEquals("0aab00", HashUtil.toHex(bytes));
        assertEquals("0AAB00", HashUtil.toHexDigits(bytes));
        // Arguments 1 and 1 select only the byte at index 1, 0xAB, written in uppercase.
        assertEquals("AB", HashUtil.bytesToHex(bytes, 1, 1));
    }

    @Test
    public void signatureTextHashNeedsTheDigestAndLeavesItReusable() {
        HashUtil.messageDigest = null;
        // With no digest set, the signature hash is the empty string.
        assertEquals("", HashUtil.getSignatureTextHash("abc"));
        HashUtil.initMessageDigest();
        assertEquals("", HashUtil.getSignatureTextHash(""));
        assertEquals(ABC_SHA256.toUpperCase(Locale.ROOT), HashUtil.getSignatureTextHash("abc"));
        // The second call must match the first, so the shared digest carries nothing over between
        // calls.
        assertEquals(ABC_SHA256.toUpperCase(Locale.ROOT), HashUtil.getSignatureTextHash("abc"));
        HashUtil.messageDigest = null;
    }

    /**
     * A bean carrying an org.json object, as the app's messages do.
     */
    static class Holder {
        JSONObject extra;
    }
}
