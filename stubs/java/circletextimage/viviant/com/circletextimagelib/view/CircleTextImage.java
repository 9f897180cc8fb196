// Stand-in for CircleTextImage (not served by any registry): an ImageView that, without an image, shows the first letter of a text in a coloured circle.
package circletextimage.viviant.com.circletextimagelib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleTextImage extends ImageView {
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;

    public CircleTextImage(Context context) {
        super(context);
    }

    public CircleTextImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleTextImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setText4CircleImage(String text) {
        this.text = text;
        setImageDrawable(null);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() != null || text == null || text.trim().isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        String first = text.trim().substring(0, 1);
        float r = Math.min(getWidth(), getHeight()) / 2f;
        paint.setColor(COLORS[Math.abs(text.hashCode()) % COLORS.length]);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(r);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(first, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
