/*
 * Helpers for input screens. A text watcher toggles a placeholder icon against a filled-state
 * label and keeps the caret at the end of the text. A three-slot step indicator shows progress
 * through any number of steps, and a layout listener scrolls a root view so a chosen view stays
 * above the soft keyboard. The watcher attaches that keyboard scroll on its first text change, so
 * callers of createTextWatcher need not call attachKeyboardScroll themselves.
 */
package com.lannorix.customer.util;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.customer.R;

/**
 * 功能介绍：通用方法<br>
 */
public class IfuUtils {

    public static TextWatcher createTextWatcher(final EditText editText, final ImageView emptyIcon, final TextView filledText, final View root, final View scrollToView) {
        return new TextWatcher() {
            // Per-watcher flag so the layout listener is attached once for this watcher; without
            // it every keystroke would register another listener on root.
            private boolean scrollAttached = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editText.invalidate();
                // Moves the caret to the end of the text after each change; with zero or one
                // character the caret is left where it is.
                if (editText.getText().length() > 1) {
                    Selection.setSelection(editText.getText(), editText.getText().length());
                }
                if (!scrollAttached) {
                    attachKeyboardScroll(root, scrollToView);
                    scrollAttached = true;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the field's current text rather than s; empty shows the icon and hides
                // the label, and any content does the opposite.
                if (editText.getText().length() > 0) {
                    emptyIcon.setVisibility(View.GONE);
                    filledText.setVisibility(View.VISIBLE);
                } else {
                    emptyIcon.setVisibility(View.VISIBLE);
                    filledText.setVisibility(View.GONE);
                }
            }
        };
    }


    /**
     * 修改圆点导航的样式
     *
     * @param count
     * @param position
     * @param tv0_first
     * @param iv_line1
     * @param tv2_line2
     * @param iv_line2
     * @param tv3_line3
     * @param context
     */
    public static void updateStepIndicator(Context context, int count, int position, TextView tv0_first, ImageView iv_line1, TextView tv2_line2, ImageView iv_line2, TextView tv3_line3) {
        // Three slots are used, tv0_first, tv2_line2 and tv3_line3, joined by iv_line1 and
        // iv_line2. The current step gets the circle background and size 18, while the others get
        // c7 and size 16. A count of zero or less leaves every view untouched.
        if (count > 0) {
            // Callers pass a zero-based position and from here on it is one-based, so position 0
            // highlights the slot labelled 1.
            position = position + 1;
            // Single step: only the middle slot stays visible, shown as the highlighted current
            // number.
            if (count == 1) {
                tv0_first.setVisibility(View.GONE);
                iv_line1.setVisibility(View.GONE);
                iv_line2.setVisibility(View.GONE);
                tv3_line3.setVisibility(View.GONE);
                tv2_line2.setTextSize(18);
                tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                tv2_line2.setText(position + "");
            }
            // Two steps: the slots show 1 and 2, with the third slot and second connector hidden,
            // and the highlight moves between the two slots with position.
            if (count == 2) {
                tv0_first.setText(1 + "");
                tv2_line2.setText(2 + "");
                iv_line2.setVisibility(View.GONE);
                tv3_line3.setVisibility(View.GONE);
                if (position == 1) {
                    tv0_first.setTextSize(18);
                    tv0_first.setBackgroundResource(R.drawable.shape_circle);
                    tv0_first.setTextColor(context.getResources().getColor(R.color.c1));
                    tv2_line2.setTextColor(context.getResources().getColor(R.color.c3));
                    tv2_line2.setTextSize(16);
                    tv2_line2.setBackgroundResource(R.color.c7);
                }
                if (position == 2) {
                    tv0_first.setTextSize(16);
                    tv0_first.setTextColor(context.getResources().getColor(R.color.c3));
                    tv0_first.setBackgroundResource(R.color.c7);
                    iv_line2.setVisibility(View.GONE);
                    tv3_line3.setVisibility(View.GONE);
                    tv2_line2.setTextSize(18);
                    tv2_line2.setTextColor(context.getResources().getColor(R.color.c1));
                    tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                }
            }
            // Three steps map one-to-one onto slots labelled 1, 2 and 3, and exactly one slot gets
            // the circle style for each position.
            if (count == 3) {
                tv0_first.setText(1 + "");
                iv_line2.setVisibility(View.VISIBLE);
                tv3_line3.setVisibility(View.VISIBLE);
                tv3_line3.setText(count + "");
                tv2_line2.setText(2 + "");
                if (position == 1) {
                    tv0_first.setTextSize(18);
                    tv0_first.setBackgroundResource(R.drawable.shape_circle);
                    tv0_first.setTextColor(context.getResources().getColor(R.color.c1));
                    tv2_line2.setTextColor(context.getResources().getColor(R.color.c3));
                    tv2_line2.setTextSize(16);
                    tv2_line2.setBackgroundResource(R.color.c7);
                    tv3_line3.setTextColor(context.getResources().getColor(R.color.c3));
                    tv3_line3.setBackgroundResource(R.color.c7);
                    tv3_line3.setTextSize(16);
                }
                if (position == 2) {
                    tv0_first.setTextSize(16);
                    tv0_first.setTextColor(context.getResources().getColor(R.color.c3));
                    tv0_first.setBackgroundResource(R.color.c7);
                    tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                    tv2_line2.setTextColor(context.getResources().getColor(R.color.c1));
                    tv2_line2.setTextSize(18);
                    tv3_line3.setBackgroundResource(R.color.c7);
                    tv3_line3.setTextColor(context.getResources().getColor(R.color.c3));
                    tv3_line3.setTextSize(16);
                }
                if (position == 3) {
                    tv0_first.setBackgroundResource(R.color.c7);
                    tv0_first.setTextSize(16);
                    tv0_first.setTextColor(context.getResources().getColor(R.color.c3));
                    tv2_line2.setBackgroundResource(R.color.c7);
                    tv2_line2.setTextColor(context.getResources().getColor(R.color.c3));
                    tv2_line2.setTextSize(16);
                    tv3_line3.setBackgroundResource(R.drawable.shape_circle);
                    tv3_line3.setTextColor(context.getResources().getColor(R.color.c1));
                    tv3_line3.setTextSize(18);
                }
            }
            // More than three steps compress to first, current and last. For count 5 and
            // zero-based position 2, the middle slot shows 3 between 1 and 5. At position 0, the
            // first slot and its connector hide and the middle slot shows 1. At the last step, the
            // third slot and its connector hide and the middle slot shows 5.
            if (count > 3) {
                if (position == 1) {
                    tv2_line2.setText(1 + "");
                    tv0_first.setVisibility(View.GONE);
                    iv_line1.setVisibility(View.GONE);
                    tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                    iv_line2.setVisibility(View.VISIBLE);
                    tv3_line3.setVisibility(View.VISIBLE);
                    tv3_line3.setText(count + "");
                } else if (position == count) {
                    tv0_first.setText(1 + "");
                    tv0_first.setVisibility(View.VISIBLE);
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.GONE);
                    tv3_line3.setVisibility(View.GONE);
                    tv2_line2.setText(position + "");
                    tv2_line2.setTextSize(18);
                    tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                } else {
                    tv0_first.setText(1 + "");
                    tv0_first.setVisibility(View.VISIBLE);
                    iv_line1.setVisibility(View.VISIBLE);
                    iv_line2.setVisibility(View.VISIBLE);
                    tv3_line3.setVisibility(View.VISIBLE);
                    tv3_line3.setText(count + "");
                    tv2_line2.setText(position + "");
                    tv2_line2.setBackgroundResource(R.drawable.shape_circle);
                }
            }
        }
    }
    /**
     * 解决键盘弹出后布局往上挤
     * @param root             最外层View，和Activity中的setContentView的View一样
     * @param scrollToView      使root滚动到这个View处
     */
    public static void attachKeyboardScroll(final View root, final View scrollToView) {
        // Each call registers another listener on root, and the check runs after every layout
        // pass, including the ones caused by the keyboard opening or closing.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The hidden height is the root view's full height minus the bottom of the visible
                // window frame, which the keyboard pushes up.
                int rootInvisibleHeight = root.getRootView().getHeight()
                        - rect.bottom;
                // Example: a root height of 1920 and a visible bottom of 1100 give 820, which
                // counts as an open keyboard.
                if (rootInvisibleHeight > 100) {//能看见软键盘时，键盘的大小一般应该大于100像素
                    int scrollViewLoaction[] = new int[2];
                    scrollToView.getLocationInWindow(scrollViewLoaction);
                    // Scrolls by how far the target's bottom edge sits below the visible bottom. A
                    // view at window y 1000 with height 200, against a bottom of 1100, gives 100.
                    // A target already above the visible bottom gives a negative offset.
                    int scrollHeight = (scrollViewLoaction[1] + scrollToView
                            .getHeight()) - rect.bottom;
                    root.scrollTo(0, scrollHeight);
                } else {
                    //键盘已经关闭，所以要复位
                    root.scrollTo(0, 0);

                }
            }
        });
    }

}
