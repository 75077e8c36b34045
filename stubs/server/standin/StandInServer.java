/*
 * Stand-in for the Twitter, Facebook Graph and YouTube Data APIs, for tests only; it is not the
 * real services. One in-memory HTTPS server on 127.0.0.1:443 answers for api.twitter.com,
 * upload.twitter.com, graph.facebook.com, graph-video.facebook.com, m.facebook.com and
 * www.googleapis.com (stubs/hosts maps those names here, stubs/server/standin.jks holds the key
 * and serves as the trust store). Every answer is built from what it was sent: issued tokens, ids,
 * and the stored posts and uploads, which GET requests on the same API return.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Each request goes through handle, which reads it into a Request, applies any one-shot failure
 * set by failNext, and otherwise lets route pick the per-host handler; every handler returns a
 * Reply that handle writes out. All maps below and the id counter are shared by the pool's threads
 * and are touched only while holding this object's monitor, which handle, failNext and
 * issueGoogleToken take.
 */
public final class StandInServer implements HttpHandler {

    /** The app's registered Twitter callback URL: /oauth/authenticate redirects to it. */
    public static final String TWITTER_CALLBACK = "videouploader://twitter-callback";
    public static final int PORT = 443;
    /**
     * Unlocks both the key store and the key inside it.
     */
    public static final String PASSWORD = "standin";
    /** The app's registered Twitter consumer key and secret. */
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    /**
     * Pulls each key="value" pair out of an OAuth Authorization header; the scheme word before the
     * first pair has no '=' and is skipped.
     */
    private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    /**
     * The \b keeps this from matching the name inside filename=, so a part's field name is never
     * taken from its file name.
     */
    private static final Pattern DISPOSITION_NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern DISPOSITION_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    /**
     * Built once when the class loads and served for every picture request.
     */
    private static final byte[] PNG = png();

    /**
     * The single running server, created lazily by start under the class lock.
     */
    private static StandInServer sInstance;

    /**
     * With HTML escaping off, characters such as '=' and '&' in redirect and picture URLs reach
     * clients literally instead of as unicode escapes.
     */
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom mRandom = new SecureRandom();
    private final HttpsServer mServer;
    /**
     * One counter for all services, starting at 1, so user, page, media, post and video ids don't
     * repeat across APIs while the server runs.
     */
    private long mNextId = 1;
    /** "host path" -> HTTP status the next request there answers with. */
    private final Map<String, Integer> mFailures = new HashMap<>();
    /** Stored posts and uploads by "service/owner id/edge", as returned by the read-back GETs. */
    private final Map<String, List<Map<String, Object>>> mStore = new HashMap<>();

    /** Twitter request token -> verifier ("" until /oauth/authenticate). */
    private final Map<String, String> mRequestTokens = new HashMap<>();
    /** Twitter request token -> its secret, which signs the access-token request. */
    private final Map<String, String> mRequestTokenSecrets = new HashMap<>();
    /** Twitter access token -> user (id_str, name, screen_name). */
    private final Map<String, Map<String, Object>> mTwitterUsers = new HashMap<>();
    /**
     * Twitter media id -> upload, kept after FINALIZE so STATUS and tweets can still refer to it.
     */
    private final Map<String, Media> mMedia = new HashMap<>();

    /** Facebook access token -> id of the user or page it belongs to. */
    private final Map<String, String> mFbTokenOwners = new HashMap<>();
    /**
     * Facebook user or page id -> display name, shown by the profile call and in page lists.
     */
    private final Map<String, String> mFbNames = new HashMap<>();
    /**
     * Facebook user id -> the two pages created at that user's login, each with its page token, as
     * returned by the accounts edge.
     */
    private final Map<String, List<Map<String, Object>>> mFbPages = new HashMap<>();

    /** Google account name -> channel, and access token -> channel. */
    private final Map<String, Map<String, Object>> mChannels = new HashMap<>();
    private final Map<String, Map<String, Object>> mGoogleTokens = new HashMap<>();

    /** A Twitter media upload: INIT values and the APPENDed segments. */
    private static class Media {
        /**
         * id is the decimal text of the shared counter, ownerId the id_str of the user who ran
         * INIT, and total the declared byte count that FINALIZE checks.
         */
        String id, ownerId, type, category;
        long total;
        boolean finalized;
        /**
         * Keyed by segment_index so segments stay in index order; sending an index again replaces
         * that segment instead of adding bytes.
         */
        final TreeMap<Integer, byte[]> segments = new TreeMap<>();

        /**
         * Sums the stored segment lengths: segments of 6 and 4 bytes give 10, which FINALIZE must
         * find equal to total.
         */
        long size() {
            long size = 0;
            for (byte[] segment : segments.values()) {
                size += segment.length;
            }
            return size;
        }
    }

    /**
     * One multipart section: name and filename come from Content-Disposition, contentType from its
     * own header, and data is the raw bytes between the headers and the next delimiter.
     */
    private static class Part {
        String name, filename, contentType;
        byte[] data;
    }

    /**
     * Host is lowercased without port, path carries no query, and params merges query, form fields
     * and non-file multipart fields, later ones overwriting earlier.
     */
    private static class Request {
        String method, host, path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> oauth = new HashMap<>();
        /**
         * Stays empty unless a multipart body with a boundary was parsed, so handlers can loop
         * over it without a null check.
         */
        List<Part> parts = new ArrayList<>();
        String authorization;
    }

    /**
     * A null type or location leaves that header out; an empty body is sent with length -1, so the
     * client gets no body.
     */
    private static class Reply {
        int code;
        String type, location;
        byte[] body = new byte[0];
    }

    /** Starts the server on first call; later calls return the same running instance. */
    public static synchronized StandInServer start() {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer();
            } catch (Exception e) {
                // Key-store, TLS or bind failures surface unchecked, and sInstance stays null so a
                // later call tries again.
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return sInstance;
    }

    private StandInServer() throws Exception {
        // The key store is also the tests' trust store, so its path comes from the same property.
        char[] password = PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(
                System.getProperty("javax.net.ssl.trustStore", "stubs/server/standin.jks"))) {
            keyStore.load(in, password);
        }
        // The store's key entry, unlocked with the same password, becomes the certificate shown to
        // every TLS client.
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and randomness let the JDK defaults apply.
        ssl.init(keyManagers.getKeyManagers(), null, null);

        // Bound to the loopback interface only, with a backlog of 50 pending connections.
        mServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
        mServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // One root context sends every path on every host to handle.
        mServer.createContext("/", this);
        // Eight daemon threads serve requests, so the server does not keep the JVM alive on its
        // own; routing still runs one request at a time under the lock in handle.
        mServer.setExecutor(Executors.newFixedThreadPool(8, r -> {
            Thread thread = new Thread(r, "standin-server");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /**
     * Makes the next request to host and path (without query, and without the "/vN.N" prefix on
     * Facebook hosts) answer code with an error body in that API's format.
     */
    public synchronized void failNext(String host, String path, int code) {
        // The key matches handle's lookup; a second call for the same host and path replaces the
        // pending code instead of queuing another, and the first matching request removes it.
        mFailures.put(host + " " + path, code);
    }

    /** Plays a Google sign-in: returns a new access token for the channel of accountName. */
    public synchronized String issueGoogleToken(String accountName) {
        // The same account name always gets the same channel, so repeated sign-ins see one id and
        // title.
        Map<String, Object> channel = mChannels.get(accountName);
        if (channel == null) {
            long n = nextId();
            channel = map("id", "UC" + n, "title", "YouTube channel " + n);
            mChannels.put(accountName, channel);
        }
        // Each call issues a fresh token; earlier tokens for the account stay valid since none are
        // removed.
        String token = newToken();
        mGoogleTokens.put(token, channel);
        return token;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            // Reading runs outside the lock because bodies can be large; only the failure lookup
            // and routing touch shared state.
            Request request = read(exchange);
            synchronized (this) {
                // remove makes the failure one-shot; the code serves as both HTTP status and API
                // error code, so failNext with 503 gives a 503 whose body also carries code 503.
                Integer failure = mFailures.remove(request.host + " " + request.path);
                reply = failure != null ? error(request, failure, failure, "Failure requested by the test")
                        : route(request);
            }
        } catch (Exception e) {
            // Any exception, such as a non-numeric form field or unparsable JSON metadata, becomes
            // a plain-text 500 with the exception text, not the API's error format.
            reply = reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (reply.type != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
        }
        if (reply.location != null) {
            exchange.getResponseHeaders().set("Location", reply.location);
        }
        // For this HTTP server -1 means no body, while 0 would mean chunked, so empty bodies must
        // pass -1.
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(Request r) throws Exception {
        // Checked before the host, so picture URLs handed out by any service load the PNG
        // whichever host name they use.
        if (r.path.startsWith("/standin/picture/") && r.path.endsWith(".png")) {
            return reply(200, "image/png", PNG);
        }
        switch (r.host) {
            case "api.twitter.com":
                return twitter(r);
            case "upload.twitter.com":
                return twitterUpload(r);
            case "m.facebook.com":
            case "graph.facebook.com":
            case "graph-video.facebook.com":
                return facebook(r);
            case "www.googleapis.com":
                return google(r);
            default:
                return error(r, 404, 404, "Unknown host " + r.host);
        }
    }

    /**
     * Calls match on method plus path; a known path with another method falls through to the token
     * check and then the final 404.
     */
    private Reply twitter(Request r) throws Exception {
        String call = r.method + " " + r.path;
        if (call.equals("POST /oauth/request_token")) {
            // Step one: the request token starts with an empty verifier and keeps its secret for
            // checking the later signature; this step checks no signature itself.
            String token = newToken();
            String secret = newToken();
            mRequestTokens.put(token, "");
            mRequestTokenSecrets.put(token, secret);
            return text("oauth_token=" + token + "&oauth_token_secret=" + secret + "&oauth_callback_confirmed=true");
        }
        if (call.equals("GET /oauth/authenticate")) {
            String token = r.params.get("oauth_token");
            if (token == null || !mRequestTokens.containsKey(token)) {
                return error(r, 401, 89, "Invalid request token.");
            }
            // Step two: a fresh verifier is bound to the token and handed back through the app's
            // callback in the redirect, as a browser login would.
            String verifier = newToken();
            mRequestTokens.put(token, verifier);
            Reply reply = reply(302, null, new byte[0]);
            reply.location = TWITTER_CALLBACK + "?oauth_token=" + token + "&oauth_verifier=" + verifier;
            return reply;
        }
        if (call.equals("POST /oauth/access_token")) {
            // Step three: the verifier may come as a query or form field or inside the OAuth
            // header, the field winning when both are present.
            String verifier = r.params.containsKey("oauth_verifier") ? r.params.get("oauth_verifier") : r.oauth.get("oauth_verifier");
            String expected = mRequestTokens.get(r.oauth.get("oauth_token"));
            // expected is null for an unknown or already used request token, and a missing
            // verifier fails too.
            if (verifier == null || expected == null || !verifier.equals(expected)) {
                return error(r, 401, 89, "Invalid request token or verifier.");
            }
            // The signature is checked only after the verifier, keyed by the secret from step one.
            if (!signed(r, mRequestTokenSecrets.get(r.oauth.get("oauth_token")))) {
                return error(r, 401, 32, "Could not authenticate you.");
            }
            // Removing the request token makes it single-use, so a repeated exchange fails the
            // verifier check.
            mRequestTokens.remove(r.oauth.get("oauth_token"));
            mRequestTokenSecrets.remove(r.oauth.get("oauth_token"));
            // Id, name, screen name and picture URL all come from one counter value: user 7 gets
            // screen name twitter_user_7.
            long n = nextId();
            Map<String, Object> user = map("id_str", String.valueOf(n), "name", "Twitter user " + n,
                    "screen_name", "twitter_user_" + n,
                    "profile_image_url_https", "https://api.twitter.com/standin/picture/" + n + ".png");
            String token = newToken();
            mTwitterUsers.put(token, user);
            // Only the access token is remembered; its secret is random and not stored, and later
            // calls are matched on the token in the OAuth header alone.
            return text("oauth_token=" + token + "&oauth_token_secret=" + newToken() + "&user_id=" + n
                    + "&screen_name=" + user.get("screen_name"));
        }
        // The read-back timeline needs no token and lists the given user_id's tweets in posting
        // order; an unknown id gives an empty list.
        if (call.equals("GET /1.1/statuses/user_timeline.json")) {
            return json(200, stored("twitter/" + r.params.get("user_id") + "/tweets"));
        }
        // Every call below needs a token from step three, taken from the OAuth header.
        Map<String, Object> user = mTwitterUsers.get(r.oauth.get("oauth_token"));
        if (user == null) {
            return error(r, 401, 89, "Invalid or expired token.");
        }
        if (call.equals("GET /1.1/account/verify_credentials.json")) {
            return json(200, user);
        }
        if (call.equals("POST /1.1/statuses/update.json")) {
            List<String> mediaIds = new ArrayList<>();
            String ids = r.params.get("media_ids");
            // Absent or empty media_ids gives a tweet without media; otherwise ids split on commas
            // and are trimmed, so "12, 15" yields 12 and 15, and each must be finalized and owned
            // by the poster or the tweet is refused with nothing stored.
            for (String id : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
                Media media = mMedia.get(id.trim());
                if (media == null || !media.finalized || !media.ownerId.equals(user.get("id_str"))) {
                    return error(r, 400, 324, "The validation of media ids failed.");
                }
                mediaIds.add(media.id);
            }
            // The tweet id is taken only after all media pass, and the stored map is the same
            // object returned.
            Map<String, Object> tweet = map("id_str", String.valueOf(nextId()), "text", r.params.get("status"), "media_ids", mediaIds);
            stored("twitter/" + user.get("id_str") + "/tweets").add(tweet);
            return json(200, tweet);
        }
        return error(r, 404, 34, "Sorry, that page does not exist.");
    }

    /**
     * Chunked media upload: INIT creates the record, APPEND adds segments, FINALIZE checks the
     * size and GET STATUS reports it; only STATUS works without a user token.
     */
    private Reply twitterUpload(Request r) {
        if (!r.path.equals("/1.1/media/upload.json")) {
            return error(r, 404, 34, "Sorry, that page does not exist.");
        }
        String command = r.params.get("command");
        // Looked up before the command is known; INIT ignores it and makes its own record.
        Media media = mMedia.get(r.params.get("media_id"));
        if (r.method.equals("GET") && "STATUS".equals(command)) {
            if (media == null) {
                return error(r, 400, 324, "Invalid media id.");
            }
            return json(200, map("media_id_string", media.id, "media_type", media.type, "size", media.size(), "finalized", media.finalized));
        }
        Map<String, Object> user = mTwitterUsers.get(r.oauth.get("oauth_token"));
        if (user == null) {
            return error(r, 401, 89, "Invalid or expired token.");
        }
        if ("INIT".equals(command)) {
            media = new Media();
            media.id = String.valueOf(nextId());
            media.ownerId = (String) user.get("id_str");
            media.type = r.params.get("media_type");
            media.category = r.params.get("media_category");
            // A missing or non-numeric total_bytes throws, and handle answers 500.
            media.total = Long.parseLong(r.params.get("total_bytes"));
            mMedia.put(media.id, media);
            return json(200, map("media_id_string", media.id));
        }
        // APPEND and FINALIZE need the caller's own media not yet finalized, so nothing can be
        // appended after FINALIZE and a second FINALIZE is refused.
        if (media == null || !media.ownerId.equals(user.get("id_str")) || media.finalized) {
            return error(r, 400, 324, "Invalid media id.");
        }
        if ("APPEND".equals(command)) {
            // The segment must be a file part named media; a plain field of that name does not
            // count.
            Part part = part(r, "media");
            if (part == null) {
                return error(r, 400, 38, "media parameter is missing.");
            }
            // A missing segment_index throws NumberFormatException, which becomes a 500.
            media.segments.put(Integer.parseInt(r.params.get("segment_index")), part.data);
            return reply(204, null, new byte[0]);
        }
        if ("FINALIZE".equals(command)) {
            // INIT with total_bytes 10 then segments of 6 and 4 bytes passes; 6 and 3 bytes give a
            // 400 reporting 9 of 10.
            if (media.size() != media.total) {
                return error(r, 400, 324, "File size does not match: got " + media.size() + " of " + media.total + " bytes.");
            }
            media.finalized = true;
            Map<String, Object> result = map("media_id_string", media.id, "size", media.size());
            // Only the video category reports pending processing; STATUS afterwards shows
            // finalized true with no processing info.
            if ("tweet_video".equals(media.category)) {
                result.put("processing_info", map("state", "pending", "check_after_secs", 1));
            }
            return json(200, result);
        }
        return error(r, 400, 38, "Unknown command " + command);
    }

    /**
     * Serves the login dialog on the mobile host and Graph calls on the two Graph hosts.
     */
    private Reply facebook(Request r) throws UnsupportedEncodingException {
        if (r.host.equals("m.facebook.com")) {
            if (!r.path.equals("/dialog/oauth")) {
                return error(r, 404, 803, "Unknown dialog");
            }
            // A login creates a new user who manages two pages, each with its own token.
            String userId = String.valueOf(nextId());
            String token = newToken();
            mFbTokenOwners.put(token, userId);
            mFbNames.put(userId, "Facebook user " + userId);
            List<Map<String, Object>> pages = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                String pageId = String.valueOf(nextId());
                String pageToken = newToken();
                mFbTokenOwners.put(pageToken, pageId);
                mFbNames.put(pageId, "Page " + i + " of user " + userId);
                pages.add(map("id", pageId, "name", mFbNames.get(pageId), "access_token", pageToken, "category", "Community"));
            }
            mFbPages.put(userId, pages);
            // The SDK reads user_id from the part after the dot with Android's default Base64. For
            // ASCII without '>', '?' or '~' the URL-safe and default alphabets give the same text.
            Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
            String signedRequest = base64.encodeToString(newToken().getBytes(StandardCharsets.UTF_8)) + "."
                    + base64.encodeToString(mGson.toJson(map("user_id", userId, "algorithm", "HMAC-SHA256"))
                    .getBytes(StandardCharsets.UTF_8));
            String scope = r.params.get("scope");
            Reply reply = reply(302, null, new byte[0]);
            // Token and signed request go back in the fragment after redirect_uri, and
            // granted_scopes echoes the requested scope, so every permission asked for counts as
            // granted.
            reply.location = r.params.get("redirect_uri") + "#access_token=" + token + "&expires_in=5183999&granted_scopes="
                    + URLEncoder.encode(scope == null ? "" : scope, "UTF-8") + "&denied_scopes=&signed_request=" + signedRequest;
            return reply;
        }
        // The access_token field wins over an "OAuth " Authorization header when both are sent.
        String token = r.params.get("access_token");
        if (token == null && r.authorization != null && r.authorization.startsWith("OAuth ")) {
            token = r.authorization.substring("OAuth ".length()).trim();
        }
        String owner = mFbTokenOwners.get(token);
        // Splitting /me/accounts gives me and accounts; me becomes the token's owner, any other
        // first segment is used as the id as it stands.
        String[] segments = r.path.substring(1).split("/");
        String id = segments[0].equals("me") ? owner : segments[0];
        String edge = segments.length == 2 ? segments[1] : "";
        // Only me needs a valid token here; explicit ids are checked later, and only for posts.
        if (segments[0].equals("me") && owner == null) {
            return error(r, 400, 190, "Invalid OAuth access token.");
        }
        // A page token works here too and returns that page's id and name.
        if (r.method.equals("GET") && segments.length == 1 && segments[0].equals("me")) {
            return json(200, map("id", id, "name", mFbNames.get(id), "picture",
                    map("data", map("url", "https://graph.facebook.com/standin/picture/" + id + ".png"))));
        }
        // With a page token no list exists for that id, so data is empty.
        if (r.method.equals("GET") && segments.length == 2 && segments[0].equals("me") && edge.equals("accounts")) {
            List<Map<String, Object>> pages = mFbPages.get(id);
            return json(200, map("data", pages == null ? new ArrayList<>() : pages));
        }
        // Any id's picture edge returns the PNG without a token check.
        if (segments.length == 2 && edge.equals("picture")) {
            return reply(200, "image/png", PNG);
        }
        if (segments.length != 2 || !Arrays.asList("feed", "photos", "videos").contains(edge)) {
            // App settings, app events and other SDK calls only need a well-formed answer.
            return json(200, map());
        }
        // Posts are stored under the resolved id, so a post to me/feed is read back from the
        // owner's numeric id.
        List<Map<String, Object>> posts = stored("facebook/" + id + "/" + edge);
        // Reading any id's feed, photos or videos needs no token.
        if (r.method.equals("GET")) {
            return json(200, map("data", posts));
        }
        // Writing needs the target's own token: a user token for the user, a page token for its
        // page.
        if (!id.equals(owner)) {
            return error(r, 400, 190, "Invalid OAuth access token.");
        }
        // Taken before the source check, so a refused photo or video still uses up a counter
        // value.
        String postId = String.valueOf(nextId());
        Part source = part(r, "source");
        // A feed post stores and returns owner_id plus '_' plus the new number, with the message
        // field as sent, possibly null.
        if (edge.equals("feed")) {
            posts.add(map("id", id + "_" + postId, "message", r.params.get("message")));
            return json(200, map("id", id + "_" + postId));
        }
        if (source == null) {
            return error(r, 400, 100, "Missing source file");
        }
        // For page 7 and new id 8 the reply carries id 8 and post_id 7_8.
        if (edge.equals("photos")) {
            posts.add(map("id", postId, "caption", r.params.get("caption"), "bytes", source.data.length, "name", source.filename));
            return json(200, map("id", postId, "post_id", id + "_" + postId));
        }
        // Anything else reaching here is a video, stored with title, description, file size and
        // file name.
        posts.add(map("id", postId, "title", r.params.get("title"), "description", r.params.get("description"),
                "bytes", source.data.length, "name", source.filename));
        return json(200, map("id", postId));
    }

    @SuppressWarnings("unchecked")
    private Reply google(Request r) {
        String token = r.authorization != null && r.authorization.startsWith("Bearer ")
                ? r.authorization.substring("Bearer ".length()).trim() : null;
        Map<String, Object> channel = mGoogleTokens.get(token);
        String call = r.method + " " + r.path;
        // Lists uploads from every channel, each with channelId, content type and byte count
        // added.
        if (call.equals("GET /youtube/v3/standin/uploads")) {
            return json(200, map("items", stored("youtube/uploads")));
        }
        if (!call.equals("GET /youtube/v3/channels") && !call.equals("POST /upload/youtube/v3/videos")) {
            return error(r, 404, 404, "Not Found");
        }
        if (channel == null) {
            return error(r, 401, 401, "Invalid Credentials");
        }
        if (call.equals("GET /youtube/v3/channels")) {
            Map<String, Object> snippet = map("title", channel.get("title"), "thumbnails", map("default",
                    map("url", "https://www.googleapis.com/standin/picture/" + channel.get("id") + ".png")));
            return json(200, map("kind", "youtube#channelListResponse",
                    "items", Arrays.asList(map("kind", "youtube#channel", "id", channel.get("id"), "snippet", snippet))));
        }
        // Parts are taken by position, first the JSON metadata and then the media, whatever their
        // names.
        if (r.parts.size() != 2) {
            return error(r, 400, 400, "Expected a multipart body with metadata and media");
        }
        // Unparsable metadata throws and becomes a 500; snippet and status are copied as given, or
        // null when absent.
        Map<String, Object> metadata = mGson.fromJson(new String(r.parts.get(0).data, StandardCharsets.UTF_8), Map.class);
        Map<String, Object> video = map("kind", "youtube#video", "id", "video" + nextId(),
                "snippet", metadata.get("snippet"), "status", metadata.get("status"));
        // The stored copy gains channel id, content type and size; the client's reply is the plain
        // video map without them.
        Map<String, Object> upload = new LinkedHashMap<>(video);
        upload.put("channelId", channel.get("id"));
        upload.put("contentType", r.parts.get(1).contentType);
        upload.put("bytes", r.parts.get(1).data.length);
        stored("youtube/uploads").add(upload);
        return json(200, video);
    }

    private Request read(HttpExchange exchange) throws IOException {
        Request r = new Request();
        r.method = exchange.getRequestMethod();
        // A missing Host header becomes the text null, which route answers with an unknown-host
        // 404; a port suffix is dropped.
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).toLowerCase();
        r.host = host.contains(":") ? host.substring(0, host.indexOf(':')) : host;
        r.path = exchange.getRequestURI().getPath();
        // A versioned path with two slashes before me/accounts becomes /me/accounts, the form
        // failNext keys must use.
        if (r.host.endsWith("facebook.com")) {
            // The SDK joins the version and a graph path like "/me/accounts" with a double slash.
            r.path = r.path.replaceFirst("^/v\\d+\\.\\d+/+", "/");
        }
        // Query fields go in first, so body fields of the same name overwrite them.
        parseForm(exchange.getRequestURI().getRawQuery(), r.params);
        r.authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (r.authorization != null && r.authorization.startsWith("OAuth ")) {
            Matcher m = OAUTH_PARAM.matcher(r.authorization);
            while (m.find()) {
                // Values are percent-decoded here, and signed encodes them again for the base
                // string.
                r.oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
            }
        }
        InputStream in = exchange.getRequestBody();
        // The Facebook SDK also says gzip on GET requests, which have no body to unzip.
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding")) && !r.method.equals("GET")) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        // Reads to end of stream and keeps the whole body in memory.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        byte[] body = bytes.toByteArray();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String lowerType = type.toLowerCase();
        if (lowerType.startsWith("multipart/")) {
            // The boundary comes from the original header with its case kept, quotes optional;
            // without one, parts stays empty.
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            r.parts = boundary.find() ? parseMultipart(body, boundary.group(1)) : r.parts;
            for (Part part : r.parts) {
                // Non-file fields become params, so multipart form fields read like a form post;
                // file parts are reached only through parts.
                if (part.name != null && part.filename == null) {
                    r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
                }
            }
        } else if (lowerType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (lowerType.startsWith("text/plain")) {
            // A plain "name=value" body (the app's Facebook text post) is read as form fields.
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        // A pair without '=' gets an empty value, '+' decodes to a space and a repeated name keeps
        // its last value: a=1&b&c=x+y gives a=1, b empty and c='x y'.
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** Splits a multipart/form-data or multipart/related body into its parts. */
    private static List<Part> parseMultipart(byte[] body, String boundary) {
        List<Part> parts = new ArrayList<>();
        // Bytes are compared as Latin-1, so the boundary matches byte for byte.
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter may start the body, without a CRLF before it.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        // start lands just past the first boundary, either on the CRLF before a part's headers or
        // on the two dashes of the closing delimiter, which ends the loop.
        int start = pos < 0 ? -1 : pos + delimiter.length - 2;
        // For "--B", CRLF, a Content-Disposition line with name="x", a blank line, "hi", CRLF and
        // "--B--", one part named x with data "hi" comes out.
        while (start >= 0 && start + 1 < body.length && !(body[start] == '-' && body[start + 1] == '-')) {
            int headersEnd = indexOf(body, headerEnd, start);
            // A part's data runs from after the blank line to the CRLF before the next delimiter;
            // that CRLF is left out.
            int next = indexOf(body, delimiter, headersEnd + 4);
            // A truncated part lacking a header end or next delimiter is dropped and parsing
            // stops, keeping the parts already found.
            if (headersEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            // The header text starts with the CRLF after the boundary, so the split yields an
            // empty first line that matches nothing.
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    Matcher name = DISPOSITION_NAME.matcher(line);
                    Matcher filename = DISPOSITION_FILENAME.matcher(line);
                    part.name = name.find() ? name.group(1) : null;
                    part.filename = filename.find() ? filename.group(1) : null;
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring("content-type:".length()).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headersEnd + 4, next);
            parts.add(part);
            // Steps past the delimiter so the loop next sees a CRLF and another part, or the
            // closing dashes.
            start = next + delimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Part part(Request r, String name) {
        for (Part part : r.parts) {
            // Only file parts match, and the first with that name wins.
            if (name.equals(part.name) && part.filename != null) {
                return part;
            }
        }
        return null;
    }

    private List<Map<String, Object>> stored(String key) {
        List<Map<String, Object>> list = mStore.get(key);
        // Created and kept on first use, even by a GET, so handlers can add to or serialize the
        // returned live list.
        if (list == null) {
            list = new ArrayList<>();
            mStore.put(key, list);
        }
        return list;
    }

    private long nextId() {
        // Called only while the server's monitor is held, so no id is handed out twice.
        return mNextId++;
    }

    /**
     * Whether the request carries the app's consumer key and the HMAC-SHA1 signature (RFC 5849
     * 3.4) of its method, URL, OAuth header fields, query and form fields, keyed by the consumer
     * secret and tokenSecret.
     */
    private static boolean signed(Request r, String tokenSecret) throws Exception {
        List<String[]> params = new ArrayList<>();
        // OAuth header fields and request params both enter the base string; only oauth_signature
        // is left out.
        for (Map<String, String> fields : Arrays.asList(r.oauth, r.params)) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (!field.getKey().equals("oauth_signature")) {
                    params.add(new String[]{oauthEncode(field.getKey()), oauthEncode(field.getValue())});
                }
            }
        }
        // Sorted by encoded name, and by encoded value where names repeat.
        params.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
        StringBuilder normalized = new StringBuilder();
        for (String[] param : params) {
            normalized.append(normalized.length() > 0 ? "&" : "").append(param[0]).append('=').append(param[1]);
        }
        // The URL is always https with the lowercased host and the query-free path.
        String base = r.method + "&" + oauthEncode("https://" + r.host + r.path) + "&" + oauthEncode(normalized.toString());
        Mac mac = Mac.getInstance("HmacSHA1");
        // Encoded consumer secret and token secret joined by '&'; a null token secret would be
        // encoded as the text null.
        mac.init(new SecretKeySpec((oauthEncode(TWITTER_CONSUMER_SECRET) + "&" + oauthEncode(String.valueOf(tokenSecret)))
                .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        // Both the consumer key and the computed Base64 signature must match the header exactly.
        return TWITTER_CONSUMER_KEY.equals(r.oauth.get("oauth_consumer_key")) && signature.equals(r.oauth.get("oauth_signature"));
    }

    private static String oauthEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder form-encodes, and the replacements turn that into percent-encoding with space
        // as %20, '*' as %2A and '~' literal: "a b*~" becomes a%20b%2A~.
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    private String newToken() {
        // 16 random bytes, written as 32 lowercase hex characters.
        byte[] bytes = new byte[16];
        mRandom.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        return token.toString();
    }

    /**
     * Alternating keys and values into an insertion-ordered map, so JSON fields keep the written
     * order; keys must be Strings and the count even, or it throws.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Reply reply(int code, String type, byte[] body) {
        Reply reply = new Reply();
        reply.code = code;
        reply.type = type;
        reply.body = body;
        return reply;
    }

    private Reply json(int code, Object body) {
        return reply(code, "application/json; charset=utf-8", mGson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply text(String body) {
        return reply(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    /** An error in the format of the API the host belongs to. */
    private Reply error(Request r, int status, int code, String message) {
        // Twitter hosts get an errors array, Facebook hosts an error object typed OAuthException,
        // and other hosts an error object with code and message.
        if (r.host.endsWith("twitter.com")) {
            return json(status, map("errors", Arrays.asList(map("code", code, "message", message))));
        }
        if (r.host.endsWith("facebook.com")) {
            return json(status, map("error", map("message", message, "type", "OAuthException", "code", code)));
        }
        return json(status, map("error", map("code", code, "message", message)));
    }

    /** A 1x1 PNG, built with the chunk layout and CRCs the format requires. */
    private static byte[] png() {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            // Closing the deflater flushes the compressed image data before it is read back.
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                deflater.write(new byte[] {0, (byte) 0xc0, (byte) 0xc0, (byte) 0xc0});
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            // The fixed eight-byte signature that starts every PNG.
            data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            // Width 1 and height 1 as big-endian ints, then five format bytes, 13 bytes in all.
            chunk(data, "IHDR", ByteBuffer.allocate(13).putInt(1).putInt(1).put(new byte[] {8, 2, 0, 0, 0}).array());
            chunk(data, "IDAT", pixels.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each chunk is length, four-letter type, data, then a CRC over type and data but not length;
     * the int cast keeps the CRC's low 32 bits for writeInt.
     */
    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.ISO_8859_1));
        crc.update(data);
        out.writeInt(data.length);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1));
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
