/*
 * Displays one module's content: ModuleGenerator turns the Module passed in the intent bundle into
 * a view, which is added to ln_parent. While this activity is open it is the static result
 * listener of ModuleQuizResultscreenActivity, and that listener's onFinish call closes it.
 */
package com.garnorel.trustedleader.activity;

import android.annotation.SuppressLint;
import android.widget.LinearLayout;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.generator.ModuleGenerator;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.utils.GarnoRelConstant;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_module_content2)
public class ModuleContentscreenActivity2 extends BaseActivity {

	public static String MODULE = "module";
	private Module module;

	@ViewById
	LinearLayout ln_parent;

	@SuppressLint("NewApi")
	@AfterViews
	void init() {
		getScreenSize();
		getData();
		showData();
	}

	private void showData(){
		if(module != null){
			ModuleGenerator generator = new ModuleGenerator();
			ln_parent.addView(generator.generateView(module, this));
		}
		
		// The listener is registered even when no module was read, so a quiz result can still
		// close this screen.
		ModuleQuizResultscreenActivity.listenner = moduleQuizResultListenner;
	}
	
	ModuleQuizResultscreenActivity.ModuleQuizResultListenner moduleQuizResultListenner = new ModuleQuizResultscreenActivity.ModuleQuizResultListenner() {
		
		@Override
		public void onFinish() {
			finish();
		}
	};
	
	private void getData() {
		try {
			// Any failure here, such as a missing bundle, is swallowed and leaves module null, so
			// showData adds no view.
			module = (Module) getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(MODULE);
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The static listener is cleared only if it is still this instance's own, so a newer
		// instance that has registered since keeps its listener.
		if (ModuleQuizResultscreenActivity.listenner == moduleQuizResultListenner) {
			ModuleQuizResultscreenActivity.listenner = null;
		}
		super.onDestroy();
	}

}
