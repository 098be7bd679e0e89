package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * One action report for UserApi.reportDotAction (doDotAction): the action's id (a ten-digit code
 * such as "1000000037"), an optional value (a count, an income, a scene or a source), an event
 * name, and for failures an error type and message. toMap gives the fields that were set, keyed
 * by name, for the request's params.
 */
public class DotAction {

    private final Map<String, Object> params;

    private DotAction(Map<String, Object> params) {
        this.params = params;
    }

    public Map<String, Object> toMap() {
        return new HashMap<>(params);
    }

    public static class Builder {

        private final Map<String, Object> params = new HashMap<>();

        public Builder setEventId(String eventId) {
            params.put("actionId", eventId);
            return this;
        }

        public Builder setValue(String value) {
            params.put("actionValue", value);
            return this;
        }

        public Builder setEventName(String eventName) {
            params.put("eventName", eventName);
            return this;
        }

        public Builder setErrorType(String errorType) {
            params.put("errorType", errorType);
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            params.put("errorMessage", errorMessage);
            return this;
        }

        public DotAction build() {
            return new DotAction(new HashMap<>(params));
        }
    }
}
