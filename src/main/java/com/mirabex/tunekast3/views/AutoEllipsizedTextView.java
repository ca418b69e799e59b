/*
 * Sets single-line text with an end ellipsis in its constructor, so long text is cut instead of
 * wrapping. Only the XML-inflation constructor exists.
 */
package com.mirabex.tunekast3.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView that ellipsizes at its end.
 */
public class AutoEllipsizedTextView extends TextView
{
    public AutoEllipsizedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
