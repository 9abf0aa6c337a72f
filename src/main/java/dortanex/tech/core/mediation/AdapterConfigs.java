package dortanex.tech.core.mediation;

import java.util.HashMap;

/**
 * Adapter versions accepted for a placement. The top level of an AdapterConfig holds the dortanex
 * adapter's versions; every other adapter has an AdapterInfo under its formatted class name.
 */
public final class AdapterConfigs {

    private AdapterConfigs() {}

    public static final class AdapterConfig {
        public final String latestVersion;
        public final String minVersion;
        private final HashMap<String, AdapterInfo> adapters;

        public AdapterConfig(String latestVersion, String minVersion, HashMap<String, AdapterInfo> adapters) {
            this.latestVersion = latestVersion;
            this.minVersion = minVersion;
            this.adapters = adapters;
        }

        public AdapterInfo getAdapterInfo(String className) {
            return adapters.get(className);
        }
    }

    public static final class AdapterInfo {
        public final String latestVersion;
        public final String minVersion;

        public AdapterInfo(String latestVersion, String minVersion) {
            this.latestVersion = latestVersion;
            this.minVersion = minVersion;
        }
    }
}
