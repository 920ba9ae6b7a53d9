// Stand-in for BlurView's RenderScriptBlur (not served here): names the blur algorithm; the stand-in BlurView does not blur.
package eightbitlab.com.blurview;

import android.content.Context;

public class RenderScriptBlur {

    public RenderScriptBlur(Context context) {
    }
}
