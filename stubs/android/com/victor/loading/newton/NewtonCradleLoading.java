// Stand-in for com.victor.loading.newton.NewtonCradleLoading, a loading view: a row of balls in the
// given colour, drawn while it is started.
package com.victor.loading.newton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NewtonCradleLoading extends View {

    private static final int TOP_SAYISI = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean calisiyor;

    public NewtonCradleLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void start() {
        calisiyor = true;
        invalidate();
    }

    public void stop() {
        calisiyor = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!calisiyor) {
            return;
        }
        float cap = Math.min(getHeight(), getWidth() / (float) TOP_SAYISI);
        float solBosluk = (getWidth() - cap * TOP_SAYISI) / 2;
        for (int i = 0; i < TOP_SAYISI; i++) {
            canvas.drawCircle(solBosluk + cap * (i + 0.5f), getHeight() / 2f, cap * 0.4f, paint);
        }
    }
}
