/*
 * Shows the module store as a dialog-sized screen: a list of single modules passed in through the
 * intent bundle, plus a built-in full-program entry priced at 2.99 whose unlocked state comes from
 * the first five modules. Tapping a locked, published module opens the module information screen,
 * and tapping the full-program price starts an in-app purchase through the billing base class.
 * When billing reports a purchase, its details are saved to shared preferences and sent to the
 * server with retries. Purchase events arriving over the default EventBus unlock modules and
 * redraw the list.
 */
package com.garnorel.trustedleader.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garnorel.trustedleader.R;
import com.garnorel.trustedleader.adapter.ModuleStoredapter;
import com.garnorel.trustedleader.billing.utils.Purchase;
import com.garnorel.trustedleader.model.ApiResponse;
import com.garnorel.trustedleader.model.Module;
import com.garnorel.trustedleader.model.PurchaseModuleEvent;
import com.garnorel.trustedleader.service.GarnoRelService;
import com.garnorel.trustedleader.utils.GarnoRelConstant;
import com.garnorel.trustedleader.utils.GarnoRelFunctions;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedString;

@EActivity(R.layout.activity_modulestorescreen)
public class ModuleStorescreenActivity extends InAppBillingBaseActivity {

    /**
     * Bundle key under which the caller stores the module list; the value must be an ArrayList of
     * Module for the cast in getData to succeed.
     */
    public static String MODULES = "modules";

    @ViewById
    LinearLayout ln_root;

    @ViewById
    LinearLayout ln_child;

    @ViewById
    TextView tv_trusted_program;

    @ViewById
    TextView tv_access_single_module;

    @ViewById
    TextView tv_or;

    @ViewById
    ListView lv_single_module;

    @ViewById
    TextView tv_name;

    @ViewById
    TextView tv_price;

    @ViewById
    TextView tv_description;

    @ViewById
    TextView tv_description2;

    @ViewById
    ImageView img_icon;

    @ViewById
    LinearLayout ll_price;

    @ViewById
    ImageView img_purchased;

    @ViewById
    LinearLayout ll_purchased;

    /**
     * Module list shared by the adapter, the click handler and the purchase callbacks; its first
     * five entries decide the full-program state.
     */
    private ArrayList<Module> modules;
    /**
     * Built in getData rather than read from the bundle; it is also handed to the information
     * screen.
     */
    private Module fullProgram;
    /**
     * Cached result of isPurchasedFull; tv_price reads it to choose between starting a purchase
     * and showing the already-purchased toast.
     */
    private boolean isPurchaseFull;
    private EventBus eventBus;

    @AfterViews
    void init(){

        //Register event bus
        try{
            // Registering here lets PurchaseModuleEvent posts reach onEvent while the screen is
            // open; onDestroy unregisters the same instance.
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }catch (Exception e){

        }

        setDialogSize(ln_root, 87.5F, 74.03F);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setTextSize();
        setFinishOnTouchOutside(false);

        // getData must run before showData, which reads modules and fullProgram.
        getData();

        showData();
    }

    /**
     * EventBus calls this for each posted PurchaseModuleEvent. Every module whose id equals the
     * event's id is unlocked, then the full-program flag and entry are recomputed and the list is
     * rebuilt so both show the new state. Nothing happens before the module list has been read.
     */
    public void onEvent(PurchaseModuleEvent event) {
        if(modules == null) return;
        for (Module module : modules) {
            if(module.getId().equals(event.getModuleID())) {
                module.setUnlocked(true);
            }
        }
        isPurchaseFull = isPurchasedFull();
        fullProgram.setUnlocked(isPurchaseFull);
        showData();
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    private void getData(){
        // Starts true: if reading the bundle throws before isPurchasedFull runs, the flag stays
        // true and tapping the price shows the already-purchased toast instead of starting a
        // purchase.
        isPurchaseFull = true;

        try{
            modules = (ArrayList<Module>) getIntent().getBundleExtra(GarnoRelConstant.BUNDLE).get(MODULES);
            isPurchaseFull = isPurchasedFull();
            fullProgram = new Module("Full Program", "", isPurchaseFull, false, 2.99, "");
        }catch (Exception e){

        }
    }

    /**
     * Returns false as soon as one of the first five modules is locked. Entries past index 4 are
     * never checked, and a null or short list counts as fully purchased. Example: with 7 modules
     * where only indexes 5 and 6 are locked the result is true, while a locked index 2 gives
     * false.
     */
    private boolean isPurchasedFull() {
        if(modules != null) {
            for(int i = 0; i < 5; i++ ) {
                if(i < modules.size() && !modules.get(i).isUnlocked()) return false;
            }
        }
        return true;
    }

    private void showData(){
        // A new adapter is built on each call, so after any unlock the list redraws from the
        // current module objects.
        ModuleStoredapter adapter = new ModuleStoredapter(this, 1, modules);
        lv_single_module.setAdapter(adapter);
        lv_single_module.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only a published ("1") module that is still locked opens the information screen,
                // starting at the tapped position with the whole list and the full-program entry;
                // tapping an unlocked published module does nothing.
                if(modules.get(position).getPublished().equals("1")){
                    if(!modules.get(position).isUnlocked()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(ModuleInformationscreenActivity.LIST_MODULES, modules);
                        bundle.putSerializable(ModuleInformationscreenActivity.FULL_PROGRAM, fullProgram);
                        bundle.putInt(ModuleInformationscreenActivity.PAGE_START, position);
                        startNewZoomActivity(ModuleStorescreenActivity.this, ModuleInformationscreenActivity_.class, false, bundle);
                    }
                }else{
                    showToast("This module hasn't been published");
                }
            }
        });
        showFullProgram();
    }

    private void showFullProgram(){
        tv_name.setText(fullProgram.getName());
        tv_price.setText("US$"+fullProgram.getPrice());
        img_icon.setColorFilter(getResources().getColor(R.color.module_icon_store));
        // An unlocked full program swaps the price block for the purchased block.
        if(fullProgram.isUnlocked()){
            ll_price.setVisibility(View.GONE);
            ll_purchased.setVisibility(View.VISIBLE);
        }else{
            ll_price.setVisibility(View.VISIBLE);
            ll_purchased.setVisibility(View.GONE);
        }

        tv_description.setVisibility(View.VISIBLE);
        tv_description.setText(getResources().getString(R.string.access_all_5_modules));
    }

    private void setTextSize() {
        GarnoRelFunctions.SetViewTextSize(tv_trusted_program, this, R.dimen.textMediumLarge);
        GarnoRelFunctions.SetViewTextSize(tv_access_single_module, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_or, this, R.dimen.textMedium);
        GarnoRelFunctions.SetViewTextSize(tv_name, this, R.dimen.module_name);
        GarnoRelFunctions.SetViewTextSize(tv_description, this, R.dimen.module_des);
        GarnoRelFunctions.SetViewTextSize(tv_description2, this, R.dimen.module_des);
        GarnoRelFunctions.SetViewTextSize(tv_price, this, R.dimen.fragment_module_information_module_price);
    }

    @Click
    void ln_close(){
        finish();
    }

    @Click
    void tv_price(){
        // Relies on the cached flag, so the check reflects the last getData, onEvent or purchase
        // success.
        if(!isPurchaseFull){
            if(GarnoRelFunctions.isInternetAvailable())
                purchaseAnItem(GarnoRelConstant.FULL_MODULES, this, new InAppBillingBaseActivity.InAppPurchaseListenner() {
                    @Override
                    public void onPurchasedSuccessfully(String moduleID) {
                        // After a successful purchase the same first five modules that
                        // isPurchasedFull checks are marked unlocked, then the list is redrawn and
                        // the price view is replaced by the purchased image.
                        isPurchaseFull = true;
                        for(int i = 0; i < 5; i++ ) {
                            if(i < modules.size()) modules.get(i).setUnlocked(true);
                        }
                        showData();

                        //Show the purchased image in place of the price
                        tv_price.setVisibility(View.GONE);
                        img_purchased.setVisibility(View.VISIBLE);
                    }
                });
            else showToast("Connection's lost. Please check your connection and try again");
        }else{
            showToast("You already purchased full modules");
        }
    }

    private int retryCount = 0;
    /**
     * Billing callback from the base class. It shows a waiting dialog and builds the request body
     * by string concatenation from the purchase's package name, SKU and token. It then stores that
     * body joined to the module id with "@@@" in shared preferences and sends it to the server.
     * The stored value is cleared to an empty string only once the server call succeeds.
     */
    @Override
    public void onPurchasedSuccessfully(Purchase purchase, final String moduleID) {
        showWaitingDialog(this, "Updating data", "Please wait...");
        // Reset so each new purchase gets its own full set of attempts.
        retryCount = 0;
        final String json = "{\"platform\": \"0\"," +
                "\"transaction\": \"test\"," +
                "\"package_name\": \"" + purchase.getPackageName() + "\"," +
                "\"product_id\": \"" + purchase.getSku() + "\"," +
                "\"purchase_token\": \"" + purchase.getToken() + "\"" +
                "}";

        getSharedPreferencesService().purchasingModule().put(json + "@@@" + moduleID);
        purchaseFullModulesOnOurServer(json, moduleID);
    }

    /**
     * Sends the JSON to the server; on success it clears the pending record and updates the UI for
     * the module id.
     */
    private void purchaseFullModulesOnOurServer(final String json, final String moduleID) {
        GarnoRelService.getBSSServices().purchaseFullModule(GarnoRelFunctions.getAccessToken(), new TypedString(json), new Callback<ApiResponse<Response>>() {
            @Override
            public void success(ApiResponse<Response> aBoolean, Response response) {
                dismissWaitingDialog();
                getSharedPreferencesService().purchasingModule().put("");
                updateUI(moduleID);
            }

            @Override
            public void failure(RetrofitError error) {
                // Each failure increments the counter and resends until the counter passes 3, so
                // the first call plus three retries make at most four requests. Only the fourth
                // failure dismisses the dialog and shows a toast, checked in order: timeout, then
                // lost connection, then the error message.
                retryCount++;
                if(retryCount > 3) {
                    dismissWaitingDialog();
                    if(error.getCause() instanceof SocketTimeoutException) {
                        showToast(GarnoRelConstant.TIMEOUT);
                        return;
                    }

                    if(!GarnoRelFunctions.isInternetAvailable()) {
                        showToast(GarnoRelConstant.CONNECTION_LOST);
                        return;
                    }

                    showToast("Purchase full modules error: " + error.getMessage());
                } else {
                    purchaseFullModulesOnOurServer(json, moduleID);
                }
            }
        });
    }
}
