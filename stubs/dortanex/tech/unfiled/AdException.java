// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad failure: a code, a description, the class it was caused in and the adapter's external
 * info (for example its requestID).
 */
public class AdException extends Exception {
    private final int mCode;
    private final HashMap<String, Object> mExternalInfo = new HashMap<>();
    private String mCaused;

    public AdException(int code) {
        this(code, "Ad error " + code);
    }

    public AdException(int code, String description) {
        super(description);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return getMessage();
    }

    public HashMap<String, Object> getExternalInfo() {
        return mExternalInfo;
    }

    public void setCaused(String caused) {
        mCaused = caused;
    }

    public String toJSONString() {
        try {
            return new JSONObject().put("code", mCode).put("description", getMessage()).put("caused", mCaused).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
