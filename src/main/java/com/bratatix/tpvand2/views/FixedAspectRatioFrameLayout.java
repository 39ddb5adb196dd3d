/*
 * Keeps children at a fixed width-to-height ratio read from a fraction attribute, defaulting to 1.
 * onMeasure lets FrameLayout measure normally, then shrinks whichever side is too long for the
 * ratio unless that side's spec is EXACTLY. onLayout shrinks each visible child's measured size to
 * the ratio and places it by gravity and margins, much as FrameLayout does. It then re-measures
 * the child exactly at the new size.
 */
package com.bratatix.tpvand2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bratatix.winex_pda3.R;

/**
 * FrameLayout that lays out its children at the largest size with the configured aspect ratio
 * that fits their measured size.
 */
public class FixedAspectRatioFrameLayout extends FrameLayout {
    
    /**
     * Width divided by height. For example, 1.5 gives a 300-wide child a height of 200.
     */
    private double aspectRatio = 1d;

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //Lê o valor de aspect_ratio adicionado ao atribute
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.FixedAspectRatioFrameLayout, 0, 0);
        try {
            // Base and pbase are both 1, so "150%" or "150%p" yields 1.5, and a missing attribute
            // leaves the ratio at 1.
            aspectRatio = typedArray.getFraction(0, 1, 1, 1f);
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * l, t, r and b are this view's bounds within its parent, so only their differences are used.
     * forceLeftGravity makes RIGHT gravity fall through to the left position.
     */
    void layoutChildren(int l, int t, int r, int b, boolean forceLeftGravity) {
        final int count = this.getChildCount();

        final int parentLeft = this.getPaddingLeft();
        final int parentRight = r - l - this.getPaddingRight();

        final int parentTop = this.getPaddingTop();
        final int parentBottom = b - t - this.getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childWidth = width;
                int childHeight = height;

                //Tem em conta o aspect ratio se for necessário
                if (childHeight > (childWidth / aspectRatio)) {
                    childHeight = (int) Math.round(childWidth / aspectRatio);
                } else {
                    childWidth = (int) Math.round(childHeight * aspectRatio);
                }

                int gravity = lp.gravity;
                // -1 means no gravity was set, which is treated as top-start.
                if (gravity == -1) {
                    gravity = Gravity.TOP | Gravity.START;
                }

                int childLeft;
                int childTop;
                // The child is centred within the padding (with margins shifting it), pinned to
                // the bottom, or placed at the top for any other vertical gravity.
                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom - parentTop - childHeight) / 2 +
                                parentTop + lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.TOP:
                        childTop = parentTop + lp.topMargin;
                        break;
                    case Gravity.BOTTOM:
                        childTop = parentBottom - childHeight -
                                lp.bottomMargin;
                        break;
                    default:
                        childTop = parentTop + lp.topMargin;
                }

                // The mask reduces START and END to LEFT and RIGHT without resolving the layout
                // direction.
                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        childLeft = (parentRight - parentLeft - childWidth) / 2 +
                                parentLeft + lp.leftMargin - lp.rightMargin;
                        break;
                    case Gravity.RIGHT:
                        // With forceLeftGravity, control falls through into the LEFT case.
                        if (!forceLeftGravity) {
                            childLeft = parentRight - childWidth - lp.rightMargin;
                            break;
                        }
                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                }

                // Exact specs make the child's own layout use the ratio-adjusted size instead of
                // its first measurement.
                child.measure(View.MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //Chama o super para que os children sejam medidos
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Read after super.onMeasure, so these hold FrameLayout's result for this view.
        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();


        // An UNSPECIFIED spec gives no usable limit, so the measured size is used for that side.
        int measureWidth = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : measuredWidth;
        int measureHeight = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(heightMeasureSpec) : measuredHeight;

        // A view too wide for the ratio has its width reduced to height × ratio, capped by the
        // spec size. For example, ratio 1 and 400x300 under AT_MOST 400 gives 300x300.
        if (measuredWidth > measuredHeight * aspectRatio) {
            if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                setMeasuredDimension(Math.min(measureWidth, (int) Math.round(measuredHeight * aspectRatio)), getMeasuredHeight());
            }
        }

        // Both tests use the sizes from super.onMeasure, and width > height × ratio rules out
        // height > width / ratio. So at most one adjustment runs.
        if (measuredHeight > (measuredWidth / aspectRatio)) {
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                setMeasuredDimension(getMeasuredWidth(), Math.min(measureHeight, (int) Math.round(measuredWidth / aspectRatio)));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Passing false lets RIGHT gravity place children at the right edge.
        layoutChildren(left, top, right, bottom, false);
    }

}
