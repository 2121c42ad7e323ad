/*
 * Wraps one SKU's raw JSON and parses it once in the constructor. Equality and hashing both use
 * the raw string. The nested a_2 bundles a response code, a debug message and a list of
 * SkuDetails.
 */
package c.b.a.a;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    public static class a_2 {
        public List<SkuDetails> a;
        public final int b;
        public final String c;

        public a_2(int responseCode, String debugMessage,
                      List<SkuDetails> skuDetailsList) {
            this.b = responseCode;
            this.c = debugMessage;
            this.a = skuDetailsList;
        }
    }

    public final String a;
    public final JSONObject b;

    public SkuDetails(String skuDetailsJson) throws JSONException {
        this.a = skuDetailsJson;
        // Parsing here throws JSONException at once for malformed input, so a built instance
        // always holds a parsed object.
        this.b = new JSONObject(this.a);
    }

    public final String a()
    {
        // Missing key gives an empty string through optString.
        return this.b.optString("packageName");
    }

    @Override
    public boolean equals(Object otherobject) {
        if (this == otherobject) {
            return true;
        }
        if (!(otherobject instanceof SkuDetails)) {
            return false;
        }
        SkuDetails sd = (SkuDetails) otherobject;
        // Compares the raw JSON text, so the same data with different whitespace or key order
        // counts as unequal.
        return TextUtils.equals(a, sd.a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        String json = String.valueOf(a);
        if (json.length() != 0) {
            return "SkuDetails: ".concat(json);
        } else {
            return new String("SkuDetails: ");
        }
    }
}
