package network.events;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public interface EventApiClient {
    JSONObject parseResponse(String response);

    JSONObject parseMediationResponse(String bodyString, String selectedProviders,
                                            MediationInfo mediationInfo);

    JSONObject parseEventResponse(EventRequest event);

    /**
     * Only buildRequest receives an API key; buildRequestFromJson builds from the event JSON
     * alone.
     */
    Request buildRequest(String apiKey, JSONObject body);
    Request buildRequestFromJson(JSONObject eventJson);
}
