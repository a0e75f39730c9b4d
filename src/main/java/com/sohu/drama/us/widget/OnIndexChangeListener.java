package com.sohu.drama.us.widget;

/**
 * Callback interface that receives a single int index through onIndexChanged.
 */
public abstract interface OnIndexChangeListener
{
  public abstract void onIndexChanged(int index);
}
