/*
 * Looks up Android resource ids by name and type through Resources.getIdentifier, searching the
 * package of the given context. Each typed getter only supplies its type name to the one shared
 * lookup.
 */
package com.garlelio.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源id。SDK的资源合并在应用包中，所以按应用的包名查找。
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getArrayId(Context context, String name) {
        return getIdentifier(context, name, "array");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    /**
     * 按名称取字符串
     */
    public static String getString(Context context, String name) {
        // An unknown name gives id 0, and Context.getString then throws
        // Resources.NotFoundException instead of returning null.
        return context.getString(getStringId(context, name));
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no resource of that name and type exists, which is why WidgetUtil tests
        // the id against 0 before using it.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
