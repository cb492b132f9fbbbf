/*
 * Pairs an AdConfig with a long value and holds no behavior of its own.
 */
package com.zenmedor.wallpaper.alonebestwallpaper;

public class CachedSettings {
    public AdConfig dollars;
    public long ortho;
}
