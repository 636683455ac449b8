/*
 * Holds app-wide static values: three distinct int codes for output ratios, folder names for
 * backgrounds, thumbnails, tile animations and background videos, and a mutable screen flag that
 * starts at 0.
 */
package growup.bsj.introvideomakerandtextanimator.util;

public class GROWUP_Constant {
    public static String id = "YOUR_SERVER_ID";
    public static String pass = "YOUR_SERVER_PASSWORD";

    public static final int RATIO_LANDSCAPE = 301;
    public static final int RATIO_SQUARE = 302;
    public static final int RATIO_PORTRAIT = 303;
    public static String Bg_Folder = "IntroBg";

    public static String Bg_Thumb_Folder = "BgThumb";

    /**
     * Not final, so reassigning it changes the folder from which every tile's init() path is
     * built.
     */
    public static String Tile_Folder = "IntroEffects";
    public static String Tile_Thumb_Folder = "TextThumb";
    public static int isFromScreen = 0;

    public static String BgVideo_Folder = "IntroVideo";
}
