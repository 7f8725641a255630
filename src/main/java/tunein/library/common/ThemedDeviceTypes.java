package tunein.library.common;

/**
 * Enum-esque constants for themed device types
 */
public interface ThemedDeviceTypes {
    /**
     * These are plain int constants, so any int is accepted where they are expected.
     */
    int PHONE = 0;
    int TABLET = 1;
    int TV = 2;
}
