/*
 * Static helpers for texture code: a null-or-destroyed check on a Texture, a degrees-to-radians
 * conversion, and copying float or short arrays into native-order direct buffers ready to read
 * from the start.
 */
package com.alvenor.mlbookscan.Book.utils;

import com.alvenor.mlbookscan.Book.flip.Texture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/*  TextureUtils, Class designed to perform texture operations.
------------------------------------------------------------------

*/

public class TextureUtils {

    public static boolean isValidTexture(Texture texture) {
        return texture != null && !texture.isDestroyed();
    }

    /**
     * Example: 90 degrees gives 90 * pi / 180, about 1.5708 radians.
     */
    public static float d2r(float degrees) {
        return degrees * (float) Math.PI / 180.0F;
    }

    public static FloatBuffer toFloatBuffer(float[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 4);
        bb.order(ByteOrder.nativeOrder());

        FloatBuffer buffer = bb.asFloatBuffer();
        buffer.put(array);
        // Rewinding is needed because put leaves the position at the end, where a reader would
        // find nothing left.
        buffer.position(0);

        return buffer;
    }

    public static ShortBuffer toShortBuffer(short[] array) {
        ByteBuffer bb = ByteBuffer.allocateDirect(array.length * 2);
        bb.order(ByteOrder.nativeOrder());

        ShortBuffer buffer = bb.asShortBuffer();
        buffer.put(array);
        buffer.position(0);

        return buffer;
    }
}
