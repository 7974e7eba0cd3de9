package com.flyco.dialog.listener;

/**
 * Stand-in for the FlycoDialog library's button listener (the library is not served by any
 * registry). One call per tap of the button it is bound to.
 */
public interface OnBtnClickL {
    void onBtnClick();
}
