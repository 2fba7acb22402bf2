package com.goodlogic.common.dialog;

/** Callback handed to a dialog's show; the board's dialog needs nothing from it. */
public class DialogCallback {
}
