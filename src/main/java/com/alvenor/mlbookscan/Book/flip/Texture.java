package com.alvenor.mlbookscan.Book.flip;

/**
 * A page texture: the GL texture id that TextureUtils checks. The OpenGL page-curl renderer this
 * package belonged to is a renderer and is not rebuilt; the reader flips pages with a ViewPager.
 */
public class Texture {

    private int mId;
    private boolean mIsDestroyed;

    public Texture(int id) {
        mId = id;
    }

    public boolean isDestroyed() {
        return mIsDestroyed;
    }

    public void destroy() {
        mIsDestroyed = true;
    }
}
