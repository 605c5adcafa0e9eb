/*
 * Draws one line of styled text over the picture at a point the user can drag. The setters only
 * store values, and onDraw applies them on every draw: first the fill, then the outline when it is
 * on, both at the same point. The drag listener can be removed so that touches reach the views
 * below.
 */
package com.example.text.on.pics.customComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.example.text.on.pics.R;

/**
 * The text layer over the picture: draws the styled text, and lets it be dragged on the view.
 */
public class PictureCustomView extends View {

    /**
     * A fixed size chosen by the creator; onMeasure reports it whatever the parent allows.
     */
    private final int _Width;
    private final int _Height;

    private final Paint _TextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept apart from the text paint so that outline colour and width never change the fill.
     */
    private final Paint _OutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String _Text;
    private int _Color;
    private int _OutlineColor;
    private boolean _OutlineOn;
    /**
     * Applied to both paints at draw time; starts fully opaque.
     */
    private int _Opacity = 255;

    // Baseline start of the text, and the last touch point while dragging
    private float _X;
    private float _Y;
    private float _LastX;
    private float _LastY;

    private final OnTouchListener _DragListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                _X += event.getX() - _LastX;
                _Y += event.getY() - _LastY;
                invalidate();
            }
            // The last point is stored on every event, DOWN included, so each MOVE adds only its
            // step: down at (20, 20), then move to (50, 60), shifts the text by 30 and 40.
            _LastX = event.getX();
            _LastY = event.getY();
            // Returning true claims the gesture, so MOVE and UP keep arriving after DOWN.
            return true;
        }
    };

    public PictureCustomView(Context context, int width, int height, DisplayMetrics dm) {
        super(context);
        _Width = width;
        _Height = height;
        _Text = context.getString(R.string.defoultText);
        _Color = context.getResources().getColor(R.color.orange_dark);
        _OutlineColor = context.getResources().getColor(R.color.outline_def_color);

        // 32sp scaled by the given display metrics; the outline copies the size so both layers
        // line up.
        _TextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, dm));
        _OutlinePaint.setTextSize(_TextPaint.getTextSize());
        _OutlinePaint.setStyle(Paint.Style.STROKE);
        _OutlinePaint.setStrokeWidth(1);

        // Starts a tenth of the width from the left, on the vertical middle: (50, 300) for a 500
        // by 600 view.
        _X = width / 10f;
        _Y = height / 2f;
        setOnTouchListener(_DragListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(_Width, _Height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setColor also sets alpha, so the opacity is applied after the colour
        _TextPaint.setColor(_Color);
        _TextPaint.setAlpha(_Opacity);
        canvas.drawText(_Text, _X, _Y, _TextPaint);
        // The outline is drawn after the fill so its stroke stays on top.
        if (_OutlineOn) {
            _OutlinePaint.setColor(_OutlineColor);
            _OutlinePaint.setAlpha(_Opacity);
            canvas.drawText(_Text, _X, _Y, _OutlinePaint);
        }
    }

    /**
     * None of the setters redraw; a change shows at the next invalidate.
     */
    public void setText(String text) {
        _Text = text;
    }

    public void setFont(Typeface font, int style) {
        // Typeface.create joins the family with the bold or italic style, and both paints share it
        // so the fill and outline glyphs match.
        Typeface typeface = Typeface.create(font, style);
        _TextPaint.setTypeface(typeface);
        _OutlinePaint.setTypeface(typeface);
    }

    // Fill colour
    public void setColor(int color) {
        _Color = color;
    }

    // Paint style of the text, by Paint.Style ordinal: 0 fill, 1 stroke, 2 fill and stroke
    public void setStyle(int style) {
        // Values outside 0 to 2 throw ArrayIndexOutOfBoundsException.
        _TextPaint.setStyle(Paint.Style.values()[style]);
    }

    // 0 (transparent) to 255 (opaque)
    public void setOpacity(int opacity) {
        _Opacity = opacity;
    }

    public void setShadow(float radius, float dx, float dy) {
        // The shadow is always black and goes on the fill paint only.
        _TextPaint.setShadowLayer(radius, dx, dy, Color.BLACK);
    }

    public void setOutlineOn(boolean outlineOn) {
        _OutlineOn = outlineOn;
    }

    public void setOutlineColor(int color) {
        _OutlineColor = color;
    }

    public void setOutlineWidth(int width) {
        _OutlinePaint.setStrokeWidth(width);
    }

    // Lets touches through to the views below, for moving the picture
    public void RemoveTouchListener() {
        setOnTouchListener(null);
    }

    /**
     * Puts back the same listener, so the text keeps its position.
     */
    public void EnableTouchListener() {
        setOnTouchListener(_DragListener);
    }
}
