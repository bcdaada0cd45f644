package ai.velteren.hrv;

import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.Script;

/**
 * Stand-in for ScriptC_yuv2rgb, the class the build generates from the missing RenderScript
 * source yuv2rgb.rs (YUV_420_888 planes to an RGBA allocation). RenderScript kernels cannot run
 * here (and a real ScriptC cannot be loaded), so this plain class takes the same calls and
 * converts nothing: the output allocation is left as it is.
 */
public class ScriptC_yuv2rgb {

    public ScriptC_yuv2rgb(RenderScript rs) {
    }

    public void set_ypsIn(Allocation v) {
    }

    public void set_uIn(Allocation v) {
    }

    public void set_vIn(Allocation v) {
    }

    public void set_picWidth(long v) {
    }

    public void set_uvRowStride(long v) {
    }

    public void set_uvPixelStride(long v) {
    }

    public void forEach_doConvert(Allocation aout, Script.LaunchOptions sc) {
    }
}
