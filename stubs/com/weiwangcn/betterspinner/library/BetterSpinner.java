package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

/**
 * Stand-in for the BetterSpinner library (package com.weiwangcn.betterspinner.library),
 * written for this project. It has only the members the app calls: the three view
 * constructors; everything else (setAdapter, setText, getText, setOnItemClickListener,
 * setVisibility) is inherited from AutoCompleteTextView.
 *
 * The view is a drop-down picker: it cannot be typed into, a tap shows the whole list,
 * and picking an item puts the item's text in the field. The list is never filtered.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context) {
        super(context);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // No key listener: not editable and no soft keyboard.
        setKeyListener(null);
        setCursorVisible(false);
        // Without a key listener the view is no longer clickable; it must stay clickable so
        // that it receives the whole touch gesture.
        setClickable(true);
        setLongClickable(false);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The list is never filtered: the adapter keeps showing all of its items, also after
        // setText (from the app or from a pick).
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            showList();
        }
        return handled;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isPopupShowing()) {
            showList();
        }
        return handled;
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        if (adapter == null && isPopupShowing()) {
            dismissDropDown();
        }
        super.setAdapter(adapter);
    }

    private void showList() {
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0 && getWindowToken() != null) {
            showDropDown();
        }
    }
}
