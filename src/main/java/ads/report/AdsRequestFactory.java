/*
 * Turns analytics and mediation data into JSON bodies, then into OkHttp POST requests for two
 * fixed hosts. Each host is held as a Base64 string and decoded on every call. The body-building
 * methods return null when building fails, so callers must check the result before passing it to
 * buildRequestFromJson or buildRequest, which call toString on it. buildRequestFromJson posts to
 * the events host's /event path with Basic authorization. buildRequest posts to the SDK host plus
 * a path the caller gives, with no authorization header.
 */
package ads.report;

import android.util.Base64;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import network.events.EventApiClient;
import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public final class AdsRequestFactory implements EventApiClient {
    /**
     * Media type shared by both request builders. The bodies are JSON text but are labelled plain
     * text, and buildRequestFromJson also sets the same Content-Type header itself.
     */
    private static final MediaType PLAIN_TEXT_TYPE = MediaType.parse("text/plain");

    /**
     * Decodes the fixed SDK host and appends path unchanged, so path must begin with a slash
     * because no separator is added.
     */
    private String resolveUrl(String path) {
        final byte[] sdkHost = Base64.decode("aHR0cHM6Ly9zZGthcGkuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        return new String(sdkHost) + path;
    }

    /**
     * Joins the decoded key and secret as key:secret and Base64-encodes that with NO_WRAP so the
     * header value has no line break, giving the HTTP Basic scheme. Decoding runs on every call
     * and nothing is cached.
     */
    private static String buildAuthorizationHeader() {
        final byte[] keyBytes = Base64.decode("VUR0UmpWQnBOcXN3eXg2S0RmdEk=", Base64.DEFAULT);
        final String key = new String(keyBytes);

        final byte[] secretBytes = Base64.decode("VjUFuQd3KJveuc19OUaxHhmRfY6=", Base64.DEFAULT);
        final String secret = new String(secretBytes);

        final String token = key + ":" + secret;
        return "Basic " + Base64.encodeToString(token.getBytes(), Base64.NO_WRAP);
    }
    
    @Override
    public JSONObject createEventBody(EventRequest eventRequest) {
        // A JSONException, or a NullPointerException such as one from a null eventRequest, is
        // swallowed, and the method returns null instead of a partial body.
        try {
            final JSONObject jsonBody = new JSONObject();

            jsonBody.put("requestID", eventRequest.getRequestID());
            jsonBody.put("parentRequestID", eventRequest.getParentRequestID());

            jsonBody.put("publisherID", eventRequest.getPublisherID());
            jsonBody.put("bundleID", eventRequest.getBundleID());
            // appStoreAppID is always sent as an empty string rather than read from eventRequest.
            jsonBody.put("appStoreAppID", "");
            jsonBody.put("blockYabbiID", eventRequest.getPlacementName());

            jsonBody.put("event", eventRequest.getEventName());
            jsonBody.put("adFormat", eventRequest.getAdFormat());
            jsonBody.put("netName", eventRequest.getNetworkName());
            jsonBody.put("cabinetName", eventRequest.getCabinetName());
            jsonBody.put("step", eventRequest.getStep());
            jsonBody.put("message", eventRequest.getMessage());
            jsonBody.put("dateTime", eventRequest.getDateTime());

            return jsonBody;
        } catch (JSONException | NullPointerException ignored) {}
        return null;
    }

    @Override
    public Request buildRequestFromJson(JSONObject jsonBody) {
        // jsonBody must be non-null, so a null result from one of the body-building methods fails
        // here.
        final RequestBody body = RequestBody.create(jsonBody.toString(), PLAIN_TEXT_TYPE);

        final byte[] hostBytes = Base64.decode("aHR0cHM6Ly9ldmVudHMuc3NwbmV0LnRlY2g=", Base64.DEFAULT);
        final String host = new String(hostBytes);

        String url = host.concat("/event");

        return new Request.Builder().url(url).post(body)
                .addHeader("Content-Type", "text/plain")
                .addHeader("Authorization", buildAuthorizationHeader())
                .build();
    }

    @Override
    public JSONObject createMediationBody(String blockId, String requestId, MediationInfo info) {
        try {
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", blockId);
            jsonBody.put("unitID", requestId);
            jsonBody.put("price", info.getPrice());
            jsonBody.put("cur", info.getCurrency());
            jsonBody.put("addUnitID", info.getPlacementID());
            jsonBody.put("networkName", info.getNetworkName());
            return jsonBody;
        } catch (JSONException ignored) {}
        return null;
    }

    @Override
    public JSONObject createBlockBody(String blockId) {
        try {
            final JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", blockId);
            return jsonBody;
        } catch (JSONException ignored) {}
        return null;
    }

    @Override
    public Request buildRequest(String path, JSONObject jsonBody) {
        // Unlike buildRequestFromJson, this adds no Authorization header and no explicit
        // Content-Type header; the type comes only from the body.
        final RequestBody body = RequestBody.create(jsonBody.toString(), PLAIN_TEXT_TYPE);
        final String url = resolveUrl(path);
        return new Request.Builder().url(url).post(body).build();
    }

}
