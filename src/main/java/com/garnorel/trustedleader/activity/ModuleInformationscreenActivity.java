/*
 * Shows a dialog-sized pager of module information pages, with one fragment per module from the
 * intent bundle and a tab indicator that follows the current page. When a full-program module is
 * passed, its price and purchased state appear below the pager, and tapping the price starts the
 * in-app purchase of all modules. A completed store purchase is saved to shared preferences and
 * sent to the server, which is retried after failures, and updateUI is called with the module ID
 * once the server accepts it.
 */
package com.garnorel.trustedleader.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.billing.utils.Purchase;
import com.garnorel.trustedleader.fragment.FragmentModuleInfomation_;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;
import com.garnorel.trustedleader.view.MyTabPostionView;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@EActivity(R.layout.activity_moduleinfomationscreen)
public class ModuleInformationscreenActivity extends InAppBillingBaseActivity {
    public static String LIST_MODULES = "list_module";
    public static String FULL_PROGRAM = "full_program";
    public static String PAGE_START = "page_start";

    private List<Module> modules;
    private Module fullProgram;
    private int pageStart = 0;
    private EventBus eventBus;

    @AfterViews
    void init() {
        try {
            eventBus = EventBus.getDefault();
        } catch (Exception e) {
        }
        setDialogSize(ln_root, 87.5f, 74.03f);
        // Removes the dimming of the activity underneath the dialog.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tab_position.setTabAlpha(1.0f);
        setTextSize();
        // Touches outside the dialog area are ignored rather than closing it.
        setFinishOnTouchOutside(false);
        // getData must run before showData, which reads modules, pageStart and fullProgram.
        getData();
        showData();
    }

    private void getData() {
        // An exception stops reading at the failing line, so the fields after it keep their
        // defaults: pageStart 0 and null for the others.
        try {
            modules = (List<Module>) getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(LIST_MODULES);
            pageStart = getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getInt(PAGE_START);
            fullProgram = (Module) getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).getSerializable(FULL_PROGRAM);
        } catch (Exception e) {
        }

    }

    @ViewById
    LinearLayout ln_root, ln_child;

    @ViewById
    LinearLayout ll_purchased, ll_price;

    @ViewById
    TextView tv_price, tv_description;

    @ViewById
    LinearLayout ln_accessfull_program;

    @ViewById
    MyTabPostionView tab_position;

    @ViewById
    TextView tv_access_full_program, tv_module_information;

    @ViewById
    ViewPager viewPager;

    @ViewById
    ImageView img_purchased;

    private void showData() {
        // adapter
        FragmentManager fm = getFragmentManager();
        // Fragments are built on demand by position, so getCount and getItem both read the modules
        // list directly.
        FragmentPagerAdapter modulesInfoAdapter = new FragmentPagerAdapter(fm) {
            @Override
            public int getCount() {
                return modules.size();
            }

            @Override
            public Fragment getItem(int pos) {
                FragmentModuleInfomation_ fragmentModuleInfomation = new FragmentModuleInfomation_();
                fragmentModuleInfomation.setData(modules.get(pos));
                return fragmentModuleInfomation;
            }
        };
        viewPager.setAdapter(modulesInfoAdapter);
        // pageStart selects the first page shown, and the tab indicator is set to the same index
        // so both agree before any swipe.
        viewPager.setCurrentItem(pageStart);
        tab_position.setSeletedTab(modules.size(), pageStart);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Keeps the indicator in step with each page change; e.g. selecting page 2 of 5
                // calls setSeletedTab(5, 2).
                tab_position.setSeletedTab(modules.size(), pos);
            }

            @Override
            public void onPageScrolled(int pos, float offset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        showFullProgram();
    }

    private void showFullProgram() {
        // An unlocked program hides the price and shows the purchased block; a locked one does the
        // reverse.
        if (fullProgram != null) {
            tv_price.setText("US$" + fullProgram.getPrice());
            if (fullProgram.isUnlocked()) {
                ll_price.setVisibility(View.GONE);
                ll_purchased.setVisibility(View.VISIBLE);
            } else {
                ll_price.setVisibility(View.VISIBLE);
                ll_purchased.setVisibility(View.GONE);
            }

            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(getResources().getString(R.string.access_to_all_5_modules));
        } else {
            // Without a full program the purchase section is hidden, and the pager gets zero
            // height with a weight so the parent LinearLayout sizes it by weight.
            LinearLayout.LayoutParams params = GarnoRelFunctions.getLayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 0);
            params.weight = 684.0f;
            viewPager.setLayoutParams(params);

            ln_accessfull_program.setVisibility(View.GONE);

        }
    }

    private void setTextSize() {
        GarnoRelFunctions.SetViewTextSize(tv_module_information, this, R.dimen.textMediumLarge);
        GarnoRelFunctions.SetViewTextSize(tv_access_full_program, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_price, this, R.dimen.fragment_module_information_module_price);
        GarnoRelFunctions.SetViewTextSize(tv_description, this, R.dimen.module_des);
    }

    @Click
    void ln_back() {
        finish();
    }

    @Click
    void tv_price() {
        // When offline, the user gets a toast and no purchase is attempted.
        if (!GarnoRelFunctions.isInternetAvailable()) {
            showToast("Connection's lost. Please check your connection and try again");
        } else {
            // pay...
            purchaseAnItem(GarnoRelConstant.FULL_MODULES, ModuleInformationscreenActivity.this, new InAppPurchaseListenner() {

                @Override
                public void onPurchasedSuccessfully(String moduleID) {
                    fullProgram.setUnlocked(true);
                    // Only the first five list entries are unlocked and announced, and a shorter
                    // list stops at its size; e.g. three modules post three PurchaseModuleEvents.
                    for (int i = 0; i < 5; i++) {
                        if (i < modules.size()) {
                            modules.get(i).setUnlocked(true);
                            eventBus.post(new PurchaseModuleEvent(modules.get(i).getId()));
                        }
                    }
                    // Calling showData again builds a new adapter, returns the pager to pageStart
                    // and redraws the price section with the new unlocked state.
                    showData();
                }
            });
            showData();
        }
    }

    private int retryCount = 0;

    @Override
    public void onPurchasedSuccessfully(Purchase data, String moduleID) {
        showWaitingDialog(ModuleInformationscreenActivity.this, "Updating data", "Please wait...");
        retryCount = 0;

        // build the purchase payload for our server
        String json = "{\"module_id\": \"" + moduleID + "\"," + "\"platform\": \"0\"," + "\"transaction\": \"test\"," + "\"package_name\": \"" + data.getPackageName() + "\","
                + "\"product_id\": \"" + data.getSku() + "\"," + "\"purchase_token\": \"" + data.getToken() + "\"}";

        // The full-program payload has the same fields minus module_id.
        if (moduleID.equals(GarnoRelConstant.FULL_MODULES)) {
            json = "{\"platform\": \"0\"," + "\"transaction\": \"test\"," + "\"package_name\": \"" + data.getPackageName() + "\"," + "\"product_id\": \"" + data.getSku() + "\","
                    + "\"purchase_token\": \"" + data.getToken() + "\"}";
        }

        try {
            // The raw Purchase, as Gson JSON, and the server payload are both stored in
            // preferences; a failure while saving is ignored and the server call still goes ahead.
            getSharedPreferencesService().purchaseJson().put((new Gson()).toJson(data));
            getSharedPreferencesService().purchaseModuleJson().put(json);
        } catch (Exception e) {
        }

        // purchasingModule holds the payload + "@@@" + module ID while the server update is
        // pending; each success resets it to an empty string, and it stays set if every attempt
        // fails.
        getSharedPreferencesService().purchasingModule().put(json + "@@@" + moduleID);
        if (moduleID.equals(GarnoRelConstant.FULL_MODULES)) {
            purchaseFullModulesOnOurServer(json, moduleID);
        } else {
            purchaseAModuleOnOurServer(json, moduleID);
        }
    }

    /**
     * Posts the payload as a raw string body, and each failure re-sends the same request until
     * retryCount passes 3, so at most four requests go out; e.g. failures 1 to 3 retry, and the
     * fourth closes the dialog and shows a toast.
     */
    private void purchaseAModuleOnOurServer(final String json, final String moduleID) {
        GarnoRelService.getBSSServices().purchaseAModule(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<Response>>() {

            @Override
            public void failure(RetrofitError arg0) {
                retryCount++;
                if (retryCount > 3) {
                    dismissWaitingDialog();
                    // After the last failure the toast depends on the cause: a timeout, no
                    // connection, or the error's own message.
                    if (arg0.getCause() instanceof SocketTimeoutException)
                        showToast(GarnoRelConstant.TIMEOUT);
                    else {
                        if (!GarnoRelFunctions.isInternetAvailable()) {
                            showToast(GarnoRelConstant.CONNECTION_LOST);
                        } else {
                            showToast("Purchase module error: " + arg0.getMessage());
                        }
                    }
                } else {
                    purchaseAModuleOnOurServer(json, moduleID);
                }
            }

            @Override
            public void success(ApiResponse<Response> arg0, Response arg1) {
                dismissWaitingDialog();
                getSharedPreferencesService().purchasingModule().put("");
                // updateUI receives the module ID only after the server has accepted the purchase.
                updateUI(moduleID);
            }
        });
    }

    /**
     * Uses the same retry scheme as purchaseAModuleOnOurServer but calls the full-modules
     * endpoint; both share retryCount, which onPurchasedSuccessfully resets before each purchase's
     * first request.
     */
    private void purchaseFullModulesOnOurServer(final String json, final String moduleID) {
        GarnoRelService.getBSSServices().purchaseFullModule(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<Response>>() {

            @Override
            public void failure(RetrofitError arg0) {
                retryCount++;
                if (retryCount > 3) {
                    dismissWaitingDialog();
                    if (arg0.getCause() instanceof SocketTimeoutException)
                        showToast(GarnoRelConstant.TIMEOUT);
                    else {
                        if (!GarnoRelFunctions.isInternetAvailable()) {
                            showToast(GarnoRelConstant.CONNECTION_LOST);
                        } else {
                            showToast("Purchase full modules error: " + arg0.getMessage());
                        }
                    }
                } else {
                    purchaseFullModulesOnOurServer(json, moduleID);
                }
            }

            @Override
            public void success(ApiResponse<Response> arg0, Response arg1) {
                dismissWaitingDialog();
                getSharedPreferencesService().purchasingModule().put("");
                updateUI(moduleID);
            }
        });
    }
}
