/*
 * Draws a TextView's ordinary text turned 45 degrees clockwise about the view's centre, for the
 * text on a product badge. Only drawing changes, so measuring and layout still use the unrotated
 * bounds.
 */
package cn.torrebex.android.yhcapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 旋转 45 度绘制的 TextView，用作产品角标上的文字。
 */
public class RotateTextView extends TextView {
    private static final float DEGREES = 45f;

    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so that it does not carry over to later drawing on
        // the same canvas.
        canvas.save();
        canvas.rotate(DEGREES, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
