package com.velrovio.frag;

import com.velrovio.backend.BackendStandIn;

import org.json.JSONObject;

import java.util.Iterator;

/** Rows the backend stand-in has stored, for the work and attendance tests. */
public final class Stored {

    /** The stored row of the kind whose field holds the value, or null. */
    public static JSONObject row(String kind, String field, String value) throws Exception {
        JSONObject rows = new JSONObject(BackendStandIn.data()).getJSONObject("rows").optJSONObject(kind);
        for (Iterator<String> it = rows == null ? null : rows.keys(); it != null && it.hasNext(); ) {
            JSONObject r = rows.getJSONObject(it.next());
            if (value.equals(r.optString(field))) return r;
        }
        return null;
    }
}
