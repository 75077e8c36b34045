/*
 * Signs each outgoing request for OAuth 1.0a and lets the signed copy continue down the OkHttp
 * chain. signRequest collects encoded name/value pairs from the fixed OAuth fields, the URL query
 * and, when signsBody allows it, the form fields. It then sorts and joins them, wraps them with
 * the method and base URL into the signature base string, and computes an HMAC-SHA1 keyed by both
 * secrets. The same nonce, timestamp and token go both into the signed pairs and into the
 * Authorization header. A subclass overrides signsBody to leave form fields out.
 */
package com.example.vihaan.videouploaderfacebook.apiClient;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.ByteString;

/**
 * Signs each request with OAuth 1.0a HMAC-SHA1 (RFC 5849) and sets the Authorization header.
 * Query parameters and, for form bodies, the form fields are part of the signature.
 */
public class Oauth1SigningInterceptor implements Interceptor {

    /**
     * Protocol parameter names, used both in the signed pair list and in the header.
     */
    private static final String OAUTH_CONSUMER_KEY = "oauth_consumer_key";
    private static final String OAUTH_NONCE = "oauth_nonce";
    private static final String OAUTH_SIGNATURE = "oauth_signature";
    private static final String OAUTH_SIGNATURE_METHOD = "oauth_signature_method";
    private static final String OAUTH_SIGNATURE_METHOD_VALUE = "HMAC-SHA1";
    private static final String OAUTH_TIMESTAMP = "oauth_timestamp";
    private static final String OAUTH_TOKEN = "oauth_token";

    private final String mConsumerKey;
    private final String mConsumerSecret;
    private final String mAccessToken;
    private final String mAccessSecret;
    /**
     * The nonce and timestamp come only from these two objects, so a fixed Random and Clock make
     * the signature repeatable.
     */
    private final Random mRandom;
    private final Clock mClock;

    public Oauth1SigningInterceptor(String consumerKey, String consumerSecret, String accessToken,
                                    String accessSecret, Random random, Clock clock) {
        mConsumerKey = consumerKey;
        mConsumerSecret = consumerSecret;
        mAccessToken = accessToken;
        mAccessSecret = accessSecret;
        mRandom = random;
        mClock = clock;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Request is immutable, so the signed request is a new object; the caller's original is
        // left as it was.
        return chain.proceed(signRequest(chain.request()));
    }

    public Request signRequest(Request request) {
        // toHexString treats the long as unsigned, so -1 becomes "ffffffffffffffff" and the nonce
        // is never negative.
        String nonce = Long.toHexString(mRandom.nextLong());
        // Milliseconds to whole seconds, e.g. "1234567" becomes "1234". A Clock that returns a
        // non-numeric string throws NumberFormatException here.
        String timestamp = Long.toString(Long.parseLong(mClock.millis()) / 1000);

        // Each entry is {encoded name, encoded value}; they are encoded before the sort because
        // the order is defined on the encoded form.
        List<String[]> params = new ArrayList<>();
        params.add(new String[]{encode(OAUTH_CONSUMER_KEY), encode(mConsumerKey)});
        params.add(new String[]{encode(OAUTH_NONCE), encode(nonce)});
        params.add(new String[]{encode(OAUTH_SIGNATURE_METHOD), encode(OAUTH_SIGNATURE_METHOD_VALUE)});
        params.add(new String[]{encode(OAUTH_TIMESTAMP), encode(timestamp)});
        // The request-token step has no token yet, so oauth_token is left out (RFC 5849 2.1).
        if (mAccessToken != null) {
            params.add(new String[]{encode(OAUTH_TOKEN), encode(mAccessToken)});
        }

        HttpUrl url = request.url();
        for (int i = 0; i < url.querySize(); i++) {
            // A parameter without "=" has a null value and is signed as an empty one.
            String value = url.queryParameterValue(i);
            params.add(new String[]{encode(url.queryParameterName(i)), encode(value == null ? "" : value)});
        }

        RequestBody body = request.body();
        // Only FormBody fields can be signed; multipart and other bodies never enter the
        // signature.
        if (body instanceof FormBody && signsBody(body)) {
            FormBody form = (FormBody) body;
            // Repeated field names are kept as separate pairs, and the sort decides their order by
            // value.
            for (int i = 0; i < form.size(); i++) {
                params.add(new String[]{encode(form.name(i)), encode(form.value(i))});
            }
        }

        // Sorted by encoded name, then by encoded value (RFC 5849 3.4.1.3.2).
        Collections.sort(params, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // Names and values are ASCII after encoding, so String order is byte order. For
                // example, a=10 sorts before a=2.
                int byName = a[0].compareTo(b[0]);
                return byName != 0 ? byName : a[1].compareTo(b[1]);
            }
        });
        // Pairs are joined as name=value with "&" between them, e.g. "a=1&b=2"; no extra escaping
        // is needed because both parts are already encoded.
        StringBuilder normalized = new StringBuilder();
        for (String[] param : params) {
            if (normalized.length() > 0) {
                normalized.append('&');
            }
            normalized.append(param[0]).append('=').append(param[1]);
        }

        // HttpUrl's host is lowercase. The port is added only when it is not the scheme's default,
        // so https on 443 is left out and 8443 is kept.
        String baseUrl = url.scheme() + "://" + url.host();
        if (url.port() != HttpUrl.defaultPort(url.scheme())) {
            baseUrl += ":" + url.port();
        }
        // The query is left out of the base URL because its parameters are already in the sorted
        // list.
        baseUrl += url.encodedPath();

        // The normalized string is encoded a second time as a whole, so "=" becomes %3D and an
        // existing %20 becomes %2520.
        String baseString = request.method() + "&" + encode(baseUrl) + "&" + encode(normalized.toString());
        // Both secrets are encoded and joined with "&", which forms the HMAC key.
        String key = encode(mConsumerSecret) + "&" + encode(mAccessSecret);
        // The HMAC-SHA1 runs over the UTF-8 bytes, and the result is Base64.
        String signature = ByteString.encodeUtf8(baseString).hmacSha1(ByteString.encodeUtf8(key)).base64();

        // Base64 can contain "+", "/" and "=", so the signature is encoded again for the header.
        // The method name and the digit-only timestamp need no encoding.
        StringBuilder authorization = new StringBuilder("OAuth ")
                .append(OAUTH_CONSUMER_KEY).append("=\"").append(encode(mConsumerKey)).append("\", ")
                .append(OAUTH_NONCE).append("=\"").append(encode(nonce)).append("\", ")
                .append(OAUTH_SIGNATURE).append("=\"").append(encode(signature)).append("\", ")
                .append(OAUTH_SIGNATURE_METHOD).append("=\"").append(OAUTH_SIGNATURE_METHOD_VALUE).append("\", ")
                .append(OAUTH_TIMESTAMP).append("=\"").append(timestamp).append("\"");
        // The token is in the header exactly when it was among the signed pairs.
        if (mAccessToken != null) {
            authorization.append(", ").append(OAUTH_TOKEN).append("=\"").append(encode(mAccessToken)).append("\"");
        }

        // header() replaces any Authorization value the request already had.
        return request.newBuilder().header("Authorization", authorization.toString()).build();
    }

    /**
     * Whether the fields of a form body are signed. Subclasses return false to leave bodies out.
     */
    protected boolean signsBody(RequestBody body) {
        // The default signs form fields whenever the body is a FormBody.
        return true;
    }

    /**
     * RFC 5849 3.6: everything except ALPHA, DIGIT, "-", ".", "_" and "~" becomes %XX of its
     * UTF-8 bytes.
     */
    private static String encode(String value) {
        try {
            // URLEncoder encodes form-style, so the replace calls turn its output into RFC 3986
            // form: "a b*~" becomes "a+b*%7E" and then "a%20b%2A~". A literal "+" is already %2B,
            // so only spaces are affected.
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            // Every JVM supports UTF-8, so this branch cannot be reached in practice.
            throw new AssertionError(e);
        }
    }

    /**
     * The time source for oauth_timestamp; a subclass can return a fixed value.
     */
    public static class Clock {
        /**
         * The current time in milliseconds, as a string.
         */
        public String millis() {
            return Long.toString(System.currentTimeMillis());
        }
    }
}
