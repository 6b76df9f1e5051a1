/*
 * Static helper that runs one Glide request chain bound to the given context, passing a URL, a
 * placeholder resource and a target view.
 */
package cn.calsaza.function.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载工具, 加载完成前和失败时显示占位图
 */
public final class GlideUtils {

    private GlideUtils() {
    }

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }
}
