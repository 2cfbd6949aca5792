/*
 * An ImageView subclass that adds no behaviour, only passing its context and layout attributes up
 * to ImageView.
 */
package com.lantevan.numbertips;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示照片的控件
 */
public class MyImageView extends ImageView {
	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
