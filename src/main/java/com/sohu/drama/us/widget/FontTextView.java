package com.sohu.drama.us.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.drama.us.DramaUsApplication;
import com.sohu.drama.us.StyleableAttrs;

public class FontTextView
extends TextView
{
  static Typeface tf = null;

  public FontTextView(Context context, AttributeSet set)
  {
    super(context, set);
    init(context, set);
  }

  private void init(Context context, AttributeSet set)
  {
    // Attribute 0 of FONT_STYLE_ATTRS selects the face. Values 1, 3 and 4 apply an application
    // typeface only if it has been loaded; 0, 2 and any other value keep the default face.
    TypedArray a = context.obtainStyledAttributes(set, StyleableAttrs.FONT_STYLE_ATTRS);
    int fontStyle = a.getInt(0, 0);
    a.recycle();
    tf = null;
    if (fontStyle == 0)
      tf = null;
    else if (fontStyle == 1)
    {
      if (DramaUsApplication.englishTypeface != null)
        setTypeface(DramaUsApplication.englishTypeface);
    }
   
    else if (fontStyle == 2);
     else if (fontStyle == 3)
    {
      if (DramaUsApplication.englishTypefaceAlt != null)
        setTypeface(DramaUsApplication.englishTypefaceAlt);
    } 
    else if (fontStyle == 4){
    	if(DramaUsApplication.englishBoldTypeface != null){
    		setTypeface(DramaUsApplication.englishBoldTypeface);
    		}
    		}
  }
}
