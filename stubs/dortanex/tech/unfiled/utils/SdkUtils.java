// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.unfiled.utils;

public final class SdkUtils {

    private SdkUtils() {}

    public static String getFormattedClassName(Class<?> cls) {
        return cls.getName();
    }

    /**
     * True when currentVersion is older than minVersion.
     */
    public static boolean isDeprecatedVersion(String minVersion, String currentVersion) {
        return compareVersions(currentVersion, minVersion) < 0;
    }

    /**
     * True when latestVersion is newer than currentVersion.
     */
    public static boolean isNewVersionAvailable(String latestVersion, String currentVersion) {
        return compareVersions(latestVersion, currentVersion) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers; a missing part counts as 0.
     */
    private static int compareVersions(String first, String second) {
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }
}
