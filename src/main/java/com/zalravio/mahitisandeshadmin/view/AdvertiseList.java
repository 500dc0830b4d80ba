/*
 * Lists the advertisements of the category id stored in SessionManagerSharedPref, and lets the
 * user reorder them by dragging, filter them by text or by subcategory, and change their status in
 * bulk. Every server call is made through BaseAPIService with the single responseListener. The
 * static ACTION field is set just before each call and tells that listener how to handle the
 * reply. Loading runs from onCreate to requestForAdvertiseList to AdvertiseListResponse, which
 * fills adv_list, builds the adapter and drag helper, and then requests the subcategories for the
 * spinner. A successful order save or status save restarts this activity, so the list is loaded
 * again from the server.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.adaptor.AdvertiseAdapter;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.model.Advertise;
import com.zalravio.mahitisandeshadmin.model.AudioData;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.utils.Utils;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

public class AdvertiseList extends AppCompatActivity {
    private String cate_id;
    private TextView adv_empty;
    private RecyclerView advListview;
    /**
     * One list instance for the whole screen, handed to each new AdvertiseAdapter. Parsing clears
     * and refills it, moveItem reorders it in place, and onActivityResult replaces entries, so the
     * adapter always reads the current contents.
     */
    private List<Advertise> adv_list;
    private EditText advertise_search;
    AdvertiseAdapter advertiseAdapter;
    private BetterSpinner subcetegorySelect;
    private List<String> subcetegory_type;
    TextView tvTitleAdvertiseList, CancelAdvertiseUserChoiceList;
    ImageView backToHomePage;
    /**
     * Maps each subcategory name shown in the spinner to its id. The map is never cleared, so a
     * name from an earlier load keeps its id. If two subcategories share a name, only the id read
     * last is kept.
     */
    private HashMap<String, String> spinnerMap_SubCategory;
    private SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    Button sortedArray;
    ImageView godownbtn, goupbtn;
    private TextView apply;
    public RadioButton radioBtnApproveAll, radioBtnDeleteAllRejectProducts, radioBtnRejectAll;
    /**
     * Both are rebuilt on each Apply press. sb holds the chosen ids joined by commas and is what
     * saveListStatus sends; advIds holds the same ids as integers.
     */
    List<Integer> advIds;
    StringBuilder sb;
    /**
     * Comma-terminated list of dbListid values in display order, for example "4,2,5,". It is
     * emptied on every drag move and on a successful order save.
     */
    String orderListData = "";

    /**
     * Request kinds stored in ACTION, so the shared responseListener can tell which reply it is
     * handling.
     */
    private final int ADV_GET_ADAPTER_DATA = 1;
    private final int ADV_SAVE_SORTED_DATA = 2;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 3;
    private final int LIST_STATUS_UPDATE = 4;

    /**
     * Static, so every instance of this activity shares it, including the instance started when
     * the screen reloads itself. Each request sets it before sending, and a reply is handled
     * according to whatever value it holds when that reply arrives.
     */
    private static int ACTION;
    /**
     * Delay in milliseconds between a successful order save and the restart of this screen.
     */
    private static int TIME_OUT = 100;
    private List<Advertise> adv_list_two;
    private ItemTouchHelper touchHelper;


    /**
     * Starts as the stored category id and is replaced by the picked subcategory id when the
     * spinner is used. Each successful list load sends it to requestForGetAllSubCategory.
     */
    private String finalPostID = "";
    /**
     * Holds one of the three bulk-action phrases, or "" until a radio button sets it. Apply and
     * saveListStatus branch on it with case-insensitive comparison.
     */
    private String purpose = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertise_list);
        sortedArray = (Button) findViewById(R.id.sortedArray);

        // Must run before anything below, because every view field and both lists are assigned
        // there. The listeners installed next would throw on null fields otherwise.
        init();

        tvTitleAdvertiseList.setText(sharedPref.getSubCategoryName(getApplicationContext()));

        // disable sort button first
        sortedArray.setEnabled(false);
        // Only installs the sort button's click listener; nothing is sent until the button is
        // pressed.
        getOrderedListData();

        finalPostID = sharedPref.getCategoryId(getApplicationContext());
        // Get Advertise List
        requestForAdvertiseList(sharedPref.getCategoryId(getApplicationContext()));


        // back to HomePage
        backToHomePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Scroll UP to Top
        goupbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advListview.scrollToPosition(0);
            }
        });

        // Scroll Down to Last position
        godownbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scroll buttons are only shown when at least three items are loaded.
                advListview.scrollToPosition(adv_list.size() - 1);
            }
        });


        // set listner for radioButton First
        radioBtnApproveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three listeners checks its own button and unchecks the other two, so
                // at most one stays checked.
                radioBtnApproveAll.setChecked(true);
                radioBtnRejectAll.setChecked(false);
                radioBtnDeleteAllRejectProducts.setChecked(false);

                // purpose changes only when the button's label contains this exact phrase;
                // otherwise the earlier purpose is kept. The adapter calls are skipped before the
                // first successful load, when no adapter exists yet.
                if (radioBtnApproveAll.getText().toString().contains("Approve All")) {
                    purpose = "Approve All";
                    if (advertiseAdapter != null) {
                        advertiseAdapter.selectedAll();
                        advertiseAdapter.visibleCheckbox();
                    }

                }
            }
        });

        // Listner 2

        radioBtnRejectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioBtnApproveAll.setChecked(false);
                radioBtnRejectAll.setChecked(true);
                radioBtnDeleteAllRejectProducts.setChecked(false);

                if (radioBtnRejectAll.getText().toString().contains("Reject All")) {
                    purpose = "Reject All";
                    if (advertiseAdapter != null) {
                        advertiseAdapter.selectedAll();
                        advertiseAdapter.visibleCheckbox();
                    }

                }

            }
        });


        // Listner 3

        radioBtnDeleteAllRejectProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                radioBtnApproveAll.setChecked(false);
                radioBtnRejectAll.setChecked(false);
                radioBtnDeleteAllRejectProducts.setChecked(true);

                // This option sets purpose without calling the adapter.
                if (radioBtnDeleteAllRejectProducts.getText().toString().contains("Delete All Rejected Products")) {
                    purpose = "Delete All Rejected Products";

                }
            }
        });


        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fresh containers on every press, so ids from an earlier press are never resent.
                advIds = new ArrayList<>();
                sb = new StringBuilder();

                // Walks every loaded item. Approve All takes items where isSet() is true and the
                // status is "1". Reject All takes items where isSet() is true and the status is
                // "0". Example: if items with ids 7 and 9 qualify, sb becomes ",7,9". When purpose
                // is "", nothing is appended.
                for (int i = 0; i < adv_list.size(); i++) {
                    Log.e("CALL", "GET STATUS :: " + adv_list.get(i).getAdv_status());
                    if (purpose.toString().equalsIgnoreCase("Approve All")) {
                        if (adv_list.get(i).isSet() && adv_list.get(i).getAdv_status().equalsIgnoreCase("1")) {

                            Log.d(" ", "saveOpenCategory: checked   " + adv_list.get(i).getAdvName().toString());
                            // Integer.parseInt throws NumberFormatException on a non-numeric id.
                            // The listener has no catch, so that exception is not handled here.
                            advIds.add(Integer.parseInt(adv_list.get(i).getAdvId()));
                            sb.append("," + adv_list.get(i).getAdvId());

                        }
                    } else if (purpose.toString().equalsIgnoreCase("Reject All")) {
                        if (adv_list.get(i).isSet() && adv_list.get(i).getAdv_status().equalsIgnoreCase("0")) {

                            Log.d(" ", "saveOpenCategory: checked" + adv_list.get(i).getAdvName().toString());
                            advIds.add(Integer.parseInt(adv_list.get(i).getAdvId()));
                            sb.append("," + adv_list.get(i).getAdvId());

                        }
                    } else if (purpose.toString().equalsIgnoreCase("Delete All Rejected Products")) {

                        // This branch selects on status "1" alone, without checking isSet().
                        if (adv_list.get(i).getAdv_status().equalsIgnoreCase("1")) {

                            Log.d(" ", "saveOpenCategory: checked" + adv_list.get(i).getAdvName().toString());
                            advIds.add(Integer.parseInt(adv_list.get(i).getAdvId()));
                            sb.append("," + adv_list.get(i).getAdvId());
                        }
                    }
                }


                // First we need to check weather StringBuilder object is containing the values or not
                if (!sb.toString().equalsIgnoreCase("") && !sb.toString().equalsIgnoreCase("null")) {
                    // Ids without the leading comma, as they are sent
                    String finalString = sb.substring(1);
                    // With the earlier example, sb now holds "7,9". When no item matched, sb stays
                    // empty and is passed on unchanged.
                    sb = new StringBuilder(finalString);

                }

                // When purpose matches none of the three phrases, saveListStatus sends nothing.
                saveListStatus();

            }
        });
    }

    // Sends the current list order to the server when the sort button is clicked
    private void getOrderedListData() {
        // Pressing the button sends the full current order in one request. The reply goes through
        // the ADV_SAVE_SORTED_DATA case, which restarts this screen.
        sortedArray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACTION = ADV_SAVE_SORTED_DATA;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // orderListData is not reset here, so a second press before a successful reply
                    // or a drag move appends a second copy. Example: dbListid values 4, 2, 5 give
                    // "4,2,5,".
                    for (int i = 0; i < adv_list.size(); i++) {
                        orderListData += adv_list.get(i).getDbListid() + ",";
                    }


                    jsonObject.put("index", orderListData);
                    // The category id is read from preferences, not from finalPostID, so it stays
                    // the top-level category even after a subcategory is picked.
                    jsonObject.put("categoryId", sharedPref.getCategoryId(getApplicationContext()));

                    Log.e("onMove: json Ob ", jsonObject.toString());

                    new BaseAPIService(AdvertiseList.this, "", "updateUserchoiseorderlist.php", jsonObject.toString(),
                            responseListener, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }
            }
        });
    }

    // Call the SaveListStatus API
    private void saveListStatus() {
        // Set before the purpose check, so it changes even when no request follows.
        ACTION = LIST_STATUS_UPDATE;

        if (purpose.toString().equalsIgnoreCase("Approve All")) {

            try {
                JSONObject jsonObject = new JSONObject();

                // The builder's comma-joined ids, for example "7,9", are the adv_id value. Approve
                // uses its own endpoint with no mode field.
                jsonObject.put("adv_id", sb);
                Log.e("onMove ", jsonObject.toString());
                new BaseAPIService(AdvertiseList.this, "", "approve_adv.php", jsonObject.toString(),
                        responseListener, true);


            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

            }

        } else if (purpose.toString().equalsIgnoreCase("Reject All")) {

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("adv_id", sb);
                // Reject and delete share one endpoint and are told apart only by this mode value.
                jsonObject.put("mode", "reject");
                new BaseAPIService(this, "", "reject_adv.php", jsonObject.toString(),
                        responseListener, true);

            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

            }

        } else if (purpose.toString().equalsIgnoreCase("Delete All Rejected Products")) {

            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("adv_id", sb);
                jsonObject.put("mode", "delete");
                new BaseAPIService(this, "", "reject_adv.php", jsonObject.toString(),
                        responseListener, true);

            } catch (Exception e) {
                e.printStackTrace();
                Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

            }
        }


    }

    // Send the dragged item's own index and the index it was moved to
    private void sendRecyDragIndexs() {
        // Uses the same ACTION as the sort button, so a successful drag save also re-enables
        // sorting and restarts this screen.
        ACTION = ADV_SAVE_SORTED_DATA;
        try {
            JSONObject jsonObject = new JSONObject();
            // Both values were written by moveItem during the drag. After several steps in one
            // drag, they hold the pair stored by the last step.
            jsonObject.put("oldindex", sharedPref.getAdvListOwnIndex(getApplicationContext()));
            jsonObject.put("newindex", sharedPref.getAdvListPrevIndex(getApplicationContext()));

            Log.e("onMove ", jsonObject.toString());
            new BaseAPIService(AdvertiseList.this, "", "updateadvertiselistview.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseList(String catId) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Set before the request is built, so the reply is parsed as a list even when this
            // call comes from the subcategory spinner.
            ACTION = ADV_GET_ADAPTER_DATA;

            jsonObject.put("catId", catId);
            new BaseAPIService(AdvertiseList.this, "", "getalladvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String response) {
            // Routes the reply by the last ACTION set, not by which request produced it.
            switch (ACTION) {
                case ADV_GET_ADAPTER_DATA:
                    AdvertiseListResponse(response);
                    break;
                case ADV_SAVE_SORTED_DATA:
                    // Emptying the order string lets the restarted screen start from an empty
                    // order string.
                    orderListData = "";
                    sortedArray.setEnabled(true);

                    // Restarts this activity after TIME_OUT ms and finishes the current one, so
                    // the new order is loaded from the server.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent i = new Intent(AdvertiseList.this, AdvertiseList.class);
                            startActivity(i);
                            finish();
                        }
                    }, TIME_OUT);
                    break;
                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(response);
                    break;

                case LIST_STATUS_UPDATE:
                    Log.e("listupdate: ", response);
                    UpdateListResponce(response);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Every failure shows the same generic dialog, whichever request failed.
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    };

    // Update the UpdateListresponse
    private void UpdateListResponce(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);

            int VALID_CODE = 200;
            // optJSONObject returns null when "data" is absent. That makes this line throw, and
            // the catch below shows the generic dialog.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            if (code != VALID_CODE) {
                Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);

            } else {
                // On code 200 this instance closes and a new one is started, which loads the list
                // again with the updated statuses.
                finish();
                startActivity(new Intent(this, AdvertiseList.class));

            }

        } catch (Exception e) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }

    }

    private void parseSubCatResponse(String response) {
        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            // Codes 500, 201 and any unlisted code show the server message. Code 202 is ignored
            // and leaves the spinner as it was.
            final int VALID_CODE = 200, NO_DATA_FOUND = 500;

            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {


                case VALID_CODE:

                    // Only the names list is cleared before refilling. The map only gains or
                    // overwrites entries.
                    JSONArray jarray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    subcetegory_type.clear();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject obj = jarray.getJSONObject(i);
                        spinnerMap_SubCategory.put(obj.getString("name"), obj.getString("id"));

                        subcetegory_type.add(obj.getString("name"));

                    }

                    // Names are sorted in natural String order, which is case-sensitive. Map
                    // lookups do not depend on position, so sorting does not break the name-to-id
                    // link.
                    Collections.sort(subcetegory_type);
                    ArrayAdapter<String> categoryType = new ArrayAdapter<String>(AdvertiseList.this, android.R.layout.simple_spinner_item, subcetegory_type);
                    // The spinner stays hidden until the first reply with code 200 arrives.
                    subcetegorySelect.setAdapter(categoryType);
                    subcetegorySelect.setVisibility(View.VISIBLE);


                    break;
                case NO_DATA_FOUND:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 201:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;

                case 202:
                    break;
                default:
                    Utils.displayAlertDialog(this, "Error", msg, getString(R.string.ok), false, "", null);
                    break;
            }
        } catch (Exception e) {
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), e.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The list is cleared before parsing, so on every error path adv_list is left empty. Code 200
     * fills the list and hides the empty view. 202 only shows the empty view. 201 and 500 show the
     * empty view and the server message. Any other code shows the message without the empty view.
     */
    private void AdvertiseListResponse(String response) {
        Log.e("AdvertiseListResponse: ", response);
        adv_list.clear();
        // The rows of an earlier load leave the screen on every path.
        if (advertiseAdapter != null) {
            advertiseAdapter.notifyDataSetChanged();
        }
        try {

            JSONObject jsonObject = new JSONObject(response);

            final int VALID_CODE = 200, NO_DATA_FOUND = 202, FAILED_TO_UPDATE = 201;
            // A reply without a "data" object throws here, leaving adv_list already emptied. The
            // catch then shows the generic dialog.
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            JSONArray jsonArray;
            Advertise advertise;
            switch (code) {
                case VALID_CODE:
                    adv_empty.setVisibility(View.GONE);
                    jsonArray = jsonObject.optJSONObject("data").getJSONArray("advertise");
                    break;
                case NO_DATA_FOUND:
                    adv_empty.setVisibility(View.VISIBLE);
                    return;
                case FAILED_TO_UPDATE:
                    adv_empty.setVisibility(View.VISIBLE);
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", msg, getString(R.string.ok), false, "", null);
                    return;
                case 500:
                    adv_empty.setVisibility(View.VISIBLE);
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", msg, getString(R.string.ok), false, "", null);
                    return;

                default:
                    Utils.displayAlertDialog(AdvertiseList.this, "Error", msg, getString(R.string.ok), false, "", null);
                    return;
            }


            // getString throws when any of these keys is missing. That exits the outer try, so
            // items parsed before it stay in adv_list, but no new adapter, drag helper or
            // subcategory request follows.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                advertise = new Advertise();
                advertise.setAdvName("Post By : " + obj.getString("reg_name"));
                advertise.setAdvUserId(obj.getString("reg_id"));
                advertise.setIndexForAdvList(obj.getString("index"));
                // Both the display index and dbListid come from "index". moveItem reads the first,
                // and the sort button sends the second.
                advertise.setDbListid(obj.getString("index"));
                advertise.setAdvId(obj.getString("id"));
                advertise.setAdvCat_id(obj.getString("category_id"));
                advertise.setAdvRegiId(obj.getString("reg_id"));
                // Display strings are built here with their label prefix, so the stored name and
                // date are not the raw server values.
                advertise.setAdvDate("Post Date : " + Utils.changeDateFormat(obj.getString("adv_post_date")));
                advertise.setAdvTitle(obj.getString("adv_title"));
                advertise.setAdvLink(obj.getString("link"));
                advertise.setLinkCount(obj.getString("link_count"));
                advertise.setAdvPrice(obj.getString("price"));
                advertise.setAdvPriceUnit(obj.getString("adv_unit"));
                advertise.setAdvDiscount(obj.getString("discount"));
                advertise.setAdvDealerPriceFrom(obj.getString("dealer_price_from"));
                advertise.setAdvDealerPriceTo(obj.getString("dealer_price_to"));
                advertise.setAdvDealerPriceUnit(obj.getString("dealer_price_unit"));
                advertise.setAdvDealerPriceValue(obj.getString("dealer_price_value"));
                advertise.setAdvFinalPrice(obj.getString("final_price"));
                advertise.setAdvimg_id(obj.getString("id"));
                advertise.setCategory_id(obj.getString("category_id"));
                advertise.setAdv_status(obj.getString("adv_status"));
                advertise.setAdvPdf(obj.getString("advertise_pdf"));
                advertise.setDisplayTo(obj.getString("display_to"));
                advertise.setDealerDisplayTo(obj.getString("dealer_price_display_to"));
                advertise.setProduct_id(obj.getString("product_id"));
                Log.e("", "jsonArray: " + jsonArray.getJSONObject(i));


                ArrayList<String> imagelis = new ArrayList<String>();
                try {
                    // An empty "images" string becomes the single "noImage" entry. A missing key
                    // or a non-array value lands in the catch and leaves the entries read so far.
                    String imageUrl = obj.getString("images");
                    if (imageUrl.equalsIgnoreCase("") || imageUrl.isEmpty()) {
                        imagelis.add("noImage");
                    } else {
                        JSONArray array = obj.getJSONArray("images");
                        for (int j = 0; j < array.length(); j++) {
                            JSONObject obje = array.getJSONObject(j);
                            // Overwritten on each pass, so the image path ends as the last image
                            // in the array.
                            advertise.setImagePath(obje.getString("image"));
                            imagelis.add(obje.getString("image"));
                        }
                    }
                } catch (Exception e) {
                    // images are optional; keep what was read so far
                }


                try {
                    // When "audio" is missing or malformed, the exception is printed and
                    // setAudioData is never called for this item.
                    JSONArray Audio_Array = obj.getJSONArray("audio");

                    AudioData audioData;
                    ArrayList<AudioData> audio_list = new ArrayList<>();


                    for (int k = 0; k < Audio_Array.length(); k++) {
                        JSONObject audioOBJ = Audio_Array.getJSONObject(k);
                        audioData = new AudioData();
                        audioData.setAdvertise_id(audioOBJ.getString("advertise_id"));
                        audioData.setTitle(audioOBJ.getString("title"));
                        audioData.setEmbadCode(audioOBJ.getString("embadCode"));
                        audioData.setPlace(audioOBJ.getString("place"));
                        audioData.setLanguage(audioOBJ.getString("language"));
                        audioData.setDuration(audioOBJ.getString("duration"));
                        audioData.setAudio_status(audioOBJ.getString("audio_status"));
                        audioData.setId(audioOBJ.getString("id"));

                        audio_list.add(audioData);
                    }

                    advertise.setAudioData(audio_list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                advertise.setImagePathList(imagelis);
                Log.e("", "AdvertiseListResponse: " + obj);
                adv_list.add(advertise);
            }


            // A new adapter is built on every successful load and replaces the earlier one on the
            // RecyclerView.
            advertiseAdapter = new AdvertiseAdapter(AdvertiseList.this, adv_list, adv_empty);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            advListview.setLayoutManager(layoutManager);
            advListview.setNestedScrollingEnabled(false);
            advListview.setItemAnimator(null);
            advListview.setAdapter(advertiseAdapter);


            // Example: 2 items hide both scroll buttons, and 3 items show them.
            if (adv_list.size() < 3) {
                goupbtn.setVisibility(View.GONE);
                godownbtn.setVisibility(View.GONE);
            } else {
                godownbtn.setVisibility(View.VISIBLE);
                goupbtn.setVisibility(View.VISIBLE);
            }

            // The helper of an earlier load is detached, so one drag is handled once.
            if (touchHelper != null) {
                touchHelper.attachToRecyclerView(null);
            }
            // Each load gets a new callback, so its mOrderChanged flag starts false.
            touchHelper = new ItemTouchHelper(createHelperCallback());
            touchHelper.attachToRecyclerView(advListview);

            // Each successful load adds one more watcher. All of them filter through the current
            // advertiseAdapter field, so each one reaches the newest adapter.
            advertise_search.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    String text = advertise_search.getText().toString().toLowerCase(Locale.getDefault());
                    advertiseAdapter.filter(text, adv_empty);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            // Now call the sub category api
            requestForGetAllSubCategory(finalPostID);

        } catch (Exception e) {
            e.printStackTrace();
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);

        }

    }


    private ItemTouchHelper.Callback createHelperCallback() {
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
                    boolean mOrderChanged;

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // ItemTouchHelper calls onMove for each position the dragged row passes.
                        // The order string is emptied and sorting is re-enabled on every step.
                        moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                        mOrderChanged = true;
                        orderListData = "";
                        sortedArray.setEnabled(true);
                        return true;
                    }

                    // send the drag indexes once the item is released
                    @Override
                    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                        super.onSelectedChanged(viewHolder, actionState);


                        // Sends once per drag, when the row is released and at least one move
                        // happened. The flag is then reset for the next drag.
                        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && mOrderChanged) {
                            sendRecyDragIndexs();
                            mOrderChanged = false;
                        }
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {


                    }
                };
        return simpleItemTouchCallback;
    }

    private void deleteItem(final int position) {
    }

    private void moveItem(int oldPos, int newPos) {
        // Stores the dragged item's index and the index of the item at the target position.
        // Example: in [A,B,C,D], moving from 1 to 3 stores B's and D's indexes, and the list
        // becomes [A,C,D,B].
        Advertise adv = adv_list.get(oldPos);

        sharedPref.setAdvListOwnIndex(getApplicationContext(), adv.getIndexForAdvList());

        if (oldPos < newPos) {
            sharedPref.setAdvListPrevIndex(getApplicationContext(), adv_list.get(newPos).getIndexForAdvList());
        } else if (oldPos > newPos) {
            sharedPref.setAdvListPrevIndex(getApplicationContext(), adv_list.get(newPos).getIndexForAdvList());
        }


        adv = adv_list.get(oldPos);
        adv_list.remove(oldPos);
        adv_list.add(newPos, adv);


        // Only the moved row is animated, with no full rebind, so the drag continues without
        // interruption.
        advertiseAdapter.notifyItemMoved(oldPos, newPos);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar home button behaves like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void init() {
        adv_list = new ArrayList<>();
        adv_list_two = new ArrayList<>();
        advListview = (RecyclerView) findViewById(R.id.advtListView);
        adv_empty = (TextView) findViewById(R.id.advListEmpty);
        advertise_search = (EditText) findViewById(R.id.searchAdv);
        subcetegorySelect = (BetterSpinner) findViewById(R.id.subcetegorySpin1);
        // Stays hidden until parseSubCatResponse receives code 200.
        subcetegorySelect.setVisibility(View.GONE);
        tvTitleAdvertiseList = (TextView) findViewById(R.id.tvTitleAdvertiseList);
        CancelAdvertiseUserChoiceList = (TextView) findViewById(R.id.CancelAdvertiseUserChoiceList);
        backToHomePage = (ImageView) findViewById(R.id.backToHomePage);
        spinnerMap_SubCategory = new HashMap<String, String>();
        subcetegory_type = new ArrayList<>();
        apply = (TextView) findViewById(R.id.apply);

        // goup down button
        godownbtn = (ImageView) findViewById(R.id.godownbtn);
        goupbtn = (ImageView) findViewById(R.id.goupbtn);

        //---- Radio Btn All ---
        radioBtnApproveAll = (RadioButton) findViewById(R.id.radioBtnApproveAll);
        radioBtnRejectAll = (RadioButton) findViewById(R.id.radioBtnRejectAll);
        radioBtnDeleteAllRejectProducts = (RadioButton) findViewById(R.id.radioBtnDeleteAllRejectProducts);

        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is looked up by the displayed text. Text missing from the map gives a
                // null id, which is then sent as catId.
                String selected = subcetegorySelect.getText().toString();
                finalPostID = spinnerMap_SubCategory.get(selected);

                requestForAdvertiseList(finalPostID);


            }
        });
    }

    
    private void requestForGetAllSubCategory(String categoryId) {
        try {

            // Overwrites the ACTION value of the list load that triggered this call, so the next
            // reply is treated as subcategories.
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", categoryId);
            new BaseAPIService(AdvertiseList.this, "", "getallSubcategory.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other error paths, this dialog shows the exception text.
            Utils.displayAlertDialog(AdvertiseList.this, getString(R.string.app_name), "" + e, getString(R.string.ok), false, "", null);
        }
    }

    @Override
    public void onActivityResult(int RequestCode, int result, @Nullable Intent data) {
        // Request code 1 carries an edited advertisement back. Any other code or a cancelled
        // result leaves the list unchanged.
        if (RequestCode == 1) {
            if (result == RESULT_OK) {
                // A missing "Position" extra gives 0, so the first row would be replaced. Missing
                // string extras give null fields.
                int pos = data.getIntExtra("Position", 0);
                String adv_name = data.getStringExtra("adv_name");
                String adv_user_id = data.getStringExtra("adv_user_id");
                String index_for_adv_list = data.getStringExtra("index_for_adv_list");
                String db_list_id = data.getStringExtra("db_list_id");
                String adv_id = data.getStringExtra("adv_id");
                String adv_cat_id = data.getStringExtra("adv_cat_id");
                String adv_reg_id = data.getStringExtra("adv_reg_id");
                String adv_date = data.getStringExtra("adv_date");
                String adv_title = data.getStringExtra("adv_title");
                String adv_link = data.getStringExtra("adv_link");
                String link_count = data.getStringExtra("link_count");
                String adv_price = data.getStringExtra("adv_price");
                String adv_price_unit = data.getStringExtra("adv_price_unit");
                String adv_discount = data.getStringExtra("adv_discount");
                String adv_dealer_price_from = data.getStringExtra("adv_dealer_price_from");
                String adv_dealer_price_to = data.getStringExtra("adv_dealer_price_to");
                String adv_dealer_price_unit = data.getStringExtra("adv_dealer_price_unit");
                String adv_dealer_price_value = data.getStringExtra("adv_dealer_price_value");
                String adv_final_price = data.getStringExtra("adv_final_price");
                String adv_img_id = data.getStringExtra("adv_img_id");
                String category_id = data.getStringExtra("category_id");
                String adv_status = data.getStringExtra("adv_status");
                String adv_pdf = data.getStringExtra("adv_pdf");
                String display_to = data.getStringExtra("display_to");
                String dealer_display_to = data.getStringExtra("dealer_display_to");
                String product_id = data.getStringExtra("product_id");
                String image_path = data.getStringExtra("image_path");
                // The values are taken as they arrive, so they keep whatever prefixes the sender
                // wrote. No "Post By :" or date formatting is added here.
                ArrayList<String> image_path_list = data.getStringArrayListExtra("image_path_list");

                Advertise advertise = new Advertise();

                advertise.setAdvName(adv_name);
                advertise.setAdvUserId(adv_user_id);
                advertise.setIndexForAdvList(index_for_adv_list);
                advertise.setDbListid(db_list_id);
                advertise.setAdvId(adv_id);
                advertise.setAdvCat_id(adv_cat_id);
                advertise.setAdvRegiId(adv_reg_id);
                advertise.setAdvDate(adv_date);
                advertise.setAdvTitle(adv_title);
                advertise.setAdvLink(adv_link);
                advertise.setLinkCount(link_count);
                advertise.setAdvPrice(adv_price);
                advertise.setAdvPriceUnit(adv_price_unit);
                advertise.setAdvDiscount(adv_discount);
                advertise.setAdvDealerPriceFrom(adv_dealer_price_from);
                advertise.setAdvDealerPriceTo(adv_dealer_price_to);
                advertise.setAdvDealerPriceUnit(adv_dealer_price_unit);
                advertise.setAdvDealerPriceValue(adv_dealer_price_value);
                advertise.setAdvFinalPrice(adv_final_price);
                advertise.setAdvimg_id(adv_img_id);
                advertise.setCategory_id(category_id);
                advertise.setAdv_status(adv_status);
                advertise.setAdvPdf(adv_pdf);
                advertise.setDisplayTo(display_to);
                advertise.setDealerDisplayTo(dealer_display_to);
                advertise.setProduct_id(product_id);
                advertise.setImagePath(image_path);
                advertise.setImagePathList(image_path_list);

                // Replaces the entry in the shared list and redraws only that row. The position
                // must still be valid in the current list.
                adv_list.set(pos, advertise);
                advertiseAdapter.notifyItemChanged(pos);
            }
        }

    }
}
