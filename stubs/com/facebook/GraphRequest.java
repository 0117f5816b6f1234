package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Facebook SDK's GraphRequest (Facebook login is a sign-in service this build
 * cannot reach). The "me" request answers, on the main thread, the signed-in account of
 * stubs/signin-account.properties: its id (the token's user id), name and email.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** The answer is the same whichever fields are asked for. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = me();
            callback.onCompleted(me, new GraphResponse(me));
        });
    }

    private JSONObject me() {
        Properties account = new Properties();
        try (InputStream in = GraphRequest.class.getResourceAsStream("/signin-account.properties")) {
            account.load(in);
            return new JSONObject()
                    .put("id", accessToken.getUserId())
                    .put("name", account.getProperty("name"))
                    .put("email", account.getProperty("email"));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("signin-account.properties cannot be read", e);
        }
    }
}
