/*
 * An EditText that shows a clear icon in its right drawable slot while it has focus and text, and
 * empties itself when that icon is tapped. The icon's visibility is held only in the compound
 * drawables: setClearIconVisible swaps slot 2, the focus and text-change callbacks decide when,
 * and onTouchEvent treats a non-null slot 2 as the icon being shown.
 */
package com.renbenix.toolslib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renbenix.toolslib.R;

public class ClearEditText extends EditText implements TextWatcher,View.OnFocusChangeListener
{
    private Drawable clearIcon;

    public ClearEditText(Context context)
    {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initClearIcon();
    }

    private void initClearIcon()
    {
        // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null)
            clearIcon = getResources().getDrawable(R.drawable.ic_delete_input_selector);

        // 设置图标大小
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // 至始不显示图标
        setClearIconVisible(false);

        // 监听
        setOnFocusChangeListener(this);
        addTextChangedListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (hasFocus)
            setClearIconVisible(getText().length() > 0);
        else
            setClearIconVisible(false);

    }

    protected void setClearIconVisible(boolean visible)
    {
        Drawable right = visible ? clearIcon : null;
        // Left, top and bottom drawables are passed back unchanged so only the right one is
        // replaced; setCompoundDrawables draws with the bounds set in initClearIcon.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Clearing the text through the icon arrives here with length 0, which hides the icon.
        setClearIconVisible(s.length() > 0);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (getCompoundDrawables()[2] != null)
        {

            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // The hit area is the icon's width just left of the right padding; width 600,
                // padding 20 and icon 48 accept x strictly between 532 and 580.
                boolean touchable = event.getX() > (getWidth()
                        - getPaddingRight() - clearIcon.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable)
                {
                    this.setText("");
                }
            }
        }
        // The event still goes to EditText so cursor and focus handling continue.
        return super.onTouchEvent(event);
    }

}
