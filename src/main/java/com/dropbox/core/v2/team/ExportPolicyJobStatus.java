/*
 * Converts a four-state export job status to and from its JSON tag string. Reading accepts either
 * a bare string such as "complete" or an object whose ".tag" field holds the name. Any tag it does
 * not recognise becomes OTHER rather than an error. Writing always emits the bare string form.
 */
package com.dropbox.core.v2.team;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.dropbox.core.stone.CompositeSerializer;
import com.dropbox.core.stone.StoneSerializer;
import com.dropbox.core.stone.UnionSerializer;

import java.io.IOException;

public enum ExportPolicyJobStatus {

    IN_PROGRESS,
    COMPLETE,
    FAILED,
    OTHER;
    
    /**
     * One shared stateless instance, INSTANCE, is used for all reads and writes, including by the
     * result type's serializer.
     */
    public static class Serializer extends UnionSerializer<ExportPolicyJobStatus> {
        public static final Serializer INSTANCE = new Serializer();

        @Override
        public ExportPolicyJobStatus deserialize(JsonParser jp) throws IOException, JsonParseException {
            boolean collapsed;
            String tag;
            ExportPolicyJobStatus value;
            // A bare string token means the collapsed form, so the parser is advanced past it
            // here, and there is no object to close later.
            if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
                collapsed = true;
                tag = StoneSerializer.getStringValue(jp);
                jp.nextToken();
            } else {
                collapsed = false;
                StoneSerializer.expectStartObject(jp);
                tag = CompositeSerializer.readTag(jp);
            }
            // Only the object form can get here with a null tag, for example from {} with no
            // ".tag" field.
            if (tag == null) {
                throw new JsonParseException(jp, "Required field missing: .tag");
            }
            if ("in_progress".equals(tag)) {
                value = ExportPolicyJobStatus.IN_PROGRESS;
            } else if ("complete".equals(tag)) {
                value = ExportPolicyJobStatus.COMPLETE;
            } else if ("failed".equals(tag)) {
                value = ExportPolicyJobStatus.FAILED;
            } else {
                value = ExportPolicyJobStatus.OTHER;
            }
            // Any extra fields after the tag are skipped before the closing brace is required, so
            // an object like {".tag":"failed","x":1} still yields FAILED.
            if (!collapsed) {
                StoneSerializer.skipFields(jp);
                StoneSerializer.expectEndObject(jp);
            }
            return value;
        }

        @Override
        public void serialize(ExportPolicyJobStatus obj, JsonGenerator g) throws IOException {
            // OTHER, the only case reaching default, is written as "other".
            switch (obj) {
                case IN_PROGRESS:
                    g.writeString("in_progress");
                    return;
                case COMPLETE:
                    g.writeString("complete");
                    return;
                case FAILED:
                    g.writeString("failed");
                    return;
                default:
                    g.writeString("other");
                    return;
            }
        }
    }
}
