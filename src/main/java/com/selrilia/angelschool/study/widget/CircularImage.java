/*
 * Shows the view's drawable clipped to an oval that fills the view, with an optional small badge
 * drawable in the lower right corner. onDraw paints the drawable into an offscreen layer, then
 * draws a cached oval mask over it with a DST_IN paint, so only pixels inside the oval survive
 * when the layer is restored. The mask bitmap is shared state between onDraw, createMask and
 * onDetachedFromWindow: it is built lazily, rebuilt on size change and recycled on detach. init
 * converts the dp defaults to pixels before XML attributes may override them.
 */
package com.selrilia.angelschool.study.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageView;

import cn.talneren.angelcollege.R;

import com.lidroid.xutils.util.LogUtils;

public class CircularImage extends ImageView {
    private Bitmap mask;
    private Drawable image;
    private Paint paint;
    private boolean showImage;
    /**
     * Starts in dp and holds pixels after init; at density 2.0 the default 20 becomes 40 px, and
     * the offsets 5 become 10 px.
     */
    private int imageSize = 20;
    private int xOffset = 5;
    private int yOffset = 5;

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        // Redraws only on an actual change, so repeated calls with the same value cost nothing.
        if (this.showImage != showImage) {
            this.showImage = showImage;
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // In the layout editor the plain ImageView drawing is used and no mask is built.
        if (isInEditMode()) {
            super.onDraw(canvas);
        } else {
            Drawable drawable = getDrawable();

            if (drawable != null) {
                int width = getWidth();
                int height = getHeight();
                // Bitmap.createBitmap rejects zero dimensions, so drawing waits until the view is
                // laid out.
                if (width == 0 || height == 0) return;
                // The offscreen layer limits the DST_IN mask to the drawable's own pixels rather
                // than whatever is already on the canvas.
                int layer = canvas.saveLayer(0f, 0f, (float) width, (float) height, null, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
                // The drawable is stretched to the full view, so the oval always spans the whole
                // view.
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
                // The mask is rebuilt when it was recycled on detach or the view size changed.
                if (mask == null || mask.isRecycled() || mask.getWidth() != width || mask.getHeight() != height) {
                    createMask();
                }
                // DST_IN keeps the drawable only where the mask is opaque, leaving the corners
                // outside the oval transparent.
                canvas.drawBitmap(mask, 0f, 0f, paint);
                canvas.restoreToCount(layer);
                if (showImage) {
                    // The badge is drawn after the layer is restored, so the oval does not clip
                    // it.
                    drawImage(canvas, width, height);
                }
            }
        }
    }

    private void drawImage(Canvas canvas, int width, int height) {
        Rect r = new Rect();
        LogUtils.d("width=" + width + "height=" + height + "imageSize=" + imageSize + "x=" + xOffset + "y=" + yOffset);
        // With width 100, xOffset 10 and imageSize 40, the badge spans x from 50 to 90.
        r.left = width - xOffset - imageSize;
        r.top = height - yOffset - imageSize;
        r.right = width - xOffset;
        r.bottom = height - yOffset;
        image.setBounds(r);
        image.draw(canvas);

    }

    private void createMask() {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        // Sized from the current view, matching the size check in onDraw.
        mask = Bitmap.createBitmap(getWidth(), getHeight(), config);

        Canvas canvas = new Canvas(mask);

        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // A plain opaque paint fills the oval fully, so every pixel inside passes the DST_IN mask.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawOval(rectF, paint);
    }

    private void init(Context context, AttributeSet attrs) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        image = getResources().getDrawable(R.mipmap.ic_exception);
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, imageSize, dm);
        xOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, xOffset, dm);
        yOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, yOffset, dm);
        LogUtils.d("default xOffset=" + xOffset + "yOffset=" + yOffset);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // styleable indices: 0 image, 1 imageSize, 2 showImage, 3 xOffset, 4 yOffset
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularImage);
        // getDimensionPixelSize already returns pixels, so attribute values replace the converted
        // defaults without further conversion.
        imageSize = mTypedArray.getDimensionPixelSize(1, imageSize);
        xOffset = mTypedArray.getDimensionPixelSize(3, xOffset);
        yOffset = mTypedArray.getDimensionPixelSize(4, yOffset);
        LogUtils.d("attr xOffset=" + xOffset + "yOffset=" + yOffset);

        Drawable attrImage = mTypedArray.getDrawable(0);
        if (attrImage != null) {
            image = attrImage;
        }
        // The badge stays hidden unless the attribute enables it.
        showImage = mTypedArray.getBoolean(2, false);
        mTypedArray.recycle();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A recycled mask fails the check in onDraw, so it is rebuilt if the view is attached
        // again.
        if (mask != null && !mask.isRecycled())
            mask.recycle();
    }
}
