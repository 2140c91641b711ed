/*
 * Collects action payloads under the queue's own lock and writes them into a report body as a JSON
 * array under key "a". The static helpers read and write that same "a" array, so ReportAgent can
 * merge cached, unsent and new actions into one body. An empty queue or an empty array produces no
 * "a" key or null, never an empty array.
 */
package com.youku.analytics;

import com.youku.analytics.core.JsonPayload;
import com.youku.analytics.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionQueue implements JsonPayload {

    private List<JsonPayload> actionList = new ArrayList<>();

    public synchronized void add(JsonPayload action){
        // Null actions are dropped, so writeTo and isValid never meet a null element.
        if(action != null) actionList.add(action);
    }

    @Override
    public synchronized void writeTo(JSONObject payload) throws JSONException {
        if (actionList.size() > 0) {

            JSONArray array = new JSONArray();
            // Walks the list from the end, so the last action added becomes element 0: actions
            // added as A, B, C are written as C, B, A.
            for (int i = actionList.size() - 1; i >= 0; --i) {
                JSONObject json = new JSONObject();
                actionList.get(i).writeTo(json);
                array.put(json);
            }
            // Nothing is put for an empty list, which is how toJsonObject detects an empty queue.
            payload.put("a", array);
        }
    }

    @Override
    public boolean isValid() {
        synchronized (this) {
            JsonPayload action;
            for (Iterator<JsonPayload> iter = actionList.iterator(); iter.hasNext(); ) {
                action = iter.next();
                if (!action.isValid()) {
                    return false;
                }
            }
            return true;
        }
    }

    public synchronized int size() {
        return actionList.size();
    }

    public synchronized void clear() {
        actionList.clear();
    }

    public JSONObject toJsonObject() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            this.writeTo(json);
            // Returns null both for an empty queue (no "a" key, so length 0) and when writing
            // throws; callers treat either as no new actions.
            if (json.length() > 0) return json;
        }catch (Exception e) {
            Logger.error("Fail to write json...");
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray getActionArray(JSONObject object) {
        if (object == null) {
            return null;
        }

        if (!object.has("a")) {
            return null;
        }

        JSONArray array = null;
        try {
            array = object.getJSONArray("a");
            // An empty array is reported as null, so callers need only one null check.
            if (array == null || array.length() <= 0) {
                array = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return array;
    }

    public static void putActionArray(JSONObject payload, JSONArray array) {
        try {
            payload.put("a", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
