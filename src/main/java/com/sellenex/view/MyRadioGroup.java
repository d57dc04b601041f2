/*
 * Makes RadioButtons anywhere below it act as one group. After inflation, join walks the tree and
 * hooks each button. A button reporting itself checked triggers check, which records its id,
 * unchecks every other button in the tree and then tells the listener. Only buttons present at
 * inflation are joined.
 */
package com.sellenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts; one button checked at a time.
 */
public class MyRadioGroup extends LinearLayout {
    /**
     * Stays -1 until a button is checked, either in the layout or by a tap.
     */
    private int checkedId = -1;
    private OnCheckedChangeListener listener;
    /**
     * True while uncheckOthers runs; a check reported in that window is ignored.
     */
    private boolean protect;

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        join(this);
    }

    private void join(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                // A button already checked in the layout sets the starting id; if several are, the
                // last one found wins.
                if (button.isChecked()) {
                    checkedId = button.getId();
                }
                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked && !protect) {
                            check(buttonView.getId());
                        }
                    }
                });
            } else if (child instanceof ViewGroup) {
                join((ViewGroup) child);
            }
        }
    }

    private void check(int id) {
        checkedId = id;
        protect = true;
        // Tapping B while A is checked: checkedId becomes B, A is set unchecked, then the listener
        // gets B.
        uncheckOthers(this, id);
        protect = false;
        if (listener != null) {
            listener.onCheckedChanged(this, id);
        }
    }

    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                if (child.getId() != id) {
                    ((RadioButton) child).setChecked(false);
                }
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }
}
