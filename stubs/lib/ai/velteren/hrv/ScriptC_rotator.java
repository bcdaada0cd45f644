package ai.velteren.hrv;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Stand-in for ScriptC_rotator, the class the build generates from the missing RenderScript
 * source rotator.rs (turns an image 90 degrees clockwise). RenderScript kernels cannot run here
 * (and a real ScriptC cannot be loaded), so this plain class takes the same calls and rotates
 * nothing: the output allocation is left as it is.
 */
public class ScriptC_rotator {

    public ScriptC_rotator(RenderScript rs) {
    }

    public void set_inImage(Allocation v) {
    }

    public void set_inWidth(long v) {
    }

    public void set_inHeight(long v) {
    }

    public void forEach_rotate_90_clockwise(Allocation ain, Allocation aout) {
    }
}
