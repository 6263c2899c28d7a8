/*
 * Shows text clamped to a maximum line count, with a button that expands and collapses it through
 * a height animation. The inflated layout must contain a TextView with id expandable_text and an
 * ImageButton with id expand_collapse, both looked up in onFinishInflate. setText flags a change
 * so that the next onMeasure measures the full text. That measure hides the button when the text
 * fits and otherwise records the full and collapsed heights. Clicks then toggle the state and
 * animate between those heights, and children get no touches while an animation runs.
 */
package com.lannorix.customer.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.customer.R;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final String TAG = ExpandableTextView.class.getSimpleName();

    protected TextView textView;
    protected ImageButton expandCollapseButton;
    private boolean textChanged;

    private int maxLines;
    private int animationDuration;
    private Drawable expandDrawable;
    private Drawable collapseDrawable;

    /**
     * While this is true the text is clamped to maxLines. When false, the full text is shown.
     */
    private boolean collapsed = true;
    /**
     * The part of this view's height not taken by the text view; subtracting it turns a container
     * height into a max height for the text.
     */
    int heightOffset;
    /**
     * Text height with no line limit, recorded before clamping.
     */
    private int fullTextHeight;
    /**
     * Alpha the text starts each animation at; the animation fades it back toward 1.
     */
    float textAlpha;

    boolean animating;
    /**
     * This view's measured height while clamped, used as the collapse animation's target.
     */
    private int collapsedHeight;
    /**
     * Optional record of the collapsed state per position, written on each toggle when present.
     */
    private SparseBooleanArray collapsedStates;
    private int position;

    /**
     * Skips initAttributes, so maxLines, animationDuration and textAlpha stay 0 and both drawables
     * stay null.
     */
    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * getLineTop at lineCount gives the bottom of the last line, and the compound paddings are
     * added to get the content height. The text must already be laid out, so call this only after
     * measuring.
     */
    private static int getTextHeight(TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount())
                + textView.getCompoundPaddingTop()
                + textView.getCompoundPaddingBottom();
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // attribute indexes: max collapsed lines, duration, start alpha, expand and collapse drawables
        maxLines = typedArray.getInt(0, 8);
        animationDuration = typedArray.getInt(1, 300);
        textAlpha = typedArray.getFloat(2, 0.7f);
        expandDrawable = typedArray.getDrawable(3);
        collapseDrawable = typedArray.getDrawable(4);

        if (expandDrawable == null) {
            expandDrawable = getResources().getDrawable(R.drawable.down);
        }
        if (collapseDrawable == null) {
            collapseDrawable = getResources().getDrawable(R.drawable.up);
        }

        typedArray.recycle();
    }


    private static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private void initViews() {
        textView = (TextView) findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);
        expandCollapseButton = (ImageButton) findViewById(R.id.expand_collapse);
        expandCollapseButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);
        expandCollapseButton.setOnClickListener(this);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    static void setViewAlpha(View v, float alpha) {
        if (isHoneycombOrLater()) {
            v.setAlpha(alpha);
        } else {
            // Views have no setAlpha before Honeycomb, so a zero-length animation with fillAfter
            // holds the alpha instead.
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);
        }
    }

    public CharSequence getText() {
        // Before inflation finishes there is no text view, so an empty string is returned.
        if (textView == null) {
            return "";
        }
        return textView.getText();
    }

    @Override
    public void onClick(View view) {
        // The button is visible only when the text exceeds maxLines, so clicks on short text do
        // nothing.
        if (expandCollapseButton.getVisibility() != View.VISIBLE) {
            return;
        }
        collapsed = !collapsed;
        expandCollapseButton.setImageDrawable(collapsed ? expandDrawable : collapseDrawable);

        if (collapsedStates != null) {
            collapsedStates.put(position, collapsed);
        }

        // Stays true until onAnimationEnd, so onInterceptTouchEvent takes every touch in the
        // meantime.
        animating = true;

        Animation animation;
        if (collapsed) {
            // Collapsing returns to the height recorded in onMeasure. Expanding grows by the
            // hidden text; for example, height 300, text view 240 and full text 600 give a target
            // of 660.
            animation = new ExpandCollapseAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new ExpandCollapseAnimation(this, getHeight(), getHeight() + fullTextHeight - textView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(textView, textAlpha);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                clearAnimation();
                animating = false;
            }
        });
        // Stops any running animation before the new one starts.
        clearAnimation();
        startAnimation(animation);
    }


    @Override
    protected void onFinishInflate() {
        initViews();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true while animating sends every touch to this view instead of the text or the
        // button.
        return animating;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full remeasure happens only once after each setText; otherwise normal measuring
        // applies.
        if (!textChanged || getVisibility() == GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        textChanged = false;

        expandCollapseButton.setVisibility(GONE);
        // The line limit is lifted and the button hidden so this measure sees the whole text. If
        // the text fits in maxLines, the button stays hidden.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (textView.getLineCount() <= maxLines) {
            return;
        }
        // Taken before clamping, so it holds the full text height that the expand animation needs.
        fullTextHeight = getTextHeight(textView);

        if (collapsed) {
            textView.setMaxLines(maxLines);
        }
        expandCollapseButton.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // Heights are valid only after layout, so heightOffset is read in a posted runnable.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    heightOffset = getHeight() - textView.getHeight();
                }
            });
            // The measured height with the clamp applied becomes the collapse target.
            collapsedHeight = getMeasuredHeight();
        }
    }

    public void setText(CharSequence text) {
        // Needs onFinishInflate to have run first. Empty text hides the whole view, and onMeasure
        // then skips it.
        textChanged = true;
        textView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }


    protected class ExpandCollapseAnimation extends Animation {
        private final View targetView;
        private final int startHeight;
        private final int endHeight;

        public ExpandCollapseAnimation(View targetView, int startHeight, int endHeight) {
            this.targetView = targetView;
            this.startHeight = startHeight;
            this.endHeight = endHeight;
            // The duration comes from the outer view's animationDuration at construction.
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Height is interpolated linearly; for example, going from 300 to 660, time 0.5 gives
            // 480, and the text gets a max height of 480 minus heightOffset. Alpha goes from
            // textAlpha toward 1, for example from 0.7 to 0.85 at the midpoint, and is left alone
            // when textAlpha is already 1.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - heightOffset);
            if (Float.compare(textAlpha, 1.0f) != 0) {
                setViewAlpha(textView, textAlpha + (1.0f - textAlpha) * interpolatedTime);
            }

            // Writing the layout height on each frame resizes the whole view, and the last height
            // stays in the layout params after the animation ends.
            targetView.getLayoutParams().height = newHeight;
            targetView.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the framework that this animation changes the view's size.
            return true;
        }
    }

}
