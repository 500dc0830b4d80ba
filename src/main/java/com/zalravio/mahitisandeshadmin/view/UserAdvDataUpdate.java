/*
 * Edits one existing advertisement. onCreate starts a chain of server calls: categories, then the
 * advertisement, then its image list, then the subcategories of its category. Each reply fills the
 * form and starts the next request. Every BaseAPIService request first sets the static ACTION, and
 * the shared responseListener reads ACTION when a reply arrives to pick its handler, so a reply is
 * handled by whichever code was set last. A save sends the form fields, price values kept in
 * SessionManagerSharedPref, the single image as base64 and the audio list as one multipart
 * Retrofit request, with a file part only after a PDF is picked. The same screen also uploads
 * extra photos one request each, manages audio clips through the inner AudioAdapter, and appends
 * server microkeys to the title or description through two dialogs.
 */
package com.zalravio.mahitisandeshadmin.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalravio.mahitisandeshadmin.MultiPhotosUtils.RecyclerItemClickListener;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.adaptor.AdvUpdateImageSliderAdapter;
import com.zalravio.mahitisandeshadmin.adaptor.HorizontalListViewAdapter;
import com.zalravio.mahitisandeshadmin.adaptor.MicroKeyDisplayEditAdapter;
import com.zalravio.mahitisandeshadmin.adaptor.MicroKeyDisplayForDiscriptionEditAdapter;
import com.zalravio.mahitisandeshadmin.adaptor.PhotoAdapter;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.apiservice.UserClient;
import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.model.AdvUserOwnImage;
import com.zalravio.mahitisandeshadmin.model.AudioData;
import com.zalravio.mahitisandeshadmin.model.MicroKeyDisplayData;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.utils.BitmapTransform;
import com.zalravio.mahitisandeshadmin.utils.ImagePicker;
import com.zalravio.mahitisandeshadmin.utils.Utils;
import com.squareup.picasso.Picasso;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The CheckedListener callback is onCheckBoxClick near the end, which takes a count of selected
 * rows and keeps the select-all box of the open microkey dialog in step with it.
 */
public class UserAdvDataUpdate extends AppCompatActivity implements CheckedListener {
    /**
     * Static, so it is shared by every instance of this activity. Each request method stores one
     * of the request constants here just before it creates its BaseAPIService, and
     * responseListener.onSuccess reads the value only when the reply arrives. If a second request
     * starts before the first reply comes back, both replies go to the second request's handler.
     */
    private static int ACTION;
    public static boolean checkAllIsChecked = false;
    /**
     * Set to 1 by the title key button and to 2 by the description key button before the microkey
     * request. getMicroKeyResponse uses it to open the title dialog or the description dialog. Any
     * other value opens neither.
     */
    public static int ADD_KEY = 0;
    /**
     * Both lists are created again each time their dialog opens. The dialog's OK button joins
     * them, one key per line, into the description or title text.
     */
    public static List<String> discriptionKeyList;
    public static List<String> headerkeyList;

    /**
     * These are request codes for onActivityResult. Alongside them, 101 marks AddAudioActivity
     * results and 1 marks a result that replaces one slider image.
     */
    private static final int PICK_IMAGE_ID = 71;
    private static final int REQUEST_CAMERA = 72;
    private static final int PDF_REQ_CODE = 235;

    /**
     * These bounds are passed to BitmapTransform when the single advertisement image loads, and
     * they also give the square size computed in the field size.
     */
    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;


    /**
     * These are values for ACTION. Each one picks a branch in responseListener, for example
     * GET_COUNT (1000) sends the image-list reply to setImageAdapter.
     */
    private final int ADV_CATEGORY_REQUEST = 1;
    private final int ADV_SUB_CATEGORY_REQUEST = 2;
    private final int ADV_DISPLAY_REQUEST = 3;
    private final int DELETE_PDF = 11;
    private final int ADV_UPDATE_REQUEST = 4;
    private final int DISPLAY_MICROKEY_REQUEST = 5;
    private final int GET_ALL_SUBCATEGORY_REQUEST = 14;
    private final int GET_COUNT = 1000;
    public ArrayList<String> imagePathList = new ArrayList<>();
    public AdvUpdateImageSliderAdapter imageSliderAdapter;
    public int adapterPosition;
    public String advName;
    public String advCatId;
    public String advRegId;
    public String advDate;
    public String advTitle;
    public String advLink;
    public String linkCount;
    public String advPrice;
    public String advPriceUnit;
    public String advDiscount;
    public String advFinalPrice;
    public String advDealerPriceFrom;
    public String advDealerPriceTo;
    public String advDealerPriceUnit;
    public String advDealerPriceValue;
    public String advStatus;
    public String advUserId;
    public String advImgId;
    public String categoryId;
    public String advPdfStr;
    public String displayTo;
    public String dealerDisplayTo;
    public String productId;
    public String indexForAdvList;
    public String dbListId;
    public String advId;
    public String imagePath;
    TextView userAdvOwnImageRemovePdfLink;
    /**
     * This one listener is passed to every BaseAPIService request the activity makes, so it cannot
     * tell replies apart by itself. It relies on the ACTION value that the request method set.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String successResponse) {
            // A reply whose ACTION value has no case here, such as 2, is dropped without any
            // message.
            switch (ACTION) {
                case ADV_CATEGORY_REQUEST:
                    getAllCategoryRequest(successResponse);
                    break;

                case ADV_DISPLAY_REQUEST:
                    advertiseDisplayResponse(successResponse);
                    break;

                case ADV_UPDATE_REQUEST:
                    advertiseUpdateResponse(successResponse);
                    break;

                case DISPLAY_MICROKEY_REQUEST:
                    getMicroKeyResponse(successResponse);
                    break;

                case SEND_MULTIPLE_IMAGES:
                    advertiseDataRequest(successResponse);
                    break;

                case GET_COUNT:
                    setImageAdapter(successResponse);
                    break;

                case GET_ALL_SUBCATEGORY_REQUEST:
                    parseSubCatResponse(successResponse);
                    break;
                case ADV_DELETE_REQUEST:
                    advDeleteSingleImageMessage(successResponse);
                    break;

                case DELETE_PDF:
                    Log.e("delete pdf",successResponse);
                    deletePDFDetailsResponse(successResponse);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError errorResponse) {
            // A failure shows the error object's text whatever request was running, and it does
            // not change ACTION.
            Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", "" + errorResponse, "OK", false, "", null);
        }
    };
    private Button addaudioBtn;
    /**
     * This list is what the audio RecyclerView shows. advertiseDisplayResponse replaces it with
     * the server's clips, and AddAudioActivity results add to it or replace entries in it.
     */
    private ArrayList<AudioData> audioList;
    private RecyclerView rv_audio_list;
    private LinearLayout llRlMainAudio;
    private AudioAdapter audioAdapter;
    /**
     * This array starts empty in init and gains one JSON object for each AddAudioActivity result.
     * A save sends it as the "audio" part. Clips loaded from the server go only into audioList,
     * not into this array.
     */
    private JSONArray audioArray;
    /**
     * This is true only inside the handling of one audio result, and only after an existing entry
     * has been replaced. It is reset to false before that handling ends.
     */
    private boolean editFlag;
    private EditText adv_product_id;
    private TextView advpdfshow;

    /**
     * This is the side of the square the single image is resized to: sqrt(1024 * 768) =
     * sqrt(786432) ≈ 886.8, and ceil gives 887, so the image fits inside an 887 × 887 box.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));
    private LinearLayout advertiseLYT;
    private LinearLayout onlySelectWhenImagesAreSelected;

    private ArrayList<EditText> editTexts;
    private PhotoAdapter photoAdapter;

    private TextView txtTittle;
    private ImageView imgBackArrow;
    private RelativeLayout setProductPrice;
    private ImageView imgSetProductPrice;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ViewPager viewPager;
    private RecyclerView mRecyclerView;

    private MicroKeyDisplayEditAdapter adapter;
    private RecyclerView recyclerView;
    private MicroKeyDisplayForDiscriptionEditAdapter discriptionAdpter;
    private Button mkOne, mkTwo;
    private CheckBox allCheck;
    private List<MicroKeyDisplayData> microKeyDisplayDataList;
    private List<MicroKeyDisplayData> microKeyDisplayDataListDiscription;

    /**
     * These three lists run in parallel: index i holds the image name, its image id and its
     * advertisement id. advertiseDisplayResponse fills them, and a request-code-1 result replaces
     * all three entries at one index so they stay the same length.
     */
    private ArrayList<String> image_list, image_id_list, image_adv_id_list;
    private Uri outPutfileUri;
    private RecyclerView recyclerViewForImageSelection;

    /**
     * The category maps go in both directions. The name-to-id map resolves the name chosen in the
     * spinner, and the id-to-name map shows the loaded advertisement's category by its id. The
     * subcategory maps work the same way.
     */
    private HashMap<String, String> spinnerMap_Category = new HashMap<>();
    private HashMap<String, String> spinnerMap_SubCategory = new HashMap<>();
    private HashMap<String, String> spinnerMap_price = new HashMap<>();
    private HashMap<String, String> spinnerMap_Sub_Category = new HashMap<>();
    private HashMap<String, String> spinnerMap_get_Category_name = new HashMap<>();
    private HashMap<String, String> spinnerMap_get_sub_Category_name = new HashMap<>();

    private File file;

    private ArrayList<String> selectedPhotos;
    private EditText adv_title, adv_dis, adv_price, advpriceED_to, adv_link, adv_user_id;
    private TextInputLayout input_titleUP, input_discriptionUP, input_link;
    private ImageView cemeraImagesDisplayForSingleAdvertise;
    private TextView textViewForSingleImage;
    private Uri uri;

    private BetterSpinner cat_type_select, subcetegorySelect;

    private List<String> cetegory_type;
    private List<String> subcetegory_type;
    private String cat_name;
    private final int ADV_DELETE_REQUEST = 30;


    private SessionManagerSharedPref sharedPref;

    private Button adv_save, advpdf;

    private CheckBox chksite, chkprice;

    private String advID;
    private String PdfPathHolder;
    private String pdfGoogleDriveLink;
    private String pdfFileName;
    private TextView sendSelectedImagesToServerUserProfile, tvUploadMoreImagesUserProfile, tvViewMoreImagesUserProfile;
    private ImageButton cemeraImageForSingleAdvertise, deleteSingleImageAdvImageButton;

    private String finalPostID = "";
    private String userChoosenTask = "";
    ProgressDialog progressBar;

    /**
     * This is the single advertisement image as base64. A gallery pick sets it from the file
     * re-encoded at JPEG quality 70, and a camera capture sets it from the thumbnail at quality
     * 90. A save sends it as the "base64" part, and it stays "" when no new image was chosen.
     */
    private String base64String_img_one = "";

    /**
     * catId is the loaded advertisement's parent category id, and setImageAdapter uses it to
     * request subcategories. sub_category_id is the subcategory to preselect. Picking a category
     * empties it.
     */
    private String catId = "", subCatId = "", sub_category_id = "";
    private String imageAdvID = "";

    /**
     * adv_own_id and adv_own_CatId are read from shared preferences in onCreate. Together with
     * adv_own_RegiId, they identify the advertisement for the PDF delete, the bulk photo upload,
     * the multi-image screen and the result bundle.
     */
    String adv_own_CatId, adv_own_id;
    private File pdfFile;
    String adv_own_RegiId;
    ArrayList<AdvUserOwnImage> advUserOwnImageList;

    ArrayAdapter<String> spin_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_update);

        // init must come first because it assigns sharedPref, which the next lines read, and every
        // view that the listeners below are attached to.
        init();
        Utils.checkPermission(this);
        Bundle bundle = getIntent().getExtras();

        adapterPosition = bundle.getInt("Position");
        advName = bundle.getString("adv_name");
        advUserId = bundle.getString("adv_user_id");
        indexForAdvList = bundle.getString("index_for_adv_list");
        dbListId = bundle.getString("db_list_id");
        advId = bundle.getString("adv_id");
        advCatId = bundle.getString("adv_cat_id");
        advRegId = bundle.getString("adv_reg_id");
        advDate = bundle.getString("adv_date");
        advTitle = bundle.getString("adv_title");
        advLink = bundle.getString("adv_link");
        linkCount = bundle.getString("link_count");
        advPrice = bundle.getString("adv_price");
        advPriceUnit = bundle.getString("adv_price_unit");
        advDiscount = bundle.getString("adv_discount");
        advDealerPriceFrom = bundle.getString("adv_dealer_price_from");
        advDealerPriceTo = bundle.getString("adv_dealer_price_to");
        advDealerPriceUnit = bundle.getString("adv_dealer_price_unit");
        advDealerPriceValue = bundle.getString("adv_dealer_price_value");
        advFinalPrice = bundle.getString("adv_final_price");
        advImgId = bundle.getString("adv_img_id");
        categoryId = bundle.getString("category_id");
        advStatus = bundle.getString("adv_status");
        advPdfStr = bundle.getString("adv_pdf");
        displayTo = bundle.getString("display_to");
        dealerDisplayTo = bundle.getString("dealer_display_to");
        productId = bundle.getString("product_id");
        imagePath = bundle.getString("image_path");
        // This list is replaced when a request-code-1 result arrives, and it is returned unchanged
        // otherwise in the bundle built by postAdvMessageDisplay.
        imagePathList = bundle.getStringArrayList("image_path_list");

        advUserOwnImageList = new ArrayList<>();
        adv_own_id = sharedPref.getAdvEditDetailsForId(this);
        adv_own_CatId = sharedPref.getAdvEditDetailsForadvCatId(this);
        // finalPostID starts as the stored category id; the loaded advert's subcategory and then
        // a picked subcategory replace it.
        finalPostID = sharedPref.getAdvEditDetailsForadvCatId(this);
        adv_own_RegiId = sharedPref.getAdvEditDetailsForadvRegiId(this);
        onlySelectWhenImagesAreSelected.setVisibility(View.GONE);
        adv_title.addTextChangedListener(new MyTextWatcher(adv_title));
        adv_dis.addTextChangedListener(new MyTextWatcher(adv_dis));
        // advID is the id passed to requestForAdvertiseDisplay, requestForAdvertiseUpdate and
        // deleteSingleImage.
        advID = sharedPref.getEditAdvImageId(this);

        cat_name = sharedPref.getCategoryName(this);

        // This starts the load chain. getAllCategoryRequest requests the advertisement,
        // advertiseDisplayResponse requests the image list, and setImageAdapter requests the
        // subcategories. Categories have to arrive first so the advertisement's category id can be
        // turned into a name.
        requestForGetAllCategory();


        //delete pdf
        userAdvOwnImageRemovePdfLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three ids come from shared preferences and are read once in onCreate, so
                // every delete in this instance uses the same advertisement.
                categoryDialogDeletePdfFile(adv_own_CatId, adv_own_id, adv_own_RegiId);
            }
        });


        addaudioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No "id" extra is put on this intent, so the result handler for request code 101
                // adds the clip as a new one.
                Intent intent = new Intent(UserAdvDataUpdate.this, AddAudioActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        advpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser opens only when the permission check returns true. If it returns
                // false, nothing is opened and the user has to tap again.
                if (Utils.checkPermission(UserAdvDataUpdate.this)) {
                    Intent intent = new Intent();
                    intent.setType("application/pdf");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(Intent.createChooser(intent, "Select Pdf"), PDF_REQ_CODE);

                }
            }
        });

        adv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A save is refused until both a category and a subcategory are shown in the
                // spinners.
                if (!validateAdvData()) {
                    return;
                }
                requestForAdvertiseUpdate(advID);

            }
        });
        mkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ADD_KEY must be set before the request goes out, because getMicroKeyResponse
                // reads it when the reply arrives to decide which dialog to open.
                UserAdvDataUpdate.ADD_KEY = 1;
                // The microkey list is requested with the logged-in user's id from shared
                // preferences, not with the advertisement's registration id.
                requestForDisplayMicroKey(sharedPref.getAdvUserId(UserAdvDataUpdate.this));
            }
        });

        mkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserAdvDataUpdate.ADD_KEY = 2;
                requestForDisplayMicroKey(sharedPref.getAdvUserId(UserAdvDataUpdate.this));
            }
        });


        tvUploadMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog is shown and cancelled in the same click, around start(),
                // which only launches the picker activity. The chosen paths come back to
                // onActivityResult under PhotoPicker.REQUEST_CODE.
                progressBar.setCancelable(false);
                progressBar.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
                progressBar.show();
                PhotoPicker.builder()
                        .setPhotoCount(500)
                        .setShowCamera(false)
                        .setGridColumnCount(3)
                        .setPreviewEnabled(false)
                        .start(UserAdvDataUpdate.this);
                progressBar.cancel();
            }
        });


        // position is an index into photoAdapter, and its view type tells the extra add tile apart
        // from a real photo.
        recyclerViewForImageSelection.addOnItemTouchListener(new RecyclerItemClickListener(UserAdvDataUpdate.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                int viewType = photoAdapter.getItemViewType(position);
                // the add tile opens the picker again, a photo shows the preview
                if (viewType == PhotoAdapter.TYPE_ADD) {
                    PhotoPicker.builder()
                            .setShowCamera(false)
                            .setPreviewEnabled(false)
                            .setSelected(selectedPhotos)
                            .start(UserAdvDataUpdate.this);
                } else {
                    PhotoPreview.builder()
                            .setPhotos(selectedPhotos)
                            .setCurrentItem(position)
                            .start(UserAdvDataUpdate.this);

                }

            }
        }));
        sendSelectedImagesToServerUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onClick: ", selectedPhotos.toString());
                // Logging calls selectedPhotos.toString(), so selectedPhotos must not be null.
                // init creates it as an empty list.
                bulkData();


            }
        });
        tvViewMoreImagesUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The multi-image screen gets the same three ids that are used for the bulk
                // upload.
                Intent intent = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                intent.putExtra("id", adv_own_id);
                intent.putExtra("category_id", adv_own_CatId);
                intent.putExtra("reg_id", adv_own_RegiId);
                startActivity(intent);
            }
        });


        sendSingleImageWithAdvertise();
        deleteSingleImageAdvImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category id sent with this request comes from the name shown in the category
                // spinner. If that name is not a key in spinnerMap_Category, null is sent.
                deleteSingleImage(advID);

            }
        });
        textViewForSingleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserAdvDataUpdate.this, UploadSingleUserProfileImage.class);
                intent.putExtra("advIdUserProfile", sharedPref.getEditAdvImageId(UserAdvDataUpdate.this));
                // The category id is looked up from the spinner text in the same way, and this
                // screen then finishes, so onCreate runs again only when the screen is opened
                // anew.
                intent.putExtra("catIdUserProfile", spinnerMap_Category.get(cat_type_select.getText().toString()));

                startActivity(intent);
                finish();
            }
        });

        imgProductDisplayStatus();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        imgSetProductPrice.setVisibility(View.GONE);
        imgProductDisplayStatus();
    }

    /**
     * The price icon is shown when any of the seven stored price fields (price, unit, final price
     * and the four dealer fields) is not empty. The discount test can only hide it and is
     * overridden by every later test. For example, with discount "0" and price "100" the icon ends
     * up VISIBLE, and with every field "" it stays GONE.
     */
    private void imgProductDisplayStatus() {

        imgSetProductPrice.setVisibility(View.GONE);

        if (sharedPref.getDiscount(this).equalsIgnoreCase("") || sharedPref.getDiscount(this).equalsIgnoreCase("0")) {
            imgSetProductPrice.setVisibility(View.GONE);
        }
        if (!sharedPref.getPrice(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getPriceUnit(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getFinalPrice(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceFrom(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceTo(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceUnit(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
        if (!sharedPref.getDealerPriceValue(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only the spinner texts are checked. When the server answers a category with code 202,
     * parseSubCatResponse empties the subcategory field, so save is then refused with the
     * subcategory message.
     */
    private boolean validateAdvData() {
        if (cat_type_select.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "CategoryName Should Not Be Empty.",
                    getString(R.string.ok), false, "", null);
            return false;
        }
        if (subcetegorySelect.getText().toString().isEmpty()) {
            Utils.displayAlertDialog(this, getString(R.string.app_name), "Please select sub category", getString(R.string.ok),
                    false, "", null);
            return false;
        }
        return true;
    }


    /**
     * The request goes out only when YES is pressed. NO and dismissing the dialog change nothing.
     */
    public void categoryDialogDeletePdfFile(String cat_id, String adv_id, String adv_own_RegiId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirmation Message");
        builder.setMessage("Are you sure you want to Delete?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                requestForCategoryDeletePDF(cat_id, adv_id, adv_own_RegiId);
                dialog.dismiss();
            }

        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }


    private void requestForCategoryDeletePDF(String cat_id, String adv_id, String adv_own_RegiId) {
        try {
            // ACTION is set before the request so the reply reaches deletePDFDetailsResponse.
            ACTION = DELETE_PDF;
            JSONObject params = new JSONObject();
            params.put("adv_id", adv_id);
            params.put("category_id", cat_id);
            params.put("reg_id", adv_own_RegiId);
            Log.e("all 123456 ", params.toString());

            new BaseAPIService(UserAdvDataUpdate.this, "", "delete_adv_pdf.php", params.toString(), responseListener,
                    true);

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }


    /**
     * Only code 200 hides the PDF name and its remove link. Every other code shows the server's
     * msg. A reply with no "data" object throws, and the catch shows the generic unable-to-process
     * alert.
     */
    private void deletePDFDetailsResponse(String success) {
        try {
            JSONObject jsonObject = new JSONObject(success);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    advpdfshow.setVisibility(View.GONE);
                    userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;

                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void deleteSingleImage(String advID) {
        try {
            // The reply goes to advDeleteSingleImageMessage, which restarts this screen after a
            // success.
            ACTION = ADV_DELETE_REQUEST;
            JSONObject params = new JSONObject();
            params.put("advId", advID);
            params.put("catId", spinnerMap_Category.get(cat_type_select.getText().toString()));
            new BaseAPIService(UserAdvDataUpdate.this, "", "deleteadvertiseimage.php", params.toString(), responseListener,
                    true);

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    exp.getMessage(), getString(R.string.ok), false, "", null);
        }
    }

    private void sendSingleImageWithAdvertise() {
        cemeraImageForSingleAdvertise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();


            }
        });
    }


    /**
     * Both choices first clear the image paths stored in shared preferences. The camera or gallery
     * starts only if its permission check returns true, and the choice is kept in userChoosenTask.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    userChoosenTask = "Take Photo";
                    if (Utils.checkCameraPermission(UserAdvDataUpdate.this)) {
                        cameraIntent();
                    }
                } else if (items[item].equals("Choose from Library")) {
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    userChoosenTask = "Choose from Library";
                    if (Utils.checkPermission(UserAdvDataUpdate.this)) {
                        onPickImage();
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    private void cameraIntent() {
        try {
            // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap in the result's
            // "data" extra. onCaptureImageResult reads that bitmap.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, REQUEST_CAMERA);
        } catch (SecurityException exception) {
            exception.printStackTrace();
        }

    }

    public void onPickImage() {
        // The reply comes back as PICK_IMAGE_ID, where the bitmap, the resolved file path and
        // base64String_img_one are taken from it.
        Intent chooseImageIntent = ImagePicker.getPickImageIntent(this);
        startActivityForResult(chooseImageIntent, PICK_IMAGE_ID);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // This block runs for picker and preview results. It hides the main form and shows the
            // selection panel, and it refills selectedPhotos in place, so the object used by the
            // bulk upload and the preview stays the same. The adapter is rebuilt each time over a
            // 4-column staggered grid.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {

                onlySelectWhenImagesAreSelected.setVisibility(View.VISIBLE);
                advertiseLYT.setVisibility(View.GONE);
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                }
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                }
                Log.e("onActivityResult: HP ", selectedPhotos.toString());
                photoAdapter = new PhotoAdapter(UserAdvDataUpdate.this, selectedPhotos);
                recyclerViewForImageSelection.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                recyclerViewForImageSelection.setAdapter(photoAdapter);


            }
        }
        // This handles a result that replaces one slider image. data must carry NEW_IMAGE,
        // image_id and image_adv_id, and Position must be a valid index in all four lists, or
        // set() throws IndexOutOfBoundsException.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String newImagePath = data.getStringExtra("NEW_IMAGE");
            String imageId = data.getStringExtra("image_id");
            String image_adv_id = data.getStringExtra("image_adv_id");
            int upPosition = data.getIntExtra("Position", 0);

            imagePath = newImagePath;

            imagePathList.set(upPosition, newImagePath);

            image_list.set(upPosition, newImagePath);
            image_id_list.set(upPosition, imageId);
            image_adv_id_list.set(upPosition, image_adv_id);


            imageSliderAdapter.notifyDataSetChanged();
            // Setting the adapter again makes the ViewPager rebuild its pages.
            // notifyDataSetChanged alone does not redraw pages that already exist.
            viewPager.setAdapter(imageSliderAdapter);


        }

        switch (requestCode) {
            case PICK_IMAGE_ID:
                try {
                    // A NullPointerException anywhere in this case, such as after a cancelled
                    // pick, is swallowed before base64String_img_one is set, so the previous image
                    // and value stay.
                    Bitmap bitmap = ImagePicker.getImageFromResult(this, resultCode, data);

                    outPutfileUri = data.getData();

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                    byte[] b = baos.toByteArray();
                    cemeraImagesDisplayForSingleAdvertise.setImageBitmap(bitmap);

                    // getPath may return null for a uri it cannot resolve. new File(null) then
                    // throws the NullPointerException that the catch below swallows.
                    file = new File(getPath(UserAdvDataUpdate.this, outPutfileUri));

                    // The stored path list is replaced by a list of the file just picked (not by
                    // image_list, which holds the slider's images). The preview uses the bitmap
                    // directly, but the value sent is re-encoded from the file at quality 70 by
                    // encodeImage.
                    sharedPref.removeImagePaths(UserAdvDataUpdate.this);
                    ArrayList<String> pickedPath = new ArrayList<>();
                    pickedPath.add(file.toString());
                    sharedPref.setImagePaths(UserAdvDataUpdate.this, pickedPath);
                    base64String_img_one = encodeImage(sharedPref.getImagePaths(UserAdvDataUpdate.this).get(0));

                } catch (NullPointerException nullx) {
                    // Ignore
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case REQUEST_CAMERA:

                // a cancelled capture returns no data
                if (data != null && data.getExtras() != null)
                    onCaptureImageResult(data);
                break;

            case 101:

                // Result from AddAudioActivity, for both new and edited clips. An "id" extra marks
                // an edit: the list entry with that id (compared ignoring case) is replaced;
                // otherwise the clip is appended. editFlag is reset after every result, so the
                // next one starts as an add. The JSON entry goes into audioArray in both cases, an
                // edit's with the clip's id, and audioArray is what a save sends.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("title", data.getStringExtra("title"));
                    jsonObject.put("embadCode", data.getStringExtra("code"));
                    jsonObject.put("place", data.getStringExtra("place"));
                    jsonObject.put("language", data.getStringExtra("language"));
                    jsonObject.put("duration", data.getStringExtra("duration"));
                    audioArray.put(jsonObject);

                    AudioData audioData = new AudioData();
                    audioData.setTitle(data.getStringExtra("title"));
                    audioData.setEmbadCode(data.getStringExtra("code"));
                    audioData.setPlace(data.getStringExtra("place"));
                    audioData.setLanguage(data.getStringExtra("language"));
                    audioData.setDuration(data.getStringExtra("duration"));
                    // Any "id" extra that is not null counts as an edit, including "", which
                    // AudioAdapter sends for a clip without an id. Such an id matches only list
                    // entries whose id equals it ignoring case, so a clip whose id matches nothing
                    // is appended like a new one.
                    if (data.getStringExtra("id") != null) {
                        audioData.setId(data.getStringExtra("id"));
                        jsonObject.put("id", data.getStringExtra("id"));
                        // The loop does not stop at the first match, so every entry with that id
                        // is replaced by the same AudioData object.
                        for (int i = 0; i < audioList.size(); i++) {
                            if (data.getStringExtra("id").equalsIgnoreCase(audioList.get(i).getId())) {
                                audioList.set(i, audioData);
                                editFlag = true;
                            }
                        }
                    }

                    if (!editFlag) {
                        audioList.add(audioData);
                    }
                    editFlag = false;
                    audioAdapter.notifyDataSetChanged();
                    if (audioList.size() > 0) {
                        llRlMainAudio.setVisibility(View.VISIBLE);
                    } else {
                        llRlMainAudio.setVisibility(View.GONE);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case PDF_REQ_CODE:

                try {
                    // The outer switch does not test resultCode, so this condition is the guard
                    // that skips cancelled or empty results.
                    if (requestCode == PDF_REQ_CODE && resultCode == RESULT_OK && data != null
                            && data.getData() != null) {

                        uri = data.getData();

                        String uriString = uri.toString();
                        File myFile = new File(uriString);
                        // The upload later builds a File from PdfPathHolder, so the PDF branch of
                        // a save needs getPath to resolve a real path here. The display name is
                        // worked out separately from the uri.
                        PdfPathHolder = getPath(UserAdvDataUpdate.this, uri);

                        String displayName = null;
                        // A content uri's name comes from the provider's DISPLAY_NAME column, and
                        // a file uri's name is the last part of its path. Any other scheme leaves
                        // displayName null, so the label shows empty.
                        if (uriString.startsWith("content://")) {
                            Cursor cursor = null;
                            try {
                                cursor = UserAdvDataUpdate.this.getContentResolver().query(uri, null, null, null, null);
                                if (cursor != null && cursor.moveToFirst()) {
                                    displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                                }
                            } finally {
                                cursor.close();
                            }
                        } else if (uriString.startsWith("file://")) {
                            displayName = myFile.getName();
                        }


                        advpdfshow.setText(displayName);
                        advpdfshow.setVisibility(View.VISIBLE);
                        userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);

                        // From here on, every save in this instance takes the multipart branch
                        // that attaches the PDF.
                        flag = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /* *
     * getdata column method is a part of getPath() method
     *
     * */
    public static String getDataColumn(Context context, Uri uri, String selection,
                                       String[] selectionArgs) {
        // The first row's "_data" column is returned. null is returned when the query gives no
        // cursor or no rows, and getColumnIndexOrThrow throws IllegalArgumentException if the
        // provider has no such column.
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                final int column_index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(column_index);
            }
        } finally {
            // The cursor is closed on every path, including when the query or the read throws.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    /* *
     * Resolves a file system path for a media document, content or file Uri
     *
     * */
    public static String getPath(Context ctx, Uri uri) {
        // Before KitKat the document-uri branch is skipped, and only the content and file scheme
        // checks apply.
        final boolean needToCheckUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        // Uri is different in versions after KITKAT (Android 4.4), we need to
        // deal with different Uris.
        Log.i("URI", uri + "");
        String result = uri + "";
        if (needToCheckUri && result.contains("media.documents")) {

            Uri contentUri = null;
            // For example, ".../document/image%3A42" has the last segment "image%3A42", which
            // split on "%3A" gives type "image" and id "42". A last segment without "%3A" yields a
            // single element, and ida[1] throws ArrayIndexOutOfBoundsException.
            String[] paths = result.split("/");
            String id = paths[paths.length - 1];
            String[] ida = id.split("%3A");

            final String type = ida[0];
            id = ida[1];

            // Only the image type sets contentUri. For video and audio it stays null when the
            // query is made.
            if ("image".equals(type)) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(type)) {

            } else if ("audio".equals(type)) {

            }

            selection = "_id=?";
            selectionArgs = new String[]{
                    ida[1]
            };
            return getDataColumn(ctx, contentUri, selection, selectionArgs);
        }
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(ctx, uri, null, null);
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file uri already holds the path, so no query is needed. Any scheme other than
            // content or file falls through to null.
            return uri.getPath();
        }
        return null;
    }

    private void onCaptureImageResult(Intent data) {
        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The thumbnail is compressed once. The same bytes go to the file on external storage and
        // into base64String_img_one.
        thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        byte[] byteArray = bytes.toByteArray();

        // The file name is the current time in milliseconds plus ".jpg", at the root of external
        // storage.
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // A failed write is ignored. base64String_img_one is still set from the bytes in
            // memory, and nothing else in this class reads the written file.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (IOException e) {
        }
        base64String_img_one = Base64.encodeToString(byteArray, Base64.DEFAULT);
        cemeraImagesDisplayForSingleAdvertise.setImageBitmap(thumbnail);
    }


    private void bulkData() {
        // The click already runs on the main thread, so posting here only delays the upload until
        // the current message has finished.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {

                requestForBulkData();
            }
        });
    }

    private final int SEND_MULTIPLE_IMAGES = 8;

    int count = 0;

    private void requestForBulkData() {
        try {
            // ACTION is set once for the whole batch, so every reply goes to advertiseDataRequest,
            // which counts the successes.
            ACTION = SEND_MULTIPLE_IMAGES;
            JSONObject params = new JSONObject();

            // The same params object is reused for every photo. Each call takes params.toString()
            // at that moment, so each request carries the three ids, is_admin "0" and only the
            // photo put in that round.
            params.put("id", adv_own_id);
            params.put("category_id", adv_own_CatId);
            params.put("reg_id", adv_own_RegiId);
            params.put("is_admin", "0");

            // one request per selected photo, each sent as "image1"
            for (int i = 0; i < selectedPhotos.size(); i++) {
                // For three selected photos, three requests go out, and advertiseDataRequest
                // redirects when the third reply with code 200 arrives. A photo that fails to
                // encode is sent as "".
                params.put("image" + 1, encodeImage(selectedPhotos.get(i)));
                new BaseAPIService(UserAdvDataUpdate.this, "", "addmultiadvimage.php", params.toString(), responseListener,
                        true);

            }

        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e,
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * The whole file is decoded, then re-encoded as JPEG at quality 70 and as Base64.DEFAULT,
     * which wraps lines. Every Exception and OutOfMemoryError is caught inside, so a bad path or a
     * huge image returns "" and the declared IOException never leaves.
     */
    private String encodeImage(String path) throws IOException {
        File imagefile = new File(path);
        FileInputStream fis = null;
        Bitmap bm = null;
        String encodedImage = "";
        try {
            fis = new FileInputStream(imagefile);
            bm = BitmapFactory.decodeStream(fis);
            fis.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            baos.flush();
            baos.close();
        } catch (OutOfMemoryError | Exception e) {
        }

        return encodedImage;
    }

    private void parseSubCatResponse(String response) {

        try {
            Log.e("getAllCategoryRequest: ", response);
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:


                    // The list and both maps are cleared first, so choosing another category
                    // replaces the old subcategories instead of mixing them in.
                    subcetegory_type.clear();
                    spinnerMap_SubCategory.clear();
                    spinnerMap_get_sub_Category_name.clear();
                    JSONArray jsonCenterArray = jsonObject.optJSONObject("data").getJSONArray("Subcategory");
                    for (int i = 0; i < jsonCenterArray.length(); i++) {
                        JSONObject contact_info = jsonCenterArray.getJSONObject(i);
                        spinnerMap_SubCategory.put(contact_info.getString("name"), contact_info.getString("id"));
                        subcetegory_type.add(contact_info.getString("name"));
                        spinnerMap_get_sub_Category_name.put(contact_info.getString("id"), contact_info.getString("name"));

                    }
                    ArrayAdapter<String> spin_adapter = new ArrayAdapter<String>(UserAdvDataUpdate.this, android.R.layout.simple_spinner_item, subcetegory_type);


                    subcetegorySelect.setAdapter(spin_adapter);
                    subcetegorySelect.setVisibility(View.VISIBLE);


                    // sub_category_id is set only from the loaded advertisement and emptied when a
                    // category is picked, so only the first subcategory list after loading gets a
                    // preselection. An id missing from the new list sets the text to null.
                    if (!sub_category_id.equalsIgnoreCase("")) {
                        subcetegorySelect.setText(spinnerMap_get_sub_Category_name.get(sub_category_id));
                    }
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                // Code 202 is taken as a category with no subcategories: the field is hidden and
                // emptied, so validateAdvData then refuses a save.
                case 202:
                    subcetegorySelect.setText("");
                    subcetegorySelect.setVisibility(View.GONE);
                    subcetegorySelect.setAdapter(null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }


        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(),
                    getString(R.string.ok), false, "", null);
        }
    }

    private void advDeleteSingleImageMessage(String successResponse) {

        try {
            JSONObject jsonObject = new JSONObject(successResponse);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    Toast.makeText(UserAdvDataUpdate.this, "Image deleted.", Toast.LENGTH_SHORT).show();
                    // Reopens this screen after a delete so the advertisement loads again from the
                    // server, with the extras onCreate reads, then finishes the current instance.
                    Intent intent = new Intent(UserAdvDataUpdate.this, UserAdvDataUpdate.class);
                    // The new instance gets every extra of this one, so onCreate reads the same
                    // values and the chain runs again from the categories.
                    intent.putExtras(getIntent());
                    startActivity(intent);
                    finish();
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }

        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(),
                    getString(R.string.ok), false, "", null);
        }
    }

    /**
     * 0 means no PDF was picked and a save uses updateadvwithoutpdf. 1 is set after a PDF is
     * picked, and a save then uses updateadvpdf.
     */
    int flag = 0;

    private void advertiseDataRequest(String successResponse) {
        try {
            Log.e("adv_responce", "" + successResponse);
            JSONObject jsonObject = new JSONObject(successResponse);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            View view = getCurrentFocus();
            switch (code) {
                case 200:
                    Utils.hideSoftKeyboard(view, getApplicationContext());

                    // Only replies with code 200 raise count. If any photo's reply has another
                    // code, count never reaches selectedPhotos.size(), so no redirect happens and
                    // each failure shows its own alert.
                    count++;
                    if (count == selectedPhotos.size()) {
                        afterImageUploadMessageRedirect();
                    }
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 203:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }

        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), e.getMessage(),
                    getString(R.string.ok), false, "", null);
        }
    }

    private void afterImageUploadMessageRedirect() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setMessage(getResources().getString(R.string.adv_user_image_upload_msg));
        builder.setCancelable(true);
        final android.support.v7.app.AlertDialog closedialog = builder.create();
        closedialog.show();
        // The task runs once, on the Timer's own thread, 2000 ms after the message appears.
        // cancel() ends that thread after its single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel();
                // The multi-image screen gets the same three ids used for the upload, and this
                // screen then finishes.
                Intent intent = new Intent(UserAdvDataUpdate.this, UserAdvMultipleImagesListWithDetails.class);
                intent.putExtra("id", adv_own_id);
                intent.putExtra("category_id", adv_own_CatId);
                intent.putExtra("reg_id", adv_own_RegiId);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    private void getAllCategoryRequest(String getallcat) {
        Log.e("getAllCate ", getallcat.toString());
        try {
            JSONObject jsonObject = new JSONObject(getallcat);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:

                    JSONArray jsonCenterArray = jsonObject.optJSONObject("data").getJSONArray("category");
                    for (int i = 0; i < jsonCenterArray.length(); i++) {
                        JSONObject contact_info = jsonCenterArray.getJSONObject(i);
                        spinnerMap_Category.put(contact_info.getString("name"), contact_info.getString("id"));
                        spinnerMap_get_Category_name.put(contact_info.getString("id"), contact_info.getString("name"));
                        // The map entries are overwritten, but cetegory_type is only appended to.
                        // If this reply were handled twice, the category names would appear twice
                        // in the spinner.
                        cetegory_type.add(contact_info.getString("name"));
                    }
                    spin_adapter = new ArrayAdapter<String>(UserAdvDataUpdate.this, android.R.layout.simple_spinner_item, cetegory_type);
                    cat_type_select.setAdapter(spin_adapter);

                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }

            // The advertisement is requested after every reply that parses, even after an error
            // alert, so the form still loads when the category list failed. This call overwrites
            // ACTION.
            requestForAdvertiseDisplay(advID);

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }


    private void advertiseDisplayResponse(String success) {

        Log.e("1615", "" + success);
        try {
            JSONObject jsonObject = new JSONObject(success);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray advertiseArray = jsonObject.optJSONObject("data").getJSONArray("advertise");
                    // Each advertisement in the array writes the same fields, so with more than
                    // one, the last one's values stay in the form. The image lists and spinner
                    // values come from all of them in order.
                    for (int i = 0; i < advertiseArray.length(); i++) {


                        JSONObject advertiseObject = advertiseArray.getJSONObject(i);
                        imageAdvID = advertiseObject.getString("id");

                        adv_title.setText(advertiseObject.getString("adv_title"));
                        adv_product_id.setText(advertiseObject.getString("product_id"));
                        sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString());
                        adv_link.setText(advertiseObject.getString("link"));
                        catId = advertiseObject.getString("parent_category_id");
                        // sub_category_id is kept so parseSubCatResponse can preselect it when the
                        // subcategory list arrives later in the chain; a save sends it unless
                        // another subcategory is picked.
                        sub_category_id = finalPostID = advertiseObject.getString("sub_category_id");
                        // This needs the category maps from getAllCategoryRequest. An id that is
                        // not in the map sets the text to null.
                        cat_type_select.setText(spinnerMap_get_Category_name.get(catId));


                        // Only the exact string "true" checks a box. "TRUE", "1" or a missing
                        // value leaves it unchecked, and a missing key makes getString throw,
                        // which ends in the generic alert.
                        if (advertiseObject.getString("show_checkbox").equals("true")) {
                            chksite.setChecked(true);
                        } else {
                            chksite.setChecked(false);
                        }

                        if (advertiseObject.getString("show_price").equals("true")) {
                            chkprice.setChecked(true);
                        } else {
                            chkprice.setChecked(false);
                        }

                        pdftextvalue = advertiseObject.getString("advertise_pdf");


                        if (pdftextvalue.equalsIgnoreCase("") || pdftextvalue.isEmpty() || pdftextvalue.equalsIgnoreCase("null")) {
                            advpdfshow.setVisibility(View.GONE);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.GONE);
                        } else {
                            advpdfshow.setVisibility(View.VISIBLE);
                            // The label shows the text after the last "$": "12$manual.pdf" shows
                            // "manual.pdf". Without any "$", lastIndexOf gives -1 and substring(0)
                            // shows the whole value.
                            String driveLink = pdftextvalue.substring(pdftextvalue.lastIndexOf("$") + 1);
                            advpdfshow.setText(driveLink);
                            userAdvOwnImageRemovePdfLink.setVisibility(View.VISIBLE);
                        }

                        sharedPref.setSingleImageForUserProfile(UserAdvDataUpdate.this, advertiseObject.getString("adv_scndimg"));

                        sharedPref.setImageForUrlEditText(UserAdvDataUpdate.this, advertiseObject.getString("img_url_link"));


                        String checkImageBlankOrNull = advertiseObject.getString("adv_scndimg");

                        // The label counts 0 or 1 single images. An empty value, or the text
                        // "null" that the JSON gives for a server null, counts as none.
                        if (checkImageBlankOrNull.equalsIgnoreCase("") || checkImageBlankOrNull.isEmpty() || checkImageBlankOrNull.equalsIgnoreCase("null")) {
                            textViewForSingleImage.setText("Add Advertisement (" + 0 + ")");
                        } else {
                            textViewForSingleImage.setText("Add Advertisement (" + 1 + ")");
                        }


                        // The image name is added to the server's upload path. It is decoded
                        // within 1024 × 768 by BitmapTransform and fitted inside an 887-pixel
                        // square, and the placeholder shows while it loads or when the name is
                        // empty.
                        Picasso.with(UserAdvDataUpdate.this)
                                .load("https://adsportal.example/uploads/" + advertiseObject.getString("adv_scndimg"))
                                .placeholder(R.drawable.no_immage)
                                .transform(new BitmapTransform(MAX_WIDTH, MAX_HEIGHT))
                                .resize(size, size)
                                .centerInside()
                                .into(cemeraImagesDisplayForSingleAdvertise);

                        adv_dis.setText(advertiseObject.getString("adv_description"));
                        sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString());

                        try {
                            // Images are appended without clearing the lists first. A missing or
                            // malformed "single_image" array is ignored, and the entries already
                            // added are kept.
                            JSONArray singleImageArray = advertiseObject.getJSONArray("single_image");
                            for (int j = 0; j < singleImageArray.length(); j++) {
                                JSONObject singleImage = singleImageArray.getJSONObject(j);
                                image_id_list.add(singleImage.getString("img_id"));
                                image_adv_id_list.add(singleImage.getString("img_adv_id"));
                                image_list.add(singleImage.getString("image"));
                            }
                        } catch (Exception e) {
                        }


                        try {
                            JSONArray audioJsonArray = advertiseObject.getJSONArray("audio");
                            // A new list object is used. AudioAdapter reads the outer audioList
                            // field on every bind and count, so notifyDataSetChanged is enough to
                            // show the replacement.
                            audioList = new ArrayList<>();
                            for (int j = 0; j < audioJsonArray.length(); j++) {
                                JSONObject jObj = audioJsonArray.getJSONObject(j);
                                AudioData audioData = new AudioData();
                                audioData.setAdvertise_id(jObj.getString("advertise_id"));
                                audioData.setTitle(jObj.getString("title"));
                                audioData.setEmbadCode(jObj.getString("embadCode"));
                                audioData.setPlace(jObj.getString("place"));
                                audioData.setLanguage(jObj.getString("language"));
                                audioData.setDuration(jObj.getString("duration"));
                                audioData.setAudio_status(jObj.getString("audio_status"));
                                audioData.setId(jObj.getString("id"));
                                audioList.add(audioData);
                            }
                            audioAdapter.notifyDataSetChanged();
                            if (audioList.size() > 0) {
                                llRlMainAudio.setVisibility(View.VISIBLE);
                            } else {
                                llRlMainAudio.setVisibility(View.GONE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // One placeholder entry goes into each list, so the slider has a page and the
                    // three lists keep the same length when the server sent no images.
                    if (image_list.size() == 0) {
                        image_list.add("NoImage");
                        image_id_list.add("id");
                        image_adv_id_list.add("advId");
                    }

                    ArrayList<String> item = new ArrayList<>();
                    imageSliderAdapter = new AdvUpdateImageSliderAdapter(UserAdvDataUpdate.this, image_id_list, imageAdvID, image_list);
                    viewPager.setAdapter(imageSliderAdapter);

                    ArrayList<Boolean> blnArray = new ArrayList<>();
                    HorizontalListViewAdapter adapter = new HorizontalListViewAdapter(UserAdvDataUpdate.this, image_list, item, blnArray);

                    if (image_list.size() < 2) {
                        mRecyclerView.setVisibility(View.GONE);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                    mRecyclerView.setAdapter(adapter);

                    // A tap on a thumbnail moves the slider to the same index, which only works
                    // because both views are built from image_list in the same order.
                    mRecyclerView.addOnItemTouchListener(new com.zalravio.mahitisandeshadmin.interfaceclass.RecyclerItemClickListener(UserAdvDataUpdate.this, mRecyclerView, new com.zalravio.mahitisandeshadmin.interfaceclass.RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            viewPager.setCurrentItem(position);
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    }));

                    // First the literal "null" texts are cleared from the fields. Then the
                    // image-list request continues the chain, with its reply handled by
                    // setImageAdapter.
                    valuesEditText();
                    requestForAdvertiseCategory();
                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok),
                            false, "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok),
                            false, "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok),
                            false, "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok),
                            false, "", null);
                    break;
            }

        } catch (Exception exp) {
            exp.printStackTrace();
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    String pdftextvalue;

    /**
     * This handles both a reply through BaseAPIService and the body string from the Retrofit
     * observers. An empty body, as left after a failed read, fails to parse and shows the generic
     * alert.
     */
    private void advertiseUpdateResponse(String success) {
        try {
            JSONObject jsonObject = new JSONObject(success);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    postAdvMessageDisplay();

                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void getMicroKeyResponse(String success) {
        try {
            JSONObject jsonObject = new JSONObject(success);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");
            switch (code) {
                case 200:
                    JSONArray jsonCenterArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    // Each microkey object goes into both lists, so a box checked in one dialog
                    // shows as checked in the other. Every reply builds new objects with check
                    // false, so earlier selections are lost.
                    microKeyDisplayDataList = new ArrayList<>();
                    microKeyDisplayDataListDiscription = new ArrayList<>();
                    for (int i = 0; i < jsonCenterArray.length(); i++) {
                        MicroKeyDisplayData microKeyDisplayData = new MicroKeyDisplayData();
                        JSONObject contact_info = jsonCenterArray.getJSONObject(i);
                        microKeyDisplayData.setMkName(contact_info.getString("microkey"));
                        microKeyDisplayData.setCheck(false);
                        microKeyDisplayDataList.add(microKeyDisplayData);
                        microKeyDisplayDataListDiscription.add(microKeyDisplayData);
                    }
                    switch (ADD_KEY) {
                        case 1:
                            customDialog();
                            break;
                        case 2:
                            customDialogForDiscription();
                            break;
                    }

                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }
        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }
    }

    private void requestForGetAllCategory() {
        try {
            ACTION = ADV_CATEGORY_REQUEST;
            // The request carries no fields. The server's category list is the same for every
            // advertisement.
            JSONObject params = new JSONObject();
            new BaseAPIService(UserAdvDataUpdate.this, "", "getallParentCategory.php", params.toString(), responseListener,
                    true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e,
                    getString(R.string.ok), false, "", null);
        }
    }

    private void requestForAdvertiseDisplay(String advData) {
        try {
            ACTION = ADV_DISPLAY_REQUEST;
            JSONObject params = new JSONObject();
            // The advertisement is identified by the three ids from shared preferences, the same
            // ones onCreate copied into the adv_own fields.
            params.put("advId", sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            params.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(getApplicationContext()));
            params.put("regId", sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));

            Log.d("advId", sharedPref.getAdvEditDetailsForId(getApplicationContext()));
            Log.d("category_id", sharedPref.getAdvEditDetailsForadvCatId(getApplicationContext()));
            Log.d("regId", sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            Log.d("ADV_DISPLAY_REQUEST", params.toString());
            new BaseAPIService(UserAdvDataUpdate.this, "", "getadvertiseadmin.php", params.toString(), responseListener,
                    true);

        } catch (Exception exp) {
            Log.e("requestForAdvertise: ", exp.toString());
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    private void requestForAdvertiseUpdate(String advData) {
        UploadPdfFileWithNameAndDesc(advData);

    }


    /**
     * Sends the edited advertisement as a multipart request; when a PDF was
     * picked (flag == 1) the file is attached as the "pdf" part.
     */
    private void UploadPdfFileWithNameAndDesc(final String advData) {

        if (adv_title.getText().toString().isEmpty()) {
            adv_title.setText("");
        }

        String adv_descriptionString = adv_dis.getText().toString().trim();
        // The description is trimmed, and single quotes become spaces: "it's new" is sent as "it s
        // new". The title and link are sent as typed, without trimming or replacing anything.
        if (adv_dis.getText().toString().isEmpty() && adv_descriptionString.isEmpty()) {
            adv_descriptionString = "";
        } else {
            adv_descriptionString = adv_descriptionString.replace('\'', ' ');
        }

        if (adv_link.getText().toString().isEmpty()) {
            adv_link.setText("");
        }

        if (base64String_img_one.isEmpty()) {
            base64String_img_one = "";
        }


        // Both branches build the same text parts in the same order. The second one also attaches
        // the PDF part, and a flag value other than 0 or 1 sends nothing.
        if (flag == 0) {

            RequestBody regId = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody adv_id = RequestBody.create(MultipartBody.FORM, adv_own_id);
            // finalPostID is the loaded advert's subcategory id. Picking a subcategory replaces it
            // with that subcategory's id, so category_id carries whichever was set last.
            RequestBody category_id = RequestBody.create(MultipartBody.FORM, finalPostID);
            RequestBody product_id = RequestBody.create(MultipartBody.FORM, adv_product_id.getText().toString());
            RequestBody title = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody desc = RequestBody.create(MultipartBody.FORM, adv_descriptionString);
            RequestBody link = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody product_adv_price = RequestBody.create(MultipartBody.FORM, sharedPref.getPrice(this));
            RequestBody price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getPriceUnit(this));
            // UserClient matches these parts by position, not by variable name, so the argument
            // order must follow the updateadvwithoutpdf signature.
            RequestBody discount = RequestBody.create(MultipartBody.FORM, sharedPref.getDiscount(this));
            RequestBody display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDispalyTo(this));
            RequestBody dealer_price_from = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceFrom(this));
            RequestBody dealer_price_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceTo(this));
            RequestBody dealer_price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceUnit(this));
            RequestBody dealer_price_value = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceValue(this));
            RequestBody dealer_display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerDisplayTo(this));
            RequestBody final_price = RequestBody.create(MultipartBody.FORM, sharedPref.getFinalPrice(this));
            // link_count is always sent as "0", whatever value the link_count extra held.
            RequestBody link_count = RequestBody.create(MultipartBody.FORM, "0");

            RequestBody base64 = RequestBody.create(MultipartBody.FORM, base64String_img_one);

            RequestBody audio = RequestBody.create(MultipartBody.FORM, audioArray.toString());

            RequestBody show_checkbox;
            RequestBody show_price;



            // The two boxes are sent as the strings "true" and "false", which
            // advertiseDisplayResponse reads back when the advertisement loads.
            if (chksite.isChecked()) {
                show_checkbox = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                show_checkbox = RequestBody.create(MultipartBody.FORM, "false");
            }
            if (chkprice.isChecked()) {
                show_price = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                show_price = RequestBody.create(MultipartBody.FORM, "false");
            }



            // A new Retrofit instance is built for each save, using the same base URL as
            // BaseAPIService.
            Retrofit retrofit = new Retrofit.Builder().baseUrl(BaseAPIService.baseUrl()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
            UserClient userClient = retrofit.create(UserClient.class);


            // This dialog cannot be cancelled and blocks the screen. It is closed only in onNext
            // or onError, so every path through the observer has to dismiss it.
            final ProgressDialog pd = new ProgressDialog(UserAdvDataUpdate.this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();


            // The upload runs on a new thread, and the reply is observed on the main thread so the
            // dialogs and views are touched from the UI thread. A non-2xx reply and onError both
            // dismiss the progress dialog and show the generic alert.
            Observable<Response<ResponseBody>> responseObservable = userClient.updateadvwithoutpdf(
                    regId,
                    adv_id,
                    category_id,
                    product_id,
                    title,
                    desc,
                    link,
                    product_adv_price,
                    price_unit,
                    discount,
                    display_to,
                    dealer_price_from,
                    dealer_price_to,
                    dealer_price_unit,
                    dealer_price_value,
                    dealer_display_to,
                    final_price,
                    link_count,
                    show_checkbox,
                    show_price,
                    base64,
                    audio

            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            final View view = getCurrentFocus();
            responseObservable.subscribe(new Observer<Response<ResponseBody>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pd.dismiss();
                    Log.e("onError: ", "" + e);
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                            getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }

                @Override
                public void onNext(Response<ResponseBody> response) {
                    // isSuccessful means an HTTP 2xx status. The advertisement's own result is in
                    // the body's code, which advertiseUpdateResponse reads.
                    if (response.isSuccessful()) {
                        Log.d("PostAdvResponse 0", response.toString());
                        String body = "";
                        try {
                            // If reading the body fails, body stays "" and advertiseUpdateResponse
                            // shows the generic alert.
                            body = new String(response.body().bytes());
                            Log.d("PostAdvResponse 0", body);
                        } catch (Exception ex) {
                            Log.d("Exception", ex.getMessage());
                        }

                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        // The reply's code decides between the success message and the server's one.
                        advertiseUpdateResponse(body);

                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                                getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }

                }
            });
        } else if (flag == 1) {
            pdfFile = new File(PdfPathHolder);
            pdfFileName = pdfFile.getName();
            // Spaces in the file name become underscores, so "Price List.pdf" is uploaded as
            // "Price_List.pdf".
            pdfFileName = pdfFileName.replace(" ", "_");

            Log.d("pdfFileName", pdfFileName);
            Log.d("pdfFile", String.valueOf(pdfFile));
            RequestBody regId = RequestBody.create(MultipartBody.FORM, sharedPref.getAdvEditDetailsForadvRegiId(getApplicationContext()));
            RequestBody adv_id = RequestBody.create(MultipartBody.FORM, adv_own_id);
            RequestBody category_id = RequestBody.create(MultipartBody.FORM, finalPostID);
            RequestBody product_id = RequestBody.create(MultipartBody.FORM, adv_product_id.getText().toString());
            RequestBody title = RequestBody.create(MultipartBody.FORM, adv_title.getText().toString());
            RequestBody desc = RequestBody.create(MultipartBody.FORM, adv_descriptionString);
            RequestBody link = RequestBody.create(MultipartBody.FORM, adv_link.getText().toString());
            RequestBody product_adv_price = RequestBody.create(MultipartBody.FORM, sharedPref.getPrice(this));
            RequestBody price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getPriceUnit(this));
            RequestBody discount = RequestBody.create(MultipartBody.FORM, sharedPref.getDiscount(this));
            RequestBody display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDispalyTo(this));
            RequestBody dealer_price_from = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceFrom(this));
            RequestBody dealer_price_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceTo(this));
            RequestBody dealer_price_unit = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceUnit(this));
            RequestBody dealer_price_value = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerPriceValue(this));
            RequestBody dealer_display_to = RequestBody.create(MultipartBody.FORM, sharedPref.getDealerDisplayTo(this));
            RequestBody final_price = RequestBody.create(MultipartBody.FORM, sharedPref.getFinalPrice(this));
            RequestBody link_count = RequestBody.create(MultipartBody.FORM, "0");

            RequestBody base64 = RequestBody.create(MultipartBody.FORM, base64String_img_one);

            // getType on the picker's uri supplies the MIME type. The bytes come from the file
            // path resolved earlier by getPath.
            RequestBody pdf = RequestBody.create(MediaType.parse(getContentResolver().getType(uri)), pdfFile);

            // The file goes in the form part named "pdf", with the changed file name as its file
            // name.
            final MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("pdf", pdfFileName, pdf);
            RequestBody audio = RequestBody.create(MultipartBody.FORM, audioArray.toString());

            RequestBody show_checkbox;
            RequestBody show_price;



            if(chksite.isChecked()){
                show_checkbox = RequestBody.create(MultipartBody.FORM, "true");
            } else {
                show_checkbox = RequestBody.create(MultipartBody.FORM, "false");
            }
            if(chkprice.isChecked()){
                show_price = RequestBody.create(MultipartBody.FORM, "true");

            } else {
                show_price = RequestBody.create(MultipartBody.FORM, "false");

            }


            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BaseAPIService.baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();

            UserClient userClient = retrofit.create(UserClient.class);


            final ProgressDialog pd = new ProgressDialog(UserAdvDataUpdate.this);
            pd.setMessage("Please Wait...");
            pd.setCancelable(false);
            pd.show();


            // The arguments match updateadvwithoutpdf, with the PDF part added at the end. The
            // interface matches them by position, so this order has to follow its signature.
            Observable<Response<ResponseBody>> responseObservable = userClient.updateadvpdf(
                    regId,
                    adv_id,
                    category_id,
                    product_id,
                    title,
                    desc,
                    link,
                    product_adv_price,
                    price_unit,
                    discount,
                    display_to,
                    dealer_price_from,
                    dealer_price_to,
                    dealer_price_unit,
                    dealer_price_value,
                    dealer_display_to,
                    final_price,
                    link_count,
                    show_checkbox,
                    show_price,
                    base64,
                    audio,
                    fileToUpload

            ).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
            final View view = getCurrentFocus();
            responseObservable.subscribe(new Observer<Response<ResponseBody>>() {


                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pd.dismiss();
                    Log.e("onError: ", "" + e);
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                            getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                }

                @Override
                public void onNext(Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        Log.d("PostAdvResponse 1", String.valueOf(response.toString()));
                        String body = "";
                        try {
                            body = new String(response.body().bytes());
                            Log.d("PostAdvResponse 1", body);
                        } catch (Exception ex) {
                            Log.d("Exception", ex.getMessage());
                        }

                        Utils.hideSoftKeyboard(view, getApplicationContext());
                        // The reply's code decides between the success message and the server's one.
                        advertiseUpdateResponse(body);

                        pd.dismiss();
                    } else {
                        pd.dismiss();
                        Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                                getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
                    }

                }
            });
        }


    }

    private void requestForDisplayMicroKey(String regId) {
        try {
            // The reply goes to getMicroKeyResponse, which reads ADD_KEY to pick the dialog.
            ACTION = DISPLAY_MICROKEY_REQUEST;
            JSONObject params = new JSONObject();
            params.put("regId", regId);
            new BaseAPIService(UserAdvDataUpdate.this, "", "getmicrokey.php", params.toString(), responseListener,
                    true);
        } catch (Exception e) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + e,
                    getString(R.string.ok), false, "", null);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        sharedPref.removeMicrokeyDataForDiscription(this);
        sharedPref.removeMicrokeyDataForTitle(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed already clears both values. The two calls after it clear them
                // again.
                onBackPressed();
                sharedPref.removeMicrokeyDataForDiscription(this);
                sharedPref.removeMicrokeyDataForTitle(this);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the image list reply. It starts the subcategory request first, then adds each
     * returned image to advUserOwnImageList and shows the count.
     */
    private void setImageAdapter(String getCountResponse) {
        try {
            JSONObject jsonObject = new JSONObject(getCountResponse);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String msg = jsonObject.optJSONObject("data").optString("msg");

            // The subcategory request starts before this reply is parsed and overwrites ACTION.
            // With an empty catId, no subcategory list is loaded.
            if (!catId.equalsIgnoreCase("")) {
                requestForGetAllSubCategory(catId);
            }

            switch (code) {
                case 200:
                    JSONArray advertiseArray = jsonObject.optJSONObject("data").getJSONArray("advertise");
                    for (int i = 0; i < advertiseArray.length(); i++) {
                        AdvUserOwnImage advUserOwnImage = new AdvUserOwnImage();
                        JSONObject advertiseObject = advertiseArray.getJSONObject(i);
                        advUserOwnImage.setId(advertiseObject.getString("id"));
                        advUserOwnImage.setCat_id(advertiseObject.getString("category_id"));
                        advUserOwnImage.setReg_id(advertiseObject.getString("reg_id"));
                        advUserOwnImage.setTitle(advertiseObject.getString("adv_title"));
                        advUserOwnImage.setImage(advertiseObject.getString("image"));
                        advUserOwnImage.setDesc(advertiseObject.getString("adv_description"));
                        advUserOwnImage.setPdf_link(advertiseObject.getString("adv_pdf"));
                        advUserOwnImage.setAdv_id(advertiseObject.getString("adv_id"));
                        // Entries are appended to the list, which is never cleared in this
                        // instance, so the label counts every image this instance has been given.
                        advUserOwnImageList.add(advUserOwnImage);

                    }

                    // The label shows how many entries advUserOwnImageList holds. Code 202 shows the
                    // same label without adding any.
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImageList.size() + ")");

                    break;

                case 201:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                case 202:
                    tvViewMoreImagesUserProfile.setText("Add / Edit more images for this product. (" + advUserOwnImageList.size() + ")");
                    break;

                case 500:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
                default:
                    Utils.displayAlertDialog(UserAdvDataUpdate.this, "Error", msg, getString(R.string.ok), false,
                            "", null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestFocus(View view) {
        // The keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private void postAdvMessageDisplay() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(UserAdvDataUpdate.this);
        builder.setMessage(getResources().getString(R.string.adv_updated));
        builder.setCancelable(true);
        final android.support.v7.app.AlertDialog closedialog = builder.create();
        closedialog.show();
        final Timer timer = new Timer();
        // The task runs once, 5000 ms after the message appears, on the Timer's own thread.
        timer.schedule(new TimerTask() {
            public void run() {
                closedialog.dismiss();
                timer.cancel();


                // The keys match the ones onCreate reads. Edited values come from the fields and
                // shared preferences, and the ids come from the adv_own fields, so the caller gets
                // the updated advertisement.
                Bundle bundle = new Bundle();
                bundle.putInt("Position", adapterPosition);
                bundle.putString("adv_name", advName);
                bundle.putString("adv_user_id", advUserId);
                bundle.putString("index_for_adv_list", indexForAdvList);
                bundle.putString("db_list_id", dbListId);
                bundle.putString("adv_id", adv_own_id);
                bundle.putString("adv_cat_id", adv_own_CatId);
                bundle.putString("adv_reg_id", adv_own_RegiId);
                bundle.putString("adv_date", advDate);
                bundle.putString("adv_title", adv_title.getText().toString());
                bundle.putString("adv_link", adv_link.getText().toString());
                bundle.putString("link_count", linkCount);
                bundle.putString("adv_price", sharedPref.getPrice(UserAdvDataUpdate.this));
                bundle.putString("adv_price_unit", sharedPref.getPriceUnit(UserAdvDataUpdate.this));
                bundle.putString("adv_discount", sharedPref.getDiscount(UserAdvDataUpdate.this));
                bundle.putString("adv_dealer_price_from", sharedPref.getDealerPriceFrom(UserAdvDataUpdate.this));
                bundle.putString("adv_dealer_price_to", sharedPref.getDealerPriceTo(UserAdvDataUpdate.this));
                bundle.putString("adv_dealer_price_unit", sharedPref.getDealerPriceUnit(UserAdvDataUpdate.this));
                bundle.putString("adv_dealer_price_value", sharedPref.getDealerPriceValue(UserAdvDataUpdate.this));
                bundle.putString("adv_final_price", sharedPref.getFinalPrice(UserAdvDataUpdate.this));
                bundle.putString("adv_img_id", sharedPref.getEditAdvImageId(UserAdvDataUpdate.this));
                bundle.putString("category_id", categoryId);
                bundle.putString("adv_status", advStatus);
                bundle.putString("adv_pdf", advPdfStr);
                bundle.putString("display_to", sharedPref.getDispalyTo(UserAdvDataUpdate.this));
                bundle.putString("dealer_display_to", sharedPref.getDealerDisplayTo(UserAdvDataUpdate.this));
                bundle.putString("product_id", adv_product_id.getText().toString());
                bundle.putString("image_path", imagePath);
                bundle.putStringArrayList("image_path_list", imagePathList);

                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The bundle is built before the preferences are cleared below, so it carries the
                // saved price values and not the empties.
                setResult(RESULT_OK, intent);
                finish();

                // The ten stored price and display values are emptied, so the next advertisement
                // edited does not start with this one's prices.
                sharedPref.setPrice(UserAdvDataUpdate.this, "");
                sharedPref.setDiscount(UserAdvDataUpdate.this, "");
                sharedPref.setFinalPrice(UserAdvDataUpdate.this, "");
                sharedPref.setPriceUnit(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceFrom(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceTo(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceUnit(UserAdvDataUpdate.this, "");
                sharedPref.setDealerPriceValue(UserAdvDataUpdate.this, "");
                sharedPref.setDealerDisplayTo(UserAdvDataUpdate.this, "");
                sharedPref.setDisplayTo(UserAdvDataUpdate.this, "");
            }
        }, 5000);

    }


    public void customDialog() {

        View customView = getLayoutInflater().inflate(R.layout.customdialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(customView);

        dialog.setCancelable(false);
        dialog.show();

        allCheck = (CheckBox) customView.findViewById(R.id.allChecked);
        recyclerView = (RecyclerView) customView.findViewById(R.id.microKeyDisplayRecycleView);
        // recyclerView and allCheck are activity fields that are set again by each dialog, so
        // onCheckBoxClick always works on the dialog opened last.
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager lLayout = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(lLayout);

        adapter = new MicroKeyDisplayEditAdapter(this, microKeyDisplayDataList);
        recyclerView.setAdapter(adapter);

        headerkeyList = new ArrayList<String>();

        // Select-all sets every item's check state. Checking puts every key name in the list once,
        // replacing keys chosen one by one. Unchecking empties the whole list. headerkeyList is
        // created anew each time the dialog opens.
        final View.OnClickListener allCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();
                headerkeyList.clear();

                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataList.get(i);
                    model.setCheck(cb.isChecked());
                    adapter.notifyDataSetChanged();

                    if (cb.isChecked()) {
                        headerkeyList.add(model.getMkName());

                    } else {
                        headerkeyList.clear();
                    }
                }
            }
        };
        allCheck.setOnClickListener(allCheckListener);
        final Button okButton = (Button) customView.findViewById(R.id.mkDataOkBTN);
        Button cancelButton = (Button) customView.findViewById(R.id.mkDataCancelBTN);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each chosen key is followed by a newline. With a stored title "Shoes" and keys
                // "A" and "B", the title becomes "Shoes\nA\nB\n".
                StringBuilder checkerList = new StringBuilder();
                for (String item : headerkeyList) {
                    checkerList.append(item + "" + "\n");
                }
                // equalsIgnoreCase(null) is always false, so only the empty test decides here. The
                // stored title is trimmed before the keys are added.
                if (!sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim().equalsIgnoreCase("") && !sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim().equalsIgnoreCase(null)) {
                    adv_title.setText(sharedPref.getMicroKeyDataForTitle(UserAdvDataUpdate.this).trim() + "\n" + checkerList.toString());
                } else {
                    adv_title.setText(checkerList.toString());
                }
                // setText has already made MyTextWatcher store the trimmed title. This stores the
                // untrimmed text over it, trailing newline included.
                sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString());
                dialog.cancel();
            }
        });
    }

    /**
     * This works like customDialog, but with the description list, the description adapter and the
     * stored description.
     */
    public void customDialogForDiscription() {

        View customView = getLayoutInflater().inflate(R.layout.customdialog, null);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .create();
        dialog.setView(customView);

        dialog.setCancelable(false);
        dialog.show();

        recyclerView = (RecyclerView) customView.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager lLayout = new LinearLayoutManager(this.getApplicationContext());
        recyclerView.setLayoutManager(lLayout);

        discriptionAdpter = new MicroKeyDisplayForDiscriptionEditAdapter(this, microKeyDisplayDataListDiscription);
        recyclerView.setAdapter(discriptionAdpter);

        allCheck = (CheckBox) customView.findViewById(R.id.allChecked);
        discriptionKeyList = new ArrayList<String>();

        final View.OnClickListener allCheckListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                int itemCount = recyclerView.getAdapter().getItemCount();
                discriptionKeyList.clear();

                for (int i = 0; i < itemCount; i++) {
                    MicroKeyDisplayData model = microKeyDisplayDataListDiscription.get(i);
                    model.setCheck(cb.isChecked());
                    discriptionAdpter.notifyDataSetChanged();

                    if (cb.isChecked()) {
                        discriptionKeyList.add(model.getMkName());

                    } else {
                        discriptionKeyList.clear();
                    }
                }
            }
        };
        allCheck.setOnClickListener(allCheckListener);
        final Button okButton = (Button) customView.findViewById(R.id.mkDataOkBTN);
        Button cancelButton = (Button) customView.findViewById(R.id.mkDataCancelBTN);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder checkerList = new StringBuilder();
                for (String item : discriptionKeyList) {


                    checkerList.append(item + "" + "\n");
                }
                // The stored description is trimmed only after this test, so a stored value of " "
                // still counts as present. It becomes "" + "\n" + keys, so the text starts with a
                // newline.
                if (!sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).equalsIgnoreCase("") && !sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).equalsIgnoreCase(null)) {
                    adv_dis.setText(sharedPref.getMicroKeyDataForDiscription(UserAdvDataUpdate.this).trim() + "\n" + checkerList.toString());
                } else {
                    adv_dis.setText(checkerList.toString());
                }

                sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString());
                dialog.cancel();
            }
        });
    }

    @Override
    public void onCheckBoxClick(int selectedItems) {
        if (selectedItems != 0) {
            if (recyclerView.getAdapter().getItemCount() == selectedItems) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
        }
    }

    /**
     * Typed title and description text is stored as it changes. The microkey dialogs then add
     * their keys after the current text instead of after what the server sent.
     */
    private class MyTextWatcher implements TextWatcher {
        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watched view's id picks the key it is stored under, and trailing and leading
            // spaces are trimmed. Views with other ids are ignored.
            switch (view.getId()) {
                case R.id.advTitleUpdate:
                    sharedPref.setMicrokeyDataForTitle(UserAdvDataUpdate.this, adv_title.getText().toString().trim());
                    break;
                case R.id.advDiscriptionUpdate:
                    sharedPref.setMicrokeyDataForDiscription(UserAdvDataUpdate.this, adv_dis.getText().toString().trim());
                    break;
            }
        }
    }


    /**
     * This runs after the advertisement fills the fields. The same three fields are added to
     * editTexts each time it runs.
     */
    private void valuesEditText() {
        editTexts.add(adv_title);
        editTexts.add(adv_dis);
        editTexts.add(adv_link);

        checkFieldIsNull(editTexts);
    }

    /**
     * A field whose text is the word "null" in any case, as JSONObject.getString returns for a
     * server null, is emptied. The result is false if at least one field was emptied.
     */
    private boolean checkFieldIsNull(ArrayList<EditText> arrayList) {
        boolean flag = true;
        for (EditText editText : arrayList) {
            if (editText.getText().toString().equalsIgnoreCase("null")) {
                editText.setText("");

                flag = false;
            }
        }
        return flag;
    }


    /**
     * sharedPref is assigned at the start of the block that reads it below. The listeners set here
     * rely on the maps and lists created in this method or in field initialisers.
     */
    private void init() {

        llRlMainAudio = (LinearLayout) findViewById(R.id.ll_main_audio);
        adv_product_id = (EditText) findViewById(R.id.adv_product_id);
        advpdfshow = (TextView) findViewById(R.id.advpdfshow);
        textViewForSingleImage = (TextView) findViewById(R.id.textViewForSingleImage);
        deleteSingleImageAdvImageButton = (ImageButton) findViewById(R.id.deleteSingleImageAdvImageButton);
        adv_title = (EditText) findViewById(R.id.advTitleUpdate);
        adv_dis = (EditText) findViewById(R.id.advDiscriptionUpdate);
        adv_link = (EditText) findViewById(R.id.advLinkUpdate);

        chksite = (CheckBox) findViewById(R.id.chksite);
        chkprice = (CheckBox) findViewById(R.id.chkprice);

        adv_save = (Button) findViewById(R.id.adv_save);

        advpdf = (Button) findViewById(R.id.advpdf);

        addaudioBtn = (Button) findViewById(R.id.addaudioBtn);


        userAdvOwnImageRemovePdfLink = (TextView) findViewById(R.id.userAdvOwnImageRemovePdfLink);
        input_titleUP = (TextInputLayout) findViewById(R.id.input_title_update);
        input_discriptionUP = (TextInputLayout) findViewById(R.id.input_discription_update);
        input_link = (TextInputLayout) findViewById(R.id.input_link_update);


        cetegory_type = new ArrayList<>();
        subcetegory_type = new ArrayList<>();
        cat_type_select = (BetterSpinner) findViewById(R.id.cetegorySpinUpdate);
        sharedPref = SessionManagerSharedPref.getInstance();

        subcetegorySelect = (BetterSpinner) findViewById(R.id.subcetegorySpin1);
        subcetegorySelect.setVisibility(View.GONE);

        tvUploadMoreImagesUserProfile = (TextView) findViewById(R.id.tvUploadMoreImagesUserProfile);
        tvViewMoreImagesUserProfile = (TextView) findViewById(R.id.tvViewMoreImagesUserProfile);


        progressBar = new ProgressDialog(this, R.style.MyTheme);

        viewPager = (ViewPager) findViewById(R.id.advUpdateViewPager);
        mRecyclerView = (RecyclerView) findViewById(R.id.advUpdateRecyclerView);
        mRecyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mkOne = (Button) findViewById(R.id.addMicroKeyOneUpdate);

        mkTwo = (Button) findViewById(R.id.addMicroKeytwoUpdate);

        imgSetProductPrice = (ImageView) findViewById(R.id.imgSetProductPrice);

        txtTittle = (TextView) findViewById(R.id.txtTittle);
        txtTittle.setText(getString(R.string.edit_adv));

        imgBackArrow = (ImageView) findViewById(R.id.imgBackArrow);
        imgBackArrow.setVisibility(View.VISIBLE);

        imgBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        setProductPrice = (RelativeLayout) findViewById(R.id.setProductPrice);

        // This first visibility is based on the price alone. imgProductDisplayStatus, called at
        // the end of onCreate, replaces it using all seven price fields.
        if (sharedPref.getPrice(this).equalsIgnoreCase("")) {
            imgSetProductPrice.setVisibility(View.GONE);
        } else {
            imgSetProductPrice.setVisibility(View.VISIBLE);
        }

        setProductPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserAdvDataUpdate.this, UpdateProductPriceActivity.class);
                startActivity(intent);
            }
        });


        editTexts = new ArrayList<>();

        selectedPhotos = new ArrayList<>();
        onlySelectWhenImagesAreSelected = (LinearLayout) findViewById(R.id.onlySelectWhenImagesAreSelected);
        recyclerViewForImageSelection = (RecyclerView) findViewById(R.id.recyclerViewForImageSelection);
        advertiseLYT = (LinearLayout) findViewById(R.id.advertiseLYT);
        sendSelectedImagesToServerUserProfile = (TextView) findViewById(R.id.sendSelectedImagesToServerUserProfile);


        cemeraImageForSingleAdvertise = (ImageButton) findViewById(R.id.cemeraImageForSingleAdvertise);
        image_list = new ArrayList<>();
        image_id_list = new ArrayList<>();
        image_adv_id_list = new ArrayList<>();
        cemeraImagesDisplayForSingleAdvertise = (ImageView) findViewById(R.id.cemeraImagesDisplayForSingleAdvertise);


        subcetegorySelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String selected = subcetegorySelect.getText().toString();
                // A name missing from spinnerMap_SubCategory gives null.
                finalPostID = spinnerMap_SubCategory.get(selected);
            }
        });


        //  id for all sub_category
        cat_type_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                String selected = cat_type_select.getText().toString();
                // The id comes from the category map. An unknown name gives null, and the
                // subcategory request then goes out without a category id.
                String catID = spinnerMap_Category.get(selected);
                // Empties the saved subcategory and the shown one, so the old subcategory is
                // neither preselected nor saved under a new category.
                sub_category_id = "";
                subcetegorySelect.setText("");
                requestForGetAllSubCategory(catID);
            }
        });


        // The adapter is created before audioList. Its getItemCount reads audioList only when the
        // RecyclerView asks, so this order is enough.
        audioAdapter = new AudioAdapter(this);
        audioArray = new JSONArray();
        audioList = new ArrayList<>();
        rv_audio_list = (RecyclerView) findViewById(R.id.rv_audio_list);
        rv_audio_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_audio_list.setAdapter(audioAdapter);
    }

    private void requestForGetAllSubCategory(String id) {
        try {
            ACTION = GET_ALL_SUBCATEGORY_REQUEST;
            JSONObject params = new JSONObject();
            // org.json's put with a null value removes the key, so a null id sends "{}".
            params.put("category_id", id);
            new BaseAPIService(UserAdvDataUpdate.this, "", "getallSubcategory.php", params.toString(), responseListener,
                    true);
        } catch (Exception exp) {
            exp.printStackTrace();
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name), "" + exp,
                    getString(R.string.ok), false, "", null);
        }
    }


    private void requestForAdvertiseCategory() {
        try {
            // GET_COUNT sends the reply to setImageAdapter, which continues the chain with the
            // subcategory request.
            ACTION = GET_COUNT;
            JSONObject params = new JSONObject();
            // The same three ids from shared preferences as the advertisement request, so both
            // calls describe the same advertisement.
            params.put("id", sharedPref.getAdvEditDetailsForId(UserAdvDataUpdate.this));
            params.put("category_id", sharedPref.getAdvEditDetailsForadvCatId(UserAdvDataUpdate.this));
            params.put("reg_id", sharedPref.getAdvEditDetailsForadvRegiId(UserAdvDataUpdate.this));

            new BaseAPIService(UserAdvDataUpdate.this, "", "advimagelistview.php", params.toString(), responseListener,
                    true);

        } catch (Exception exp) {
            Utils.displayAlertDialog(UserAdvDataUpdate.this, getString(R.string.app_name),
                    getString(R.string.unable_to_process_request), getString(R.string.ok), false, "", null);
        }

    }

    /**
     * This adapter reads the activity's audioList field on every call. It has its own
     * ResponseListener, so audio delete replies never depend on ACTION.
     */
    private class AudioAdapter extends RecyclerView.Adapter<AudioAdapter.MyViewHolder> {
        private Context context;

        public AudioAdapter(Context context) {
            this.context = context;
        }

        @Override
        public AudioAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_audio_list, parent, false);
            return new AudioAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AudioAdapter.MyViewHolder holder, final int position) {

            // Rows are numbered from 1: position 0 shows "1".
            holder.tv_sr_no.setText((position + 1) + "");
            holder.tv_audio_name.setText(audioList.get(position).getTitle());
            holder.tv_audio_place.setText(audioList.get(position).getPlace());
            holder.tv_duration.setText(audioList.get(position).getDuration());


            holder.iv_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserAdvDataUpdate.this, AddAudioActivity.class);
                    // A null clip id is sent as "", which the request-code-101 handler still
                    // treats as an edit.
                    intent.putExtra("id", audioList.get(position).getId() != null ? audioList.get(position).getId() : "");
                    intent.putExtra("title", audioList.get(position).getTitle());
                    intent.putExtra("embadCode", audioList.get(position).getEmbadCode());
                    intent.putExtra("place", audioList.get(position).getPlace());
                    intent.putExtra("language", audioList.get(position).getLanguage());
                    intent.putExtra("duration", audioList.get(position).getDuration());
                    startActivityForResult(intent, 101);
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position captured when the row was bound is used. The server id of that
                    // clip is what gets deleted.
                    saveDialogDelete(position, audioList.get(position).getId());
                }
            });

            holder.iv_audio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AudioPlayActivity.class);
                    intent.putExtra("code", audioList.get(position).getEmbadCode());
                    context.startActivity(intent);
                }
            });

        }


        @Override
        public int getItemCount() {
            return audioList.size();
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_sr_no, tv_audio_name, tv_audio_place, tv_duration;
            private ImageView iv_audio, iv_edit, iv_delete;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv_sr_no = (TextView) itemView.findViewById(R.id.tv_sr_no);
                tv_audio_name = (TextView) itemView.findViewById(R.id.tv_audio_name);
                tv_audio_place = (TextView) itemView.findViewById(R.id.tv_audio_place);
                tv_duration = (TextView) itemView.findViewById(R.id.tv_duration);
                iv_audio = (ImageView) itemView.findViewById(R.id.audioImg);
                iv_edit = (ImageView) itemView.findViewById(R.id.iv_edit);
                iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);

            }
        }

        /**
         * This holds the list index of the pending audio delete until the reply arrives. A second
         * delete before then overwrites it.
         */
        private int userAdvPosition = 0;
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String successResponse) {
                userDeleteResponse(successResponse);
            }

            @Override
            public void onFailure(RetrofitError errorResponse) {
                Utils.displayAlertDialog(context, "Error", "" + errorResponse, "OK", false, "", null);
            }
        };

        public void saveDialogDelete(final int pos, final String adv_id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Confirmation Message");
            builder.setMessage("Are you sure you want to Delete this Audio?");

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    requestForAudioDelete(pos, adv_id);

                    dialog.dismiss();
                }

            });

            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }

        private void requestForAudioDelete(int position, String id) {
            try {
                userAdvPosition = position;
                JSONObject params = new JSONObject();
                params.put("audio_id", id);
                new BaseAPIService(context, "", "deleteaudio.php", params.toString(), responseListener, true);

            } catch (Exception exp) {
                Utils.displayAlertDialog(context, context.getString(R.string.app_name), "" + exp, context.getString(R.string.ok), false, "", null);
            }

        }

        private void userDeleteResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.optJSONObject("data").optInt("code");
                String msg = jsonObject.optJSONObject("data").optString("msg");
                switch (code) {
                    case 200:
                        // Only a 200 reply removes the row, at the index saved by
                        // requestForAudioDelete, and the audio section hides when the list becomes
                        // empty.
                        audioList.remove(userAdvPosition);

                        if (audioList.size() > 0) {
                            llRlMainAudio.setVisibility(View.VISIBLE);
                        } else {
                            llRlMainAudio.setVisibility(View.GONE);
                        }

                        notifyDataSetChanged();
                        break;

                    case 201:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                        break;

                    case 500:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                        break;
                    default:
                        Utils.displayAlertDialog(context, "Error", msg, context.getString(R.string.ok), false, "", null);
                        break;
                }
            } catch (Exception exp) {
                Utils.displayAlertDialog(context, context.getString(R.string.app_name), context.getString(R.string.unable_to_process_request), context.getString(R.string.ok), false, "", null);
            }
        }

    }

    /**
     * On Android M and later, this returns true only when WRITE_EXTERNAL_STORAGE is already
     * granted. Otherwise it asks for the permission with request code 123, through the rationale
     * dialog when the system asks for one, and returns false at once, so the caller must try again
     * after the user answers. Before M it always returns true.
     */
    public static boolean checkMediaPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Document permission is necessary");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
                return false;
            } else {
                return true;
            }
        } else {

            return true;
        }
    }

}
