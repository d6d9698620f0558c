package com.garnorel.trustedleader.adapter;

import android.content.Context;

import com.garnorel.trustedleader.model.Module;

import java.util.List;

/**
 * Rows of the store: each module with its price, or purchased once bought.
 */
public class ModuleStoredapter extends ModuleLearnMoreAdapter {

	public ModuleStoredapter(Context context, int resource, List<Module> modules) {
		super(context, resource, modules);
	}

	@Override
	protected String getState(Module module) {
		return module.isUnlocked() ? "Purchased" : "US$" + module.getPrice();
	}
}
