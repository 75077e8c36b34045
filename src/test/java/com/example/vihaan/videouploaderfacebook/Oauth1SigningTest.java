/*
 * Checks that both OAuth 1 signers put the expected HMAC-SHA1 signature into the Authorization
 * header of one POST with query and form parameters. A fixed nonce source and clock make the
 * signature repeatable. The expected value is computed here from a hand-written base string and
 * the RFC's keys. The two signers differ only in whether form fields enter the base string.
 */
package com.example.vihaan.videouploaderfacebook;

import static org.junit.Assert.assertEquals;

import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1MediaSigningInterceptor;
import com.example.vihaan.videouploaderfacebook.apiClient.Oauth1SigningInterceptor;

import org.junit.Test;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * The OAuth 1 signature over the example request of RFC 5849 section 3.4.1.1.
 */
public class Oauth1SigningTest {

    /**
     * Query values are already percent-encoded, so r%20b decodes to r b and is encoded again as
     * r%2520b in the base string.
     */
    private static final Request RFC_REQUEST = new Request.Builder()
            .url("http://example.com/request?b5=%3D%253D&a3=a&c%40=&a2=r%20b")
            .post(new FormBody.Builder().add("c2", "").add("a3", "2 q").build())
            .build();

    @Test
    public void signsRfc5849ExampleWithFormBodyAndMediaSignerLeavesBodyOut() throws Exception {
        // RFC 5849's literal base string; the form fields a3=2 q and c2= are in it.
        String withBody = "POST&http%3A%2F%2Fexample.com%2Frequest&a2%3Dr%2520b%26a3%3D2%2520q%26a3%3Da%26b5%3D%253D%25253D"
                + "%26c%2540%3D%26c2%3D%26oauth_consumer_key%3D9djdj82h48djs9d2%26oauth_nonce%3D7d8f3e4a"
                + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D137131201%26oauth_token%3Dkkk9d7dh3k39sjv7";
        // Parameters sort by name and then by value, so a3=2%20q comes before a3=a because 2 sorts
        // before a.
        assertEquals(hmac(withBody), signature(new Oauth1SigningInterceptor(
                "9djdj82h48djs9d2", "j49sk3j29djd", "kkk9d7dh3k39sjv7", "dh893hdasih9", new FixedRandom(), new FixedClock())));

        // The same string without a3=2 q and c2=; the query's a3=a stays, because only body fields
        // are dropped.
        String withoutBody = "POST&http%3A%2F%2Fexample.com%2Frequest&a2%3Dr%2520b%26a3%3Da%26b5%3D%253D%25253D"
                + "%26c%2540%3D%26oauth_consumer_key%3D9djdj82h48djs9d2%26oauth_nonce%3D7d8f3e4a"
                + "%26oauth_signature_method%3DHMAC-SHA1%26oauth_timestamp%3D137131201%26oauth_token%3Dkkk9d7dh3k39sjv7";
        assertEquals(hmac(withoutBody), signature(new Oauth1MediaSigningInterceptor(
                "9djdj82h48djs9d2", "j49sk3j29djd", "kkk9d7dh3k39sjv7", "dh893hdasih9", new FixedRandom(), new FixedClock())));
    }

    private static String signature(Oauth1SigningInterceptor signer) throws Exception {
        // The header's oauth_signature value is percent-encoded Base64; decoding it gives the form
        // hmac() returns.
        Matcher m = Pattern.compile("oauth_signature=\"([^\"]*)\"").matcher(signer.signRequest(RFC_REQUEST).header("Authorization"));
        m.find();
        return URLDecoder.decode(m.group(1), "UTF-8");
    }

    private static String hmac(String baseString) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // The key is the second and fourth constructor arguments joined by &, which is how OAuth 1
        // HMAC-SHA1 builds its key from the consumer and token secrets.
        mac.init(new SecretKeySpec("j49sk3j29djd&dh893hdasih9".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
    }

    /** Gives the RFC's nonce 7d8f3e4a. */
    private static class FixedRandom extends Random {
        @Override
        public long nextLong() {
            // 0x7d8f3e4a written in hex is the nonce 7d8f3e4a in the expected base strings.
            return 0x7d8f3e4aL;
        }
    }

    /** Gives the RFC's timestamp 137131201. */
    private static class FixedClock extends Oauth1SigningInterceptor.Clock {
        @Override
        public String millis() {
            // 137131201000 ms is 137131201 s, the oauth_timestamp in the expected base strings, so
            // the signer must reduce milliseconds to seconds.
            return "137131201000";
        }
    }
}
