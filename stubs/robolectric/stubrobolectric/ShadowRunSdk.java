package stubrobolectric;

import ai.velteren.hrv.run_sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the HRV vendor's native library (libbinahhrv / libvideo_hr, absent here) under Robolectric:
 * InitWithPath hands back a non-zero handle so the SDK goes on to open the camera; the other natives keep
 * Robolectric's defaults (no frames arrive, so no readings).
 */
@Implements(run_sdk.class)
public class ShadowRunSdk {
    @Implementation
    protected static long InitWithPath(String path, int withReport) {
        return 1L;
    }
}
