package com.alvenor.mlbookscan.Book.flip;

/**
 * A page texture, as TextureUtils checks it. The OpenGL page-curl renderer this package belonged
 * to is a renderer and is not rebuilt; the reader flips pages with a ViewPager.
 */
public class Texture {

    private boolean mIsDestroyed;

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    public void destroy() {
        mIsDestroyed = true;
    }
}
