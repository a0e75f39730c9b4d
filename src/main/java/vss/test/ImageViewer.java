/*
 * Empty Activity subclass that adds no behavior to Activity.
 */
package vss.test;

import android.app.Activity;

public class ImageViewer extends Activity
{
}
