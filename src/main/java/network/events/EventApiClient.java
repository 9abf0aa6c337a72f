package network.events;

import okhttp3.Request;

import org.json.JSONObject;

import dortanex.tech.analytics.domain.models.EventRequest;
import dortanex.tech.unfiled.MediationInfo;

public interface EventApiClient {
    JSONObject createBlockBody(String blockId);

    JSONObject createMediationBody(String blockId, String requestId, MediationInfo mediationInfo);

    JSONObject createEventBody(EventRequest event);

    /**
     * Only buildRequest takes a path; buildRequestFromJson always posts to the event path.
     */
    Request buildRequest(String path, JSONObject body);
    Request buildRequestFromJson(JSONObject eventJson);
}
