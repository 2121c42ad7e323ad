/*
 * Wraps one purchase as its raw JSON string plus a signature, and parses the JSON once in the
 * constructor. Two purchases are equal when both strings match. The nested a_2 carries only a
 * purchase list.
 */
package c.b.a.a;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    public static class a_2 {

        public List<Purchase> a;

        /**
         * The result argument is not stored; only the list is kept.
         */
        public a_2(g_2 result, List<Purchase> purchases) {
            this.a = purchases;
        }
    }

    public final String a;
    public final String b;
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException
    {
        this.a = json;
        this.b = signature;
        // Parsing at construction means malformed JSON fails here with JSONException, not on a
        // later read.
        this.c = new JSONObject(this.a);
    }

    public String a()
    {
        // optString returns an empty string, not null, when the key is missing.
        return this.c.optString("productId");
    }

    @Override
    public boolean equals(Object otherobject) {
        if (this == otherobject) {
            return true;
        }

        if (!(otherobject instanceof Purchase)) {
            return false;
        }
        Purchase p = (Purchase) otherobject;
        return TextUtils.equals(a, p.a) && TextUtils.equals(b, p.b);
    }

    @Override public int hashCode() {
        // Hashes only the JSON string; this stays consistent with equals, because equal objects
        // must have equal JSON.
        return a.hashCode();
    }

    @Override public String toString() {
        String json = String.valueOf(a);
        if (json.length() != 0) {
            return "Purchase. Json: ".concat(json);
        } else {
            return new String("Purchase. Json: ");
        }
    }
}
