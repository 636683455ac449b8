package growup.bsj.introvideomakerandtextanimator.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes, margins and paddings given on the 1080x1920 design, scaled to the screen: horizontal
 * values by the screen width, vertical values by the screen height.
 */
public class GROWUP_Ui {

    private static int w(Context context, int value) {
        return GROWUP_Helper.getWidth(context) * value / 1080;
    }

    private static int h(Context context, int value) {
        return GROWUP_Helper.getHeight(context) * value / 1920;
    }

    private static void size(View view, int width, int height) {
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setWidth(Context context, View view, int width) {
        view.getLayoutParams().width = w(context, width);
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setHeight(Context context, View view, int height) {
        view.getLayoutParams().height = h(context, height);
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setHeightWidth(Context context, View view, int width, int height) {
        size(view, w(context, width), h(context, height));
    }

    /**
     * A square whose side is the height scaled from the design.
     */
    public static void setHeightAsBoth(Context context, View view, int side) {
        size(view, h(context, side), h(context, side));
    }

    /**
     * The width is scaled from the design, and the height follows it in the design's proportion.
     */
    public static void setHeightAsWidth(Context context, View view, int width, int height) {
        int scaled = w(context, width);
        size(view, scaled, scaled * height / width);
    }

    /**
     * The height is scaled from the design, and the width follows it in the design's proportion.
     */
    public static void setWidthAsHeight(Context context, View view, int width, int height) {
        int scaled = h(context, height);
        size(view, scaled * width / height, scaled);
    }

    public static void setMargins(Context context, View view, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(w(context, left), h(context, top), w(context, right), h(context, bottom));
        view.setLayoutParams(params);
    }

    public static void setMarginLeft(Context context, View view, int left) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).leftMargin = w(context, left);
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setMarginTop(Context context, View view, int top) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = h(context, top);
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setMarginBottom(Context context, View view, int bottom) {
        ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = h(context, bottom);
        view.setLayoutParams(view.getLayoutParams());
    }

    public static void setPadding(Context context, View view, int left, int top, int right, int bottom) {
        view.setPadding(w(context, left), h(context, top), w(context, right), h(context, bottom));
    }

    /**
     * The same padding on every side, scaled by the screen height.
     */
    public static void setPadding(Context context, View view, int padding) {
        view.setPadding(h(context, padding), h(context, padding), h(context, padding), h(context, padding));
    }

    /**
     * The same padding on every side, scaled by the screen width.
     */
    public static void setPaddingAllWidth(Context context, View view, int padding) {
        view.setPadding(w(context, padding), w(context, padding), w(context, padding), w(context, padding));
    }
}
