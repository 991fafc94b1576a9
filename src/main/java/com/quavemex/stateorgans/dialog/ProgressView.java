/*
 * Draws a horizontal progress bar: a grey rounded rectangle across the whole view, then a blue
 * rounded rectangle from the left edge whose width is level/all of the view width. level starts at
 * 0 and all at 100.
 */
package com.quavemex.stateorgans.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quavemex.stateorgans.R;

public class ProgressView extends View {
    private int level = 0;
    private int all = 100;

    public ProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int v_width = getWidth();
        System.out.println("绘制进度条，执行onDraw,width:" + v_width);
        Paint paint = new Paint();
        int h = getHeight();
        paint.setColor(getResources().getColor(R.color.grey));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, v_width, h), 10.0f, 10.f, paint);
        int progressLen = 0;
        // With all 1 and level 0, the bar is drawn at half width rather than empty.
        if (all == 1 && level == 0) {
            progressLen = (int) (0.5d * v_width);
        } else {
            // E.g. width 300, level 25, all 100 gives 75. With all 0, the double division gives
            // infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            progressLen = (int) ((level * v_width * 1.0d / all));
        }
        System.out.println("绘制进度条  progressLen：" + progressLen + "all:"+all+"level"+level);
        paint.setColor(getResources().getColor(R.color.blue));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, progressLen, h), 10.0f, 10.f, paint);

    }

    /**
     * postInvalidate requests a redraw and may be called from outside the UI thread.
     */
    public void setLevel(int level) {
        this.level = level;
        postInvalidate();
    }

    /**
     * Only stores the value; it shows at the next draw, such as the one setLevel requests.
     */
    public void setAll(int all) {
        this.all = all;
    }
}
