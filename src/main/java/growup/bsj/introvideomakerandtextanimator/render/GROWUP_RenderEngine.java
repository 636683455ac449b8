package growup.bsj.introvideomakerandtextanimator.render;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import growup.bsj.introvideomakerandtextanimator.util.GROWUP_Helper;

import java.io.File;

/**
 * Encodes the pictures that GROWUP_Renderer draws into an MP4.
 */
public class GROWUP_RenderEngine {

    public interface InterfaceRenderEngine {
        void onProgressChange(float progress);

        void onRendered(File src);
    }

    /**
     * Encodes frame0.png, frame1.png and so on of the folder at 30 fps into dst, then deletes the
     * folder and reports 100 and dst, on the main thread.
     */
    static void encode(final File folder, final File dst, final InterfaceRenderEngine listener) {
        String[] command = {"-framerate", "30", "-i", folder + "/frame%d.png", "-c:v", "mpeg4", "-q:v", "2",
                "-pix_fmt", "yuv420p", dst.getAbsolutePath()};
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                GROWUP_Helper.deleteFolder(folder);
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    listener.onProgressChange(100);
                    listener.onRendered(dst);
                } else {
                    GROWUP_Helper.showLog("PPP", "Encoding failed : " + returnCode);
                }
            }
        });
    }
}
