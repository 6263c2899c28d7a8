/*
 * Draws the view's image clipped to a circle or a rounded rectangle, with an optional outline on
 * top. onDraw takes the drawable's bitmap, and drawBitmapShape draws a white mask of the shape in
 * an offscreen layer, then draws the bitmap over it with SRC_IN so only pixels inside the mask
 * remain. drawShape then paints the fill paint over the same area, and drawBorder strokes the
 * outline. Shape, radius, colours and stroke width come from XML attributes or built-in defaults.
 * The width and height cached by onSizeChanged size the circle.
 */
package com.renbenix.toolslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renbenix.toolslib.R;

/**
 * 功能：图片
 * 描述：用法：<com.renbenix.toolslib.widget.MLImageView
             　　　android:layout_width="match_parent"
                　 android:layout_height="match_parent"
                　 app:fill_color="@color/ml_gray"
                　 app:roundness="32"
                　 app:corner_radius="10dp"
                　 app:shape="circle"      circle圆形框，square 矩形框
                 app:strokeColor="@color/ml_lightgray"
                　 app:strokeWidth="2dp"/>
 */
public class MLImageView extends ImageView {

    /**
     * Fill paint used only by drawShape; it is set up once in initAttributes and shared by every
     * draw.
     */
    private Paint paint;

    /**背景颜色*/
    private int fillColor;
    /**背景显示的最大圈数 0为整体背景显示 */
    private int roundness;
    /**圆弧半径 */
    private int cornerRadius;
    /**显示的形状 0 circle 圆形，1 square圆角方形 */
    private int shape;
    /**边框宽度 */
    private int strokeWidth;
    /**框颜色*/
    private int strokeColor;

    /**
     * Cached by onSizeChanged and used for the circle; the rounded-rectangle paths read
     * getWidth()/getHeight() instead.
     */
    private int width;
    private int height;

    public MLImageView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public MLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public MLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Defaults are set first and each XML attribute overrides its own value. The default
     * cornerRadius of 16 is raw pixels, while an XML dp value is converted: 10dp at density 2.0
     * gives 20 px.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        roundness = 64;
        fillColor = getResources().getColor(R.color.ml_gray);
        cornerRadius = 16;
        shape = 1;
        strokeWidth = 0;
        strokeColor = getResources().getColor(R.color.ml_red);

        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MLImageView);
            // 覆盖默认值（按 R.styleable.MLImageView 中的属性下标读取）
            fillColor = styledAttributes.getColor(R.styleable.MLImageView_fill_color, fillColor);
            roundness = styledAttributes.getInteger(R.styleable.MLImageView_roundness, roundness);
            cornerRadius = styledAttributes.getDimensionPixelSize(R.styleable.MLImageView_corner_radius, cornerRadius);
            shape = styledAttributes.getInteger(R.styleable.MLImageView_shape, shape);
            strokeWidth = styledAttributes.getDimensionPixelOffset(R.styleable.MLImageView_strokeWidth, strokeWidth);
            strokeColor = styledAttributes.getColor(R.styleable.MLImageView_strokeColor, strokeColor);
            styledAttributes.recycle();
        }

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        // Setting alpha after setColor keeps fillColor's RGB but makes this paint fully
        // transparent.
        paint.setAlpha(0);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);    //抗锯齿

        this.setDrawingCacheEnabled(true); // 获取imageView上的图像
        // Without this the view could skip onDraw and none of the shape drawing would run.
        this.setWillNotDraw(false);
    }

    private void drawShape(Canvas canvas) {
        // Only 0 and 1 draw here; the other two methods treat any non-zero shape as a rounded
        // rectangle.
        if (shape == 0) {
            // The radius comes from the width alone: a 300x200 view gives radius 150 centred at
            // (150,100), reaching past the top and bottom.
            int max = width / 2;
            canvas.drawCircle(width / 2, height / 2, max, paint);
        } else if (shape == 1) {
            RectF rectF = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
    }

    /**
     * Uses its own white paint so the shared fill paint keeps no transfer mode. The mask must be
     * drawn before the xfermode is set, or SRC_IN would have no destination to intersect.
     */
    private void drawBitmapShape(Canvas canvas, Bitmap bitmap) {
        Paint paint = new Paint();
        paint.setColor(0xFFFFFFFF);
        paint.setAntiAlias(true);
        //设置 SRC_IN 取两层绘制交集部分的图形，详情请参看官方文档
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        //将要绘制的内容提前渲染好
        canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);


        if (shape == 0) {
            int max = width / 2;
            canvas.drawCircle(width / 2, height / 2, max, paint);
        } else {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }

        paint.setXfermode(xfermode);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Scales each axis on its own, ignoring aspect ratio: a 200x100 bitmap in a 400x400 view
        // gets 2.0 by 4.0 and fills the view.
        float scaleWidth = ((float) getWidth() / bitmapWidth);
        float scaleHeight = ((float) getHeight() / bitmapHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        canvas.drawBitmap(bmp, 0, 0, paint);
        // Pops the saveLayer and composites the masked image onto the view's canvas.
        canvas.restore();
    }

    private void drawBorder(Canvas canvas) {
        // The default strokeWidth of 0 means no border is drawn.
        if (strokeWidth > 0) {
            Paint paintArc = new Paint();
            paintArc.setStrokeWidth(strokeWidth);
            paintArc.setStyle(Paint.Style.STROKE);
            paintArc.setColor(strokeColor);
            paintArc.setAntiAlias(true);
            // A stroke is centred on the outline, so with strokeWidth 4 about 2 px lie outside the
            // 0..width rectangle.
            if (shape == 0) {
                int max = width / 2;
                canvas.drawCircle(width / 2, height / 2, max, paintArc);
            } else {
                RectF rectF = new RectF(0, 0, getWidth(), getHeight());
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paintArc);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Skips drawing until the view has a size and a drawable, since the scale factors need a
        // non-zero view size.
        if (null != drawable && getWidth() != 0 && getHeight() != 0) {
            try {
                // A drawable that is not a BitmapDrawable throws here; the catch logs it and
                // nothing is drawn. super.onDraw is not called, so the image shows only through
                // this path.
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                drawBitmapShape(canvas, bitmap);
                // The order matters: the image goes first, the fill shape over it, and the border
                // last so it stays on top.
                drawShape(canvas);
                drawBorder(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }
}
