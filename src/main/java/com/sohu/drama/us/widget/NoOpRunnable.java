/*
 * A Runnable whose run does nothing, for any place that needs a Runnable.
 */
package com.sohu.drama.us.widget;

final class NoOpRunnable implements Runnable
{
  @Override
  public final void run() {}
}
