package com.garnorel.trustedleader.activity;

import android.app.Activity;

import com.android.vending.billing.InAppBillingService;
import com.garnorel.trustedleader.billing.utils.Purchase;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Dialog screens that sell modules. purchaseAnItem asks the Play Store to buy the module's
 * product (its id, or GarnoRelConstant.FULL_MODULES for the full program); a paid answer goes to
 * onPurchasedSuccessfully, which confirms it with the server and then calls updateUI.
 */
public abstract class InAppBillingBaseActivity extends BaseDialogActivity {

	public interface InAppPurchaseListenner {
		void onPurchasedSuccessfully(String moduleID);
	}

	private InAppPurchaseListenner mPurchaseListenner;

	public void purchaseAnItem(String moduleID, Activity activity, InAppPurchaseListenner listenner) {
		mPurchaseListenner = listenner;
		String purchaseData = InAppBillingService.buy(activity.getPackageName(), moduleID);
		if (purchaseData == null) {
			showToast("The purchase was not completed. Nothing was bought");
			return;
		}
		try {
			onPurchasedSuccessfully(new Purchase(purchaseData), moduleID);
		} catch (JSONException e) {
			showToast("The purchase could not be read");
		}
	}

	/**
	 * The store was paid; the subclass confirms the purchase with the server, then calls updateUI.
	 */
	public abstract void onPurchasedSuccessfully(Purchase purchase, String moduleID);

	/**
	 * Tells every screen which modules are now unlocked: the bought one, or for the full program
	 * each module the server now counts as the user's. Then the listener unlocks this screen.
	 */
	public void updateUI(final String moduleID) {
		if (!moduleID.equals(GarnoRelConstant.FULL_MODULES)) {
			EventBus.getDefault().post(new PurchaseModuleEvent(moduleID));
			mPurchaseListenner.onPurchasedSuccessfully(moduleID);
			return;
		}
		GarnoRelService.getBSSServices().getMyModules(GarnoRelFunctions.getAccessToken(), new Callback<ApiResponse<List<Module>>>() {
			@Override
			public void success(ApiResponse<List<Module>> userModules, Response response) {
				for (Module module : userModules.getData()) {
					if (module.isUnlocked())
						EventBus.getDefault().post(new PurchaseModuleEvent(module.getId()));
				}
				mPurchaseListenner.onPurchasedSuccessfully(moduleID);
			}

			@Override
			public void failure(RetrofitError error) {
				mPurchaseListenner.onPurchasedSuccessfully(moduleID);
			}
		});
	}
}
