package app.libversion;

/**
 * Describes the versions of the libraries in use.
 */
public interface VersionInfo {
    String describeVersions();
}
