package com.zalravio.mahitisandeshadmin.interfaceclass;

/**
 * Told by a checkbox list adapter how many of its items are checked.
 */
public interface CheckedListener {
    void onCheckBoxClick(int selectedItem);
}
