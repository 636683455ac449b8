package growup.bsj.introvideomakerandtextanimator.util;

/**
 * Asset folders as URLs that Glide loads.
 */
public enum GROWUP_Path {
    TEXT_THUMB(GROWUP_Constant.Tile_Thumb_Folder);

    private final String folder;

    GROWUP_Path(String folder) {
        this.folder = folder;
    }

    /**
     * The URL of the file name in this asset folder, e.g. file:///android_asset/TextThumb/5.png.
     */
    public String wrap(String name) {
        return "file:///android_asset/" + folder + "/" + name;
    }
}
