package com.goodlogic.common.scene2d.ui.screens;

/** The same screen template as {@link BaseScreen}, for screens shown over others. */
public abstract class BasicScreen extends BaseScreen {
}
