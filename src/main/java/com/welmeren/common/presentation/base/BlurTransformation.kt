/*
 * Blurs images for Glide: transform copies the source into a mutable ARGB_8888 bitmap, wraps it in
 * a RenderScript allocation, runs the intrinsic blur into a second allocation of the same type and
 * copies the result back over the copy. One RenderScript context is created per instance and
 * reused across calls, while the allocations and the script are destroyed at the end of each call.
 */
package com.welmeren.common.presentation.base

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class BlurTransformation(context: Context) : BitmapTransformation() {
    private val renderScript: RenderScript = RenderScript.create(context)

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {

        // The source bitmap is left untouched and the pool is not used; the result keeps the
        // source size, since outWidth and outHeight are ignored.
        val blurredBitmap = toTransform.copy(
            Bitmap.Config.ARGB_8888,
            true
        )

        val inputAllocationRs = Allocation.createFromBitmap(
            renderScript,
            blurredBitmap,
            Allocation.MipmapControl.MIPMAP_FULL,
            Allocation.USAGE_SHARED
        )
        val outputAllocationRs = Allocation.createTyped(renderScript, inputAllocationRs.type)

        val scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
            renderScript,
            Element.U8_4(renderScript)
        )

        scriptIntrinsicBlur.setInput(inputAllocationRs)
        scriptIntrinsicBlur.setRadius(BLUR_RADIUS)
        scriptIntrinsicBlur.forEach(outputAllocationRs)
        outputAllocationRs.copyTo(blurredBitmap)
        inputAllocationRs.destroy()
        outputAllocationRs.destroy()
        scriptIntrinsicBlur.destroy()

        return blurredBitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }

    companion object {
        /**
         * ScriptIntrinsicBlur accepts radii above 0 and up to 25.
         */
        private const val BLUR_RADIUS = 5f
    }
}
