/*
 * Wraps a single required export job status and moves it to and from a JSON object of the form
 * {"status": "<tag>"}. The constructor rejects a null status, so every instance holds one. equals,
 * hashCode and both toString variants all rest on that one field. toString produces JSON by
 * running the nested Serializer. On reading, the serializer delegates the status value to the
 * enum's own serializer and logs each built object.
 */
package com.dropbox.core.v2.team;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneDeserializerLogger;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.StructSerializer;

import java.io.IOException;
import java.util.Arrays;

public class ExportPolicyJobStatusResult {

    /**
     * Never null once constructed, which equals relies on when it calls this.status.equals without
     * a null check.
     */
    public final ExportPolicyJobStatus status;
    
    public ExportPolicyJobStatusResult(ExportPolicyJobStatus status) {
        if (status == null) {
            throw new IllegalArgumentException("Required value for 'status' is null");
        }
        this.status = status;
    }
    
    public ExportPolicyJobStatus getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison, so an instance of a subclass never equals an instance of this
        // class.
        if (obj.getClass().equals(ExportPolicyJobStatusResult.class)) {
            ExportPolicyJobStatusResult other = (ExportPolicyJobStatusResult) obj;
            if (!(this.status == other.status || this.status.equals(other.status))) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes a one-element array so the result stays consistent with equals on the single
        // status field.
        return Arrays.hashCode(new Object[]{this.status});
    }

    @Override
    public String toString() {
        // Produces compact JSON, for example {"status":"complete"}, not a field listing.
        return Serializer.INSTANCE.serialize(this, false);
    }

    public String toStringMultiline() {
        return Serializer.INSTANCE.serialize(this, true);
    }
    
    public static class Serializer extends StructSerializer<ExportPolicyJobStatusResult> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public ExportPolicyJobStatusResult deserialize(JsonParser jp, boolean collapsed) throws IOException, JsonParseException {
            ExportPolicyJobStatusResult value;
            ExportPolicyJobStatus status = null;
            String tag = null;
            // In collapsed mode the caller has already consumed the opening brace and any tag, so
            // neither is read here.
            if (!collapsed) {
                StoneSerializer.expectStartObject(jp);
                tag = CompositeSerializer.readTag(jp);
            }
            // A ".tag" field here would name a subtype, and this struct has none, so any tag is
            // rejected.
            if (tag != null) {
                throw new JsonParseException(jp, "No subtype found that matches tag: \"" + tag + "\"");
            }
            // Reads fields in any order until the closing brace; nextToken moves from the name
            // onto its value before the value is parsed.
            while (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = jp.getCurrentName();
                jp.nextToken();
                if ("status".equals(field)) {
                    status = ExportPolicyJobStatus.Serializer.INSTANCE.deserialize(jp);
                } else {
                    // Unknown fields are skipped so that extra server fields do not break parsing.
                    StoneSerializer.skipValue(jp);
                }
            }
            // Checked after the loop because "status" may appear anywhere among the fields.
            if (status == null) {
                throw new JsonParseException(jp, "Required field \"status\" missing.");
            }
            value = new ExportPolicyJobStatusResult(status);
            if (!collapsed) {
                StoneSerializer.expectEndObject(jp);
            }
            // The object is logged only after it is fully built, so a parse error never reaches
            // the logger.
            StoneDeserializerLogger.log(value, value.toStringMultiline());
            return value;
        }

        @Override
        public void serialize(ExportPolicyJobStatusResult value, JsonGenerator g, boolean collapsed) throws IOException {
            // Collapsed output writes only the field, leaving the enclosing braces to the caller.
            if (!collapsed) {
                g.writeStartObject();
            }
            g.writeFieldName("status");
            ExportPolicyJobStatus.Serializer.INSTANCE.serialize(value.status, g);
            if (!collapsed) {
                g.writeEndObject();
            }
        }
    }
}
