// Stand-in for Google Analytics' HitBuilders.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain keys here; the library's TimingBuilder uses "&utc", "&utv", "&utt" and adds "&t".
 */
public class HitBuilders {
    public static class TimingBuilder {
        public final Map<String, String> params = new HashMap<>();

        public TimingBuilder setCategory(String category) {
            params.put("category", category);
            return this;
        }

        public TimingBuilder setValue(long value) {
            params.put("value", String.valueOf(value));
            return this;
        }

        public TimingBuilder setVariable(String variable) {
            params.put("variable", variable);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
