package com.garnorel.trustedleader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.garnorel.trustedleader.model.Module;

/**
 * A module drawn as a circle on the Learn screen; a tap hands the module to the listener.
 */
public abstract class CircleModuleView extends LinearLayout {

	public interface OnClickListenner {
		void onClick(Module module);
	}

	public CircleModuleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * isFirst marks the first circle of the program, which has no line before it.
	 */
	public abstract void setData(Module module, boolean isFirst, OnClickListenner listenner);
}
