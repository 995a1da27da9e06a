/*
 * Callbacks a CancelOrderDialog host implements for its buttons, list taps, long taps and cancel.
 */
package com.galvito.mf.popub;

/**
 * @类功能说明：Dailog回调
 */

public interface CancelOrderDialogListener {
    void onLeftBtnClick();

    void onRightBtnClick();

    void onListItemClick(int position, String id);

    void onListItemLongClick(int position, String id);

    void onCancel();
}
