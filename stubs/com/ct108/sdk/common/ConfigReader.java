package com.ct108.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Stand-in for the host app's config reader: reads the app's config JSON, the classpath resource
 * /config.json, once.
 */
public class ConfigReader {

    private static ConfigReader instance;
    private final JSONObject config;

    private ConfigReader() {
        JSONObject read = new JSONObject();
        InputStream in = ConfigReader.class.getResourceAsStream("/config.json");
        if (in != null) {
            try {
                read = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            } catch (JSONException e) {
                throw new IllegalStateException("config.json is not valid JSON", e);
            }
        }
        config = read;
    }

    public static synchronized ConfigReader getInstance() {
        if (instance == null) {
            instance = new ConfigReader();
        }
        return instance;
    }

    /** The user SDK's settings; empty when the config has none. */
    public JSONObject getUserSDK() {
        return section("userSDK");
    }

    /** The ad SDK's settings; empty when the config has none. */
    public JSONObject getAdSDK() {
        return section("adSDK");
    }

    private JSONObject section(String name) {
        JSONObject section = config.optJSONObject(name);
        return section != null ? section : new JSONObject();
    }
}
