/*
 * Binds a list of Advertise records into admin rows, showing each price, dealer, link, PDF, audio
 * and status field only when it holds a value, and wires up each row's buttons. Approve, reject,
 * delete, micro key lookup and custom notification all post JSON through BaseAPIService with one
 * shared responseListener, which picks the reply parser from the ACTION value set just before each
 * request. Edit and image clicks copy the row's data into SessionManagerSharedPref and into intent
 * extras, then start another activity. The notification flow chains two dialogs: the message
 * dialog asks the server for micro keys, and the reply opens a picker whose OK button appends the
 * chosen keys to the message. filter narrows adv_list from the arraylist snapshot by title, prices
 * and product id.
 */
package com.zalravio.mahitisandeshadmin.adaptor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalravio.mahitisandeshadmin.R;
import com.zalravio.mahitisandeshadmin.apiservice.BaseAPIService;
import com.zalravio.mahitisandeshadmin.interfaceclass.CheckedListener;
import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;
import com.zalravio.mahitisandeshadmin.model.Advertise;
import com.zalravio.mahitisandeshadmin.model.AudioData;
import com.zalravio.mahitisandeshadmin.model.MicroKeyForNotification;
import com.zalravio.mahitisandeshadmin.sharedpref.SessionManagerSharedPref;
import com.zalravio.mahitisandeshadmin.view.AdvertiseDetails;
import com.zalravio.mahitisandeshadmin.view.AudioDetailsActivity;
import com.zalravio.mahitisandeshadmin.view.UserAdvDataUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.RetrofitError;

import static com.zalravio.mahitisandeshadmin.utils.Utils.displayAlertDialog;
import static com.zalravio.mahitisandeshadmin.utils.Utils.firstLatterCapital;

public class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.MyViewHolder> implements CheckedListener {
    /**
     * Request kinds. Each request method stores one of these in ACTION just before creating its
     * BaseAPIService, and responseListener.onSuccess switches on that value to choose the parser
     * for the reply.
     */
    private final int ADV_APPROVE_REJECT_REQUEST = 1;
    private final int ADV_DELETE_REQUEST = 2;
    private final int SEND_CUSTOM_NOTIFICATION_ADV_DESC = 3;
    private final int SEND_CUSTOM_NOTIFICATION_MICRO_KEY = 4;
    /**
     * Static, so every instance of this adapter shares it. A reply is routed by whatever value
     * ACTION holds when onSuccess runs, so the value set by the most recent request decides which
     * parser sees the reply.
     */
    private static int ACTION;
    Context context;
    /**
     * The rows actually shown; getItemCount and every position lookup in binding and in the
     * listeners read this list.
     */
    List<Advertise> adv_list;
    private LayoutInflater mInflater;
    private ArrayList<Advertise> arraylist;
    private TextView adv_empty;
    public boolean[] checkedHolder;
    /**
     * Holder passed to the most recent onBindViewHolder call; approveRejectAdvResponse repaints
     * the buttons of this holder.
     */
    public MyViewHolder myViewHolder;
    SessionManagerSharedPref sharedPref = SessionManagerSharedPref.getInstance();
    /**
     * Set by the approve and reject clicks to the clicked holder's current adapter position, and
     * read back in approveRejectAdvResponse to find the item whose stored status is shown.
     */
    private int adapterPosition = 0;
    /**
     * Index of the row whose delete is pending; set by requestForAdvertiseDelete and used to
     * remove that row when the server answers with code 200.
     */
    private int advIdPosition = 0;

    /**
     * Static hand-off to AudioDetailsActivity: the audio click assigns the row's own audio list
     * here right before starting that activity.
     */
    public static ArrayList<AudioData> audioData = new ArrayList<>();

    /*
    Declare View of alertDialog
     */
    private RecyclerView recyclerView;
    /**
     * Views of the notification dialog. They are looked up again on every sendAdvDescNotification
     * call, so the picker's OK button always writes into the message box of the dialog opened
     * last.
     */
    private EditText customNotificationAdvertiseDesc;
    private TextView customNotificationAdvDescCount;
    private Button customNotificationBtnSend, customNotificationBtnCancel, addMicroKeyNotificationAdvertiseDescription,
            addMicroKeytwoForUpdateImageDetailsTitle;
    /**
     * The notification dialog; notifiMessageRespoParsing dismisses it on a code 200 reply.
     */
    AlertDialog dialog;
    /**
     * headerkeyList is replaced by a new list each time customDialog opens; the all-check listener
     * fills it and the OK button joins its entries into the message.
     */
    public static List<String> headerkeyList, discriptionKeyList;
    MicroKeyNotificationAdapter adapter;
    /**
     * The all-check box of the picker dialog; onCheckBoxClick ticks or unticks it as keys are
     * ticked in the list.
     */
    CheckBox allCheck;
    /**
     * Key list built fresh from each successful micro key reply, with every entry starting
     * unticked; customDialog hands it to the picker list, and the all-check listener marks its
     * entries.
     */
    ArrayList<MicroKeyForNotification> microKeyNoti;

    private static final int MAX_WIDTH = 1024;
    private static final int MAX_HEIGHT = 768;
    /**
     * Side of a square with about the same pixel count as 1024 by 768: 1024 * 768 = 786432, its
     * square root is about 886.8, and ceil gives 887, so remote image loads are resized within 887
     * by 887.
     */
    int size = (int) Math.ceil(Math.sqrt(MAX_WIDTH * MAX_HEIGHT));

    /**
     * Set to 1 when the micro key button is pressed; getMicroKeyResponse opens the picker only
     * while it is 1.
     */
    public static int ADD_KEY = 0;
    /**
     * Row title used as the name stored for the details page; "Advertise" when the title is blank
     * or "null".
     */
    private String adv_name = "";

    /**
     * Receives the count reported through CheckedListener and keeps the all-check box in step:
     * with 5 keys in the picker, a count of 5 ticks it and 4 unticks it, while 0 leaves it as it
     * is. It reads the picker's recyclerView, so customDialog must have run first.
     */
    @Override
    public void onCheckBoxClick(int selectedItem) {
        if(selectedItem!=0){
            if(selectedItem == recyclerView.getAdapter().getItemCount()){
                allCheck.setChecked(true);
            }else {
                allCheck.setChecked(false);
            }
        }
    }

    /**
     * Looks up every view of one row once, so binding only sets values. It is an inner class
     * because it uses the adapter's context to build its layout manager.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView adv_img, audioImg;

        /*View for Approve option */
        TextView adv_img_id;
        TextView advUserId;
        WebView adv_video;
        TextView advName;
        TextView advDate;
        TextView advtitleTXT;
        TextView advLinkTXT;
        TextView advLinkCount;
        TextView advProductId;
        TextView advCatSubCat;
        TextView pdftext;
        LinearLayout pdfLYT;
        TextView adv_status;
        LinearLayout adv_link_lyt;
        LinearLayout adv_videoLYT;
        LinearLayout thumbnail_LYT;
        ImageView singleAdvertiseImage;

        /*View is created custom adapter class*/
        LinearLayout advPriceTitleLYT;

        /**
         * Per-row horizontal list; this field shadows the adapter's recyclerView, which belongs to
         * the micro key picker.
         */
        RecyclerView recyclerView;
        RecyclerView.LayoutManager mLayoutManager;

        Button approveBTN, rejectBTN;
        ImageView deleteImg, updateImg, sendPushNotificationImageView;
        CheckBox checklist;

        TextView advPrice, advFinalPrice, advDiscount, advDealerPriceFrom, advDealerPriceTo,
                advPriceUnit, advDealerPriceUnit, advDealerPriceValue, advRSTXT,
                advPriceType, txtMRP, txtDealerPrice, setDealerPriceDot, setDealerUnitDot;
        ViewPager viewPager;


        public MyViewHolder(View view) {
            super(view);
            adv_img = (ImageView) view.findViewById(R.id.advImage);
            audioImg = view.findViewById(R.id.audioImg);
            adv_img_id = (TextView) view.findViewById(R.id.advImgId);
            advUserId = (TextView) view.findViewById(R.id.advUserId);
            adv_video = (WebView) view.findViewById(R.id.adv_listlink_video);
            advName = (TextView) view.findViewById(R.id.nameDisplay);
            advDate = (TextView) view.findViewById(R.id.dateDisplay);
            advtitleTXT = (TextView) view.findViewById(R.id.advTitle);
            advLinkTXT = (TextView) view.findViewById(R.id.advLink);
            advLinkCount = (TextView) view.findViewById(R.id.linkCountDisplay);
            advProductId = (TextView) view.findViewById(R.id.advProductId);
            advCatSubCat = (TextView) view.findViewById(R.id.advCatSubCat);
            pdftext = (TextView) view.findViewById(R.id.pdftext);
            pdfLYT = (LinearLayout) view.findViewById(R.id.pdfLYT);
            adv_status = (TextView) view.findViewById(R.id.addAdvStatus);
            adv_link_lyt = (LinearLayout) view.findViewById(R.id.linkLYTOne);
            adv_videoLYT = (LinearLayout) view.findViewById(R.id.adv_list_videoLYT);
            thumbnail_LYT = (LinearLayout) view.findViewById(R.id.thumbnail);
            singleAdvertiseImage = (ImageView) view.findViewById(R.id.singleAdvertiseImage);


            //Linear Layout of custom imageAdapter attached with recyclerview
            advPriceTitleLYT = (LinearLayout) view.findViewById(R.id.advPriceTitleLYT);

            //view for custom recycler view adapter
            recyclerView = (RecyclerView) view.findViewById(R.id.advListRecyclerView);
            recyclerView.setHasFixedSize(true);
            // A new manager for each holder, since a layout manager can serve only one
            // RecyclerView at a time.
            mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(mLayoutManager);


            approveBTN = (Button) view.findViewById(R.id.addApproveBTN);
            rejectBTN = (Button) view.findViewById(R.id.addRejectBTN);
            deleteImg = (ImageView) view.findViewById(R.id.addDeleteImg);
            updateImg = (ImageView) view.findViewById(R.id.addUpdateImg);
            sendPushNotificationImageView = (ImageView) view.findViewById(R.id.sendPushNotificationImageView);
            checklist = (CheckBox) view.findViewById(R.id.checklist);

            // itemView is the same view passed to super(view), so these lookups match the ones
            // above.
            advPrice = (TextView) itemView.findViewById(R.id.advPrice);
            advFinalPrice = (TextView) itemView.findViewById(R.id.advFinalPrice);
            advDiscount = (TextView) itemView.findViewById(R.id.advDiscount);
            advDealerPriceFrom = (TextView) itemView.findViewById(R.id.advDealerPriceFrom);
            advDealerPriceTo = (TextView) itemView.findViewById(R.id.advDealerPriceTo);
            advPriceUnit = (TextView) itemView.findViewById(R.id.advUnit);
            advDealerPriceUnit = (TextView) itemView.findViewById(R.id.advDealerPriceUnit);
            advDealerPriceValue = (TextView) itemView.findViewById(R.id.advDealerPriceValue);
            txtMRP = (TextView) itemView.findViewById(R.id.txtMRP);
            txtDealerPrice = (TextView) itemView.findViewById(R.id.txtDealerPrice);
            setDealerPriceDot = (TextView) itemView.findViewById(R.id.txtDealerPriceDot);
            setDealerUnitDot = (TextView) itemView.findViewById(R.id.txtDealerUnitDot);


        }
    }


    /**
     * adv_list is the caller's own list, not a copy, so filter and delete change the caller's list
     * too. arraylist is a snapshot of the items at construction time, less deleted ones, and filter
     * always rebuilds from it.
     */
    public AdvertiseAdapter(Context context, List<Advertise> myList, TextView txt) {
        this.context = context;
        adv_list = myList;
        this.arraylist = new ArrayList<>();
        arraylist.addAll(adv_list);
        adv_empty = txt;
        // Sized once from the initial list. It is not resized when filter or delete change
        // adv_list, which never grows past it, and it is indexed by list position in
        // onBindViewHolder and selectedAll.
        checkedHolder = new boolean[myList.size()];
        sharedPref = SessionManagerSharedPref.getInstance();
        mInflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public long getItemId(int position) {
        return adv_list.indexOf(position);
    }

    @Override
    public int getItemCount() {
        // Follows adv_list, so a filter or a confirmed delete changes the row count once
        // notifyDataSetChanged runs.
        return adv_list.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so the row gets its layout parameters, but not attached,
        // because RecyclerView adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.advertise_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        myViewHolder = holder;
        // position is the index at bind time; the listeners below that capture it keep that index
        // even if rows move later.
        final Advertise adv = adv_list.get(position);
        holder.adv_img_id.setText(adv.getAdvimg_id());
        holder.advName.setText(adv.getAdvName());
        holder.advUserId.setText(adv.getAdvUserId());

        // Shows the row checkbox when the item's set flag is true; this is the flag the checkbox
        // listener and selectedAll write.
        if (adv_list.get(position).isSet()) {
            holder.checklist.setVisibility(View.VISIBLE);
        }
        // Set Pdf Name
        if (adv.getAdvPdf().toString().equalsIgnoreCase("null") || adv.getAdvPdf().toString().isEmpty()) {
            holder.pdftext.setVisibility(View.GONE);
        } else {
            holder.pdftext.setVisibility(View.VISIBLE);
            // The label comes from the shared preferences, not from the file name; the file name
            // is used only when the label is clicked.
            holder.pdftext.setText(sharedPref.getPdfText(context));
        }

        holder.advDate.setText(adv.getAdvDate());
        // Hidden for "0" or "null"; a count of "3" shows "Contact Details Count : 3".
        if (adv.getLinkCount().equals("0") || adv.getLinkCount().equals("null")) {
            holder.advLinkCount.setVisibility(View.GONE);
        } else {
            holder.advLinkCount.setVisibility(View.VISIBLE);
            holder.advLinkCount.setText("Contact Details Count : " + adv.getLinkCount());
        }

        // With product id "P12" the row shows "Id : P12"; the image click later sends this
        // displayed text as its product_id extra.
        if (adv.getProduct_id().toString().isEmpty() || adv.getProduct_id().toString().equalsIgnoreCase("null") || adv.getProduct_id().toString().equalsIgnoreCase("")) {
            holder.advProductId.setVisibility(View.GONE);

        } else {
            holder.advProductId.setVisibility(View.VISIBLE);
            holder.advProductId.setText("Id : " + adv.getProduct_id());
        }

        if (adv.getAdvTitle().toString().isEmpty() || adv.getAdvTitle().toString().equalsIgnoreCase("null")) {
            holder.advtitleTXT.setVisibility(View.GONE);
        } else {
            holder.advtitleTXT.setVisibility(View.VISIBLE);
            holder.advtitleTXT.setText(firstLatterCapital(adv.getAdvTitle()));
        }

        //set Hide Price Property
        if (adv.getAdvPrice().toString().equals("0") || adv.getAdvPrice().toString().equalsIgnoreCase("")) {
            holder.advPrice.setVisibility(View.GONE);
            holder.txtMRP.setVisibility(View.GONE);
        } else {
            holder.advPrice.setVisibility(View.VISIBLE);
            holder.txtMRP.setVisibility(View.VISIBLE);
            holder.advPrice.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getAdvPrice());
        }

        // A discount other than "0" or empty shows the discount with a percent sign, shows the
        // final price as the model gives it, and strikes through the list price. With price
        // "1000", discount "10" and final price "900", the row shows 1000 struck through, "10%"
        // and 900. The final price is not computed here.
        if (adv.getAdvDiscount().toString().equalsIgnoreCase("0") || adv.getAdvDiscount().toString().equalsIgnoreCase("")) {
            holder.advDiscount.setVisibility(View.GONE);
            holder.advFinalPrice.setVisibility(View.GONE);
            // Clears only the strike-through bit and keeps the other paint flags; needed because
            // holders are reused, and a strike set for an earlier row would otherwise stay.
            holder.advPrice.setPaintFlags(holder.advPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.advDiscount.setVisibility(View.VISIBLE);
            holder.advFinalPrice.setVisibility(View.VISIBLE);
            holder.advDiscount.setText(adv.getAdvDiscount() + "%");
            holder.advFinalPrice.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getAdvFinalPrice());
            holder.advPrice.setPaintFlags(holder.advPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        if (adv.getAdvPriceUnit().toString().equalsIgnoreCase("") || adv.getAdvPriceUnit().toString().equalsIgnoreCase("null")) {
            holder.advPriceUnit.setVisibility(View.GONE);
        } else {
            holder.advPriceUnit.setVisibility(View.VISIBLE);
            holder.advPriceUnit.setText(adv.getAdvPriceUnit());

        }

        // The dealer-from check hides its label and dot when the value is "0" or empty; the
        // dealer-to check below can turn the label back on.
        if (adv.getAdvDealerPriceFrom().toString().equals("0") || adv.getAdvDealerPriceFrom().toString().equalsIgnoreCase("")) {
            holder.advDealerPriceFrom.setVisibility(View.GONE);
            holder.txtDealerPrice.setVisibility(View.GONE);
            holder.setDealerPriceDot.setVisibility(View.GONE);
        } else {
            holder.advDealerPriceFrom.setVisibility(View.VISIBLE);
            holder.txtDealerPrice.setVisibility(View.VISIBLE);
            holder.setDealerPriceDot.setVisibility(View.VISIBLE);
            holder.advDealerPriceFrom.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getAdvDealerPriceFrom());
        }

        // Runs after the dealer-from block. With from "500" and to "0", the from price and label
        // show and the dot is hidden. With both "0", the label stays hidden.
        if (adv.getAdvDealerPriceTo().toString().equals("0") || adv.getAdvDealerPriceTo().toString().equalsIgnoreCase("")) {
            holder.advDealerPriceTo.setVisibility(View.GONE);
            holder.setDealerPriceDot.setVisibility(View.GONE);
        } else {
            holder.advDealerPriceTo.setVisibility(View.VISIBLE);
            holder.txtDealerPrice.setVisibility(View.VISIBLE);
            holder.setDealerPriceDot.setVisibility(View.VISIBLE);
            holder.advDealerPriceTo.setText(context.getResources().getString(R.string.ruppes) + " " + adv.getAdvDealerPriceTo());
        }

        // The unit and its separating dot are shown or hidden together.
        if (adv.getAdvDealerPriceUnit().toString().equalsIgnoreCase("") || adv.getAdvDealerPriceUnit().toString().equalsIgnoreCase("null")) {
            holder.advDealerPriceUnit.setVisibility(View.GONE);
            holder.setDealerUnitDot.setVisibility(View.GONE);

        } else {
            holder.advDealerPriceUnit.setVisibility(View.VISIBLE);
            holder.advDealerPriceUnit.setText(adv.getAdvDealerPriceUnit());
            holder.setDealerUnitDot.setVisibility(View.VISIBLE);


        }

        if (adv.getAdvDealerPriceValue().toString().equalsIgnoreCase("") || adv.getAdvDealerPriceValue().toString().equalsIgnoreCase("null")) {
            holder.advDealerPriceValue.setVisibility(View.GONE);
        } else {
            holder.advDealerPriceValue.setVisibility(View.VISIBLE);
            holder.advDealerPriceValue.setText(adv.getAdvDealerPriceValue());
        }


        // Every row shows the same subcategory name, read from the shared preferences rather than
        // from the item.
        holder.advCatSubCat.setText(sharedPref.getSubCategoryName(context));

        // Any exception in the link and status section is caught and ignored, so a failing item
        // leaves these views as the previous bind set them.
        try {
            // Set Link And Validation for Video
            if (adv.getAdvLink().toString().isEmpty() || adv.getAdvLink().toString().equalsIgnoreCase("null")) {
                holder.adv_videoLYT.setVisibility(View.GONE);
            } else {
                if (!adv.getImagePath().toString().isEmpty() && !adv.getImagePath().toString().equalsIgnoreCase("null")) {
                    holder.adv_videoLYT.setVisibility(View.GONE);
                } else {
                    holder.adv_videoLYT.setVisibility(View.VISIBLE);
                    holder.advLinkTXT.setText(adv.getAdvLink());


                    // The WebView settings are applied again on every bind that shows the video
                    // area.
                    holder.adv_video.setWebViewClient(new WebViewClient());
                    holder.adv_video.getSettings().setJavaScriptEnabled(true);
                    holder.adv_video.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    holder.adv_video.getSettings().setPluginState(WebSettings.PluginState.ON);
                    holder.adv_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
                    WebChromeClient mWebChromeClient = new WebChromeClient();
                    holder.adv_video.setWebChromeClient(mWebChromeClient);


                }

            }

            // Validation for Approve & Reject Button
            holder.adv_status.setText(adv.getAdv_status());
            // Status "0" or "null" fills the approve button and outlines reject; "1" does the
            // opposite; any other value leaves both buttons as they were.
            if (holder.adv_status.getText().toString().equals("0") || holder.adv_status.getText().toString().equals("null")) {
                holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));

                holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));

            } else if (holder.adv_status.getText().toString().equals("1")) {
                holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));

                holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));


            }

        } catch (Exception e) {

        }

        // Pdf Click Listener
        holder.pdftext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!adv.getAdvPdf().toString().equalsIgnoreCase("null") && !adv.getAdvPdf().toString().isEmpty()) {
                    Log.e("onClick: ", adv.getAdvPdf().toString());
                    // The file URL is a fixed upload folder with the item's PDF name appended,
                    // opened by whatever app handles ACTION_VIEW for it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://media.example/PdfUploadFolder/" + adv.getAdvPdf())));
                    Uri uri = Uri.parse("http://media.example/PdfUploadFolder/" + adv.getAdvPdf());
                    DownloadManager.Request request = new DownloadManager.Request(uri);
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
            }
        });


        // Approve Listener
        holder.approveBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stores status "0" on the item and repaints the buttons before the server
                // answers; approveRejectAdvResponse later reads this stored status.
                adv.setAdv_status("0");
                holder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.approveBTN.setTextColor(Color.parseColor("#ffffff"));

                holder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));
                // Current position at click time, which may differ from the bind-time position if
                // rows have moved.
                adapterPosition = holder.getAdapterPosition();
                // The id sent is the text of adv_img_id, which holds the item's getAdvimg_id
                // value.
                requestForApproveRejectAdv(holder.adv_img_id.getText().toString(), "0");

            }
        });

        // Reject Listener
        holder.rejectBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the approve click, with status "1".
                adv.setAdv_status("1");
                holder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                holder.approveBTN.setTextColor(Color.parseColor("#48d29f"));

                holder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                holder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));
                adapterPosition = holder.getAdapterPosition();
                requestForApproveRejectAdv(holder.adv_img_id.getText().toString(), "1");

            }
        });

        // Delete Listener
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the confirmation dialog first; the request is sent only when YES is
                // pressed, with the bind-time position and the row's image id.
                saveDialogDelete(position, holder.adv_img_id.getText().toString());

            }
        });

        //Creating Listener For Edit Button operation
        holder.updateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears micro key text saved by an earlier edit or notification, so it does not
                // carry into this edit.
                sharedPref.removeMicrokeyDataForTitle(context);
                sharedPref.removeMicrokeyDataForDiscription(context);
                Intent intentDetails = new Intent(context, UserAdvDataUpdate.class);
                // The edit screen receives the row's data twice, in the shared preferences and in
                // the bundle below; both are written before the activity starts.
                sharedPref.setAdvEditDetailsForId(context, adv_list.get(position).getAdvId());
                sharedPref.setAdvEditDetailsForadvCatId(context, adv_list.get(position).getAdvCat_id());
                sharedPref.setAdvEditDetailsForadvRegiId(context, adv_list.get(position).getAdvRegiId());

                sharedPref.setEditAdvImageId(context, holder.adv_img_id.getText().toString());
                sharedPref.setAdvUserId(context, holder.advUserId.getText().toString());
                sharedPref.setPdfText(context, holder.pdftext.getText().toString());

                //Set Price Details in Shared Pref
                sharedPref.setPrice(context, adv_list.get(position).getAdvPrice());
                sharedPref.setPriceUnit(context, adv_list.get(position).getAdvPriceUnit());
                sharedPref.setDiscount(context, adv_list.get(position).getAdvDiscount());
                sharedPref.setFinalPrice(context, adv_list.get(position).getAdvFinalPrice());
                sharedPref.setDealerPriceFrom(context, adv_list.get(position).getAdvDealerPriceFrom());
                sharedPref.setDealerPriceTo(context, adv_list.get(position).getAdvDealerPriceTo());

                sharedPref.setDealerDisplayTo(context, adv_list.get(position).getDealerDisplayTo());
                sharedPref.setDisplayTo(context, adv_list.get(position).getDisplayTo());

                sharedPref.setDealerPriceUnit(context, adv_list.get(position).getAdvDealerPriceUnit());
                sharedPref.setDealerPriceValue(context, adv_list.get(position).getAdvDealerPriceValue());

                //pass the data to update form
                Bundle bundle = new Bundle();
                // The receiving activity reads these values by key name, so a key renamed here
                // must be renamed there too.
                bundle.putInt("Position", holder.getAdapterPosition());
                bundle.putString("adv_name", adv.getAdvName());
                bundle.putString("adv_user_id", adv.getAdvUserId());
                bundle.putString("index_for_adv_list", adv.getIndexForAdvList());
                bundle.putString("db_list_id", adv.getDbListid());
                bundle.putString("adv_id", adv.getAdvId());
                bundle.putString("adv_cat_id", adv.getAdvCat_id());
                bundle.putString("adv_reg_id", adv.getAdvRegiId());
                bundle.putString("adv_date", adv.getAdvDate());
                bundle.putString("adv_title", adv.getAdvTitle());
                bundle.putString("adv_link", adv.getAdvLink());
                bundle.putString("link_count", adv.getLinkCount());

                bundle.putString("adv_price", adv.getAdvPrice());
                bundle.putString("adv_price_unit", adv.getAdvPriceUnit());
                bundle.putString("adv_discount", adv.getAdvDiscount());
                bundle.putString("adv_dealer_price_from", adv.getAdvDealerPriceFrom());
                bundle.putString("adv_dealer_price_to", adv.getAdvDealerPriceTo());
                bundle.putString("adv_dealer_price_unit", adv.getAdvDealerPriceUnit());
                bundle.putString("adv_dealer_price_value", adv.getAdvDealerPriceValue());
                bundle.putString("adv_final_price", adv.getAdvFinalPrice());
                bundle.putString("adv_img_id", adv.getAdvimg_id());
                bundle.putString("category_id", adv.getCategory_id());
                bundle.putString("adv_status", adv.getAdv_status());
                bundle.putString("adv_pdf", adv.getAdvPdf());
                bundle.putString("display_to", adv.getDisplayTo());
                bundle.putString("dealer_display_to", adv.getDealerDisplayTo());
                bundle.putString("product_id", adv.getProduct_id());
                bundle.putString("image_path", adv.getImagePath());
                //pass the list of image paths
                bundle.putStringArrayList("image_path_list", adv.getImagePathList());
                intentDetails.putExtras(bundle);
                ((Activity) context).startActivityForResult(intentDetails, 1);
            }
        });

        holder.advLinkTXT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;
                try {
                    // Opens whatever text the link view shows; if no app handles the URI, the
                    // exception text is shown in an error dialog.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(holder.advLinkTXT.getText().toString()));
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    displayAlertDialog(context,
                            "Error",
                            "" + e,
                            context.getString(R.string.ok),
                            false, "", null);
                }
            }
        });
        // adv_name is a single field that every bind overwrites, so the image click reads this
        // row's own copy of it.
        if (adv.getAdvTitle().isEmpty() || adv.getAdvTitle().toString().equals("null")) {
            adv_name = "Advertise";
        } else {
            adv_name = holder.advtitleTXT.getText().toString();

        }
        final String rowAdvName = adv_name;

        // Each path is loaded into the same singleAdvertiseImage, so the load started last
        // replaces the earlier ones. If the first path is blank, every pass loads the placeholder
        // instead. With an empty list the loop body never runs.
        for (int k = 0; k < adv.getImagePathList().size(); k++) {
            if (adv.getImagePathList() != null) {
                try{
                if (!adv.getImagePathList().get(0).equalsIgnoreCase("")) {

                    // Remote images are resized within the 887 square and cached on disk in both
                    // original and resized form; the listener returns false in both callbacks, so
                    // Glide still places the result or the error into the view itself.
                    Glide.with(context).load("http://media.example/uploads/" + adv.getImagePathList().get(k))
                            .thumbnail(0.5f)
                            .crossFade().fitCenter().dontAnimate().override(size, size).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(holder.singleAdvertiseImage);

                } else {

                    // The placeholder is resized within 1024 by 768 instead of the square used for
                    // remote images.
                    Glide.with(context).load(R.drawable.no_immage1)
                            .thumbnail(0.5f)
                            .crossFade()
                            .fitCenter().dontAnimate().placeholder(R.drawable.no_immage1).override(MAX_WIDTH, MAX_HEIGHT).diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.singleAdvertiseImage);

                }
                } catch (NullPointerException e) {

                }
            }

            // Attached on every pass; each pass sets an identical listener, so one remains.
            holder.singleAdvertiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //Open Details page on click of Image
                    Intent intentDetails = new Intent(context, AdvertiseDetails.class);
                    // The details page gets the row both through the shared preferences and
                    // through intent extras.
                    sharedPref.setAdvRegistrationIdSpecific(context, adv.getAdvUserId());
                    sharedPref.setAdvIdSpecific(context, adv.getAdvimg_id());
                    sharedPref.setAdvCateIdSpecific(context, adv.getCategory_id());
                    // Uses rowAdvName, the copy taken for this row, rather than adv_name, which
                    // later binds overwrite.
                    sharedPref.setAdvName(context, rowAdvName);

                    intentDetails.putExtra("adv_id", holder.adv_img_id.getText().toString());
                    intentDetails.putExtra("userAdvId", holder.advUserId.getText().toString());
                    intentDetails.putExtra("adv_status", holder.adv_status.getText().toString());

                    // An empty or "null" product id sends an empty extra; otherwise the extra is
                    // the displayed text, such as "Id : P12", not the bare id.
                    if (adv.getProduct_id().toString().isEmpty() || adv.getProduct_id().toString().equalsIgnoreCase("null")) {
                        intentDetails.putExtra("product_id", "");
                    } else {
                        intentDetails.putExtra("product_id", holder.advProductId.getText().toString());
                    }
                    context.startActivity(intentDetails);
                }
            });
        }

        holder.sendPushNotificationImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the notification dialog and then stores the row's user id; the micro key
                // button inside the dialog reads that id, which is already stored by the time the
                // button can be pressed.
                sendAdvDescNotification(holder.adv_img_id.getText().toString());
                sharedPref.setRegiIdForNotificationMicrokey(context.getApplicationContext(),adv.getAdvUserId());
            }
        });
        // Restores the checked state from checkedHolder before this row's listener is attached
        // below; the listener of the row this holder showed before is removed first.
        holder.checklist.setOnCheckedChangeListener(null);
        holder.checklist.setChecked(checkedHolder[position]);

        holder.checklist.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only the item's set flag; checkedHolder, which restores the box on the
                // next bind, is written by selectedAll alone.
                if (isChecked) {
                    adv_list.get(position).setSet(true);
                } else {
                    adv_list.get(position).setSet(false);
                }
            }
        });

        //audio visibility
        if (adv_list.get(position).getAudioData().size() > 0) {
            //if Audio is available
            holder.audioImg.setVisibility(View.VISIBLE);
        } else {
            holder.audioImg.setVisibility(View.GONE);
        }

        //audio click event
        holder.audioImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AudioDetailsActivity.class);
                intent.putExtra("audio_title", adv_list.get(position).getAdvTitle());
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Passes the list through the static field because the intent carries only the
                // title.
                audioData = adv_list.get(position).getAudioData();
                context.startActivity(intent);

            }
        });
    }

    /**
     * Loops over adv_list as it is now, which a search or a delete may have made shorter than
     * checkedHolder, and uses the same index into checkedHolder.
     */
    public void selectedAll(){
        // Marks the first adv_list.size() entries of checkedHolder and every listed item, then
        // rebinds so each box restores as ticked.
        for(int i = 0;i<adv_list.size();i++){
            checkedHolder[i] = true;
            adv_list.get(i).setSet(true);
        }
        notifyDataSetChanged();
    }

    //show alterdialog for sending notification
    private void sendAdvDescNotification(String advID) {
        // Builds a fresh dialog view on each call and rebinds the dialog fields to it. The dialog
        // is not cancelable, so it closes only through its Cancel button or a code 200 reply to
        // the send.
        View customDialogLayout = mInflater.inflate(R.layout.alert_dialog_for_custom_notification, null);
        customNotificationAdvertiseDesc = (EditText) customDialogLayout.findViewById(R.id.customNotificationAdvertiseDesc);
        customNotificationAdvDescCount = (TextView) customDialogLayout.findViewById(R.id.customNotificationAdvDescCount);
        customNotificationBtnSend = (Button) customDialogLayout.findViewById(R.id.customNotificationBtnSend);
        customNotificationBtnCancel = (Button) customDialogLayout.findViewById(R.id.customNotificationBtnCancel);
        addMicroKeyNotificationAdvertiseDescription = (Button) customDialogLayout.findViewById(R.id.addMicroKeyNotificationAdvertiseDescription);

        dialog = new AlertDialog.Builder(context).create();
        dialog.setView(customDialogLayout);
        dialog.setCancelable(false);
        dialog.show();

        /* Micro Key selection */
        addMicroKeyNotificationAdvertiseDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the message typed so far as the prefix that the OK button puts in front
                // of the picked keys. Do this before the request, since the picker opens from the
                // reply.
                sharedPref.setMicrokeyDataForTitle(context, customNotificationAdvertiseDesc.getText().toString());
                // Order matters: ADD_KEY must be 1 before the reply arrives, since
                // getMicroKeyResponse opens the picker only then; the reply comes back through
                // responseListener with ACTION set to the micro key request.
                ADD_KEY = 1;
                // Uses the user id stored when the push icon was pressed, not anything from this
                // dialog.
                requestForDisplayMicroKey(sharedPref.getRegiIdForNotificationMicrokey(context));
            }
        });

        customNotificationAdvertiseDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows 216 minus the current length, so 16 characters show "200". Nothing here
                // stops input, so the count can go below zero.
                customNotificationAdvDescCount.setText(String.valueOf(216 - customNotificationAdvertiseDesc.length()));
            }
        });

        customNotificationBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty message is refused; a message of spaces is sent.
                if (customNotificationAdvertiseDesc.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Notification matter can not be blank.", Toast.LENGTH_SHORT).show();
                } else {
                    sendCustomNotification(advID, customNotificationAdvertiseDesc.getText().toString());
                }
            }
        });

        customNotificationBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }

    /* Micro Key response handling */
    private void getMicroKeyResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    JSONArray jsonArray = jsonObject.optJSONObject("data").getJSONArray("microkey");
                    // Replaces the previous key list, so each opening of the picker starts with
                    // every key unticked.
                    microKeyNoti = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MicroKeyForNotification micro = new MicroKeyForNotification();
                        micro.setMkName(jsonArray.getJSONObject(i).getString("microkey"));
                        micro.setCheck(false);
                        microKeyNoti.add(micro);
                    }
                    if (ADD_KEY == 1) {
                        customDialog();
                    }
                    break;
                case 201:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
                case 202:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
                case 500:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
                default:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
            }
        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    e.getMessage(),
                    context.getString(R.string.ok),
                    false, "", null);
        }

    }

    /**
     * Builds the micro key picker over microKeyNoti from the last successful reply and passes this
     * adapter as the CheckedListener, so ticks inside the list reach onCheckBoxClick.
     */
    public void customDialog() {

        //View Layout for Alert Dialog
        View view = mInflater.inflate(R.layout.customdialog, null);

        //Creating Alert Dialog
        final AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setView(view);
        alert.setCancelable(false);
        alert.show();

        //CheckBox
        allCheck = view.findViewById(R.id.allChecked);

        //Find Views
        recyclerView = view.findViewById(R.id.microKeyDisplayRecycleView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(context.getApplicationContext());
        recyclerView.setLayoutManager(manager);
        adapter = new MicroKeyNotificationAdapter(context, microKeyNoti, this);
        recyclerView.setAdapter(adapter);

        headerkeyList = new ArrayList<>();
        // Ticking the all-check box marks every key and puts every key name in headerkeyList
        // once, replacing keys ticked one by one. Unticking it unmarks every key and empties the
        // list.
        View.OnClickListener checkBoxListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckBox checkBox = (CheckBox) v;
                final int itemCount = recyclerView.getAdapter().getItemCount();
                headerkeyList.clear();
                for (int i = 0; i < itemCount; i++) {
                    final MicroKeyForNotification microKey = microKeyNoti.get(i);
                    microKey.setCheck(checkBox.isChecked());
                    adapter.notifyDataSetChanged();
                    if (checkBox.isChecked()) {
                        headerkeyList.add(microKey.getMkName());
                    } else {
                        headerkeyList.clear();
                    }
                }
            }
        };
        allCheck.setOnClickListener(checkBoxListener);

        //Find Button
        Button title_ok = view.findViewById(R.id.mkDataOkBTN);
        Button title_cancel = view.findViewById(R.id.mkDataCancelBTN);

        //Listener
        title_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });

        title_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the chosen keys, each followed by a line break, after the saved prefix:
                // prefix "Offer " with keys A and B gives "Offer A", a line break, "B" and a line
                // break. The result is saved as the new prefix, so a second pick appends after the
                // first.
                StringBuilder list = new StringBuilder();
                //To add List to the String
                for (String keyList : headerkeyList) {
                    list.append(keyList + "\n");
                }
                customNotificationAdvertiseDesc.setText(sharedPref.getMicroKeyDataForTitle(context) + list.toString());
                sharedPref.setMicrokeyDataForTitle(context, customNotificationAdvertiseDesc.getText().toString());
                alert.cancel();

            }
        });

    }

    //method to display Micro Key Value.
    private void requestForDisplayMicroKey(String regId) {
        try {
            // ACTION is set before the service is created so that the reply reaches
            // getMicroKeyResponse.
            ACTION = SEND_CUSTOM_NOTIFICATION_MICRO_KEY;
            JSONObject jsonObject = new JSONObject();
            // The body is a single regId field.
            jsonObject.put("regId", regId);
            new BaseAPIService(context, "", "getmicrokey.php", jsonObject.toString(), responseListener, true);

        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    "" + e,
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    //method to send a custom notification for the advertisement
    private void sendCustomNotification(String advId, String msg) {
        try {
            // Routes the reply to notifiMessageRespoParsing; the body carries the advertise id and
            // the typed message.
            ACTION = SEND_CUSTOM_NOTIFICATION_ADV_DESC;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("advId", advId);
            jsonObject.put("advDesc", msg);
            Log.e("1559 ", jsonObject.toString());
            new BaseAPIService(context, "", "sendadvnotification.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    "" + e,
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * On code 200 shows the server message and dismisses the notification dialog; any other code
     * shows the message and keeps the dialog open for another try. A reply that cannot be parsed
     * shows the generic unable_to_process_request text.
     */
    private void notifiMessageRespoParsing(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                    break;

                case 201:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                case 500:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                default:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
            }

        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * On code 200 repaints the holder kept in myViewHolder from the status stored on the item at
     * adapterPosition, using the same colour rules as binding, then rebinds every row with
     * notifyDataSetChanged.
     */
    private void approveRejectAdvResponse(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    myViewHolder.adv_status.setText(adv_list.get(adapterPosition).getAdv_status());
                    if (myViewHolder.adv_status.getText().toString().equals("0") || myViewHolder.adv_status.getText().toString().equals("null")) {
                        myViewHolder.approveBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                        myViewHolder.approveBTN.setTextColor(Color.parseColor("#ffffff"));

                        myViewHolder.rejectBTN.setBackgroundResource(R.drawable.btn_shape);
                        myViewHolder.rejectBTN.setTextColor(Color.parseColor("#48d29f"));

                    } else if (myViewHolder.adv_status.getText().toString().equals("1")) {
                        myViewHolder.approveBTN.setBackgroundResource(R.drawable.btn_shape);
                        myViewHolder.approveBTN.setTextColor(Color.parseColor("#48d29f"));

                        myViewHolder.rejectBTN.setBackgroundColor(Color.parseColor("#48d29f"));
                        myViewHolder.rejectBTN.setTextColor(Color.parseColor("#ffffff"));


                    }
                    notifyDataSetChanged();
                    break;

                case 201:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                case 500:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                default:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
            }

        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * Codes other than 200 show the server message and leave both lists unchanged; a reply that
     * cannot be parsed shows the generic text.
     */
    private void deleteAdvertiseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int code = jsonObject.optJSONObject("data").optInt("code");
            String message = jsonObject.optJSONObject("data").optString("msg");

            switch (code) {
                case 200:
                    // Removes by the stored index only after the server confirms, from the
                    // snapshot too, so clearing a search does not bring it back. checkedHolder
                    // keeps its old length.
                    arraylist.remove(adv_list.remove(advIdPosition));
                    notifyDataSetChanged();
                    break;

                case 201:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                case 500:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;

                default:
                    displayAlertDialog(context,
                            "Error",
                            message,
                            context.getString(R.string.ok),
                            false, "", null);
                    break;
            }

        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    context.getString(R.string.unable_to_process_request),
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    private void requestForApproveRejectAdv(String avd_id, String status) {
        try {
            ACTION = ADV_APPROVE_REJECT_REQUEST;
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("advId", avd_id);
            jsonObject.put("advStatus", status);
            Log.e("1559 ", jsonObject.toString());
            new BaseAPIService(context, "", "advapprovedreject.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    "" + e,
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * The row index is stored before sending, since the reply handler has no other way to know
     * which row to remove.
     */
    private void requestForAdvertiseDelete(int getpos, String avd_id) {
        try {
            advIdPosition = getpos;
            ACTION = ADV_DELETE_REQUEST;
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("advId", avd_id);
            new BaseAPIService(context, "", "deleteadvertise.php", jsonObject.toString(), responseListener, true);
        } catch (Exception e) {
            displayAlertDialog(context,
                    context.getString(R.string.app_name),
                    "" + e,
                    context.getString(R.string.ok),
                    false, "", null);
        }
    }

    /**
     * Nothing is sent unless YES is pressed; NO only closes the dialog.
     */
    public void saveDialogDelete(final int pos, final String adv_id) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setTitle("Confirmation Message");

        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to Delete?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        requestForAdvertiseDelete(pos, adv_id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    /**
     * One listener serves all four request kinds. onSuccess picks the parser from ACTION, and a
     * value outside the four does nothing; onFailure shows the error the same way for every kind.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onSuccess(String output) {
            switch (ACTION) {
                case ADV_APPROVE_REJECT_REQUEST:
                    approveRejectAdvResponse(output);
                    break;

                case ADV_DELETE_REQUEST:
                    deleteAdvertiseResponse(output);
                    break;

                case SEND_CUSTOM_NOTIFICATION_ADV_DESC:
                    notifiMessageRespoParsing(output);
                    break;

                case SEND_CUSTOM_NOTIFICATION_MICRO_KEY:
                    Log.e("cnr: ", output);
                    getMicroKeyResponse(output);
                    break;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            displayAlertDialog(context,
                    "Error",
                    "" + error,
                    "OK",
                    false, "", null);
        }
    };


    // Filter Class
    public void filter(String charText, TextView advEmpty) {
        // The query and the fields are lowercased with the default locale and matched as
        // substrings. Query "50" keeps items whose title, final price, dealer from or to price, or
        // product id contains "50", such as final price "1500". An empty query restores the whole
        // snapshot.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clears the caller's list as well, since adv_list is that list.
        adv_list.clear();
        if (charText.length() == 0) {
            adv_list.addAll(arraylist);
        } else {
            for (Advertise wp : arraylist) {
                if (wp.getAdvTitle().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getAdvFinalPrice().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getAdvDealerPriceFrom().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getAdvDealerPriceTo().toLowerCase(Locale.getDefault()).contains(charText)
                        || wp.getProduct_id().toLowerCase(Locale.getDefault()).contains(charText)) {
                    adv_list.add(wp);
                }

            }
        }
        // Shown only when nothing matches.
        advEmpty.setVisibility(adv_list.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }



    /**
     * Sets the visible flag on every item currently listed, not on the whole snapshot, then
     * rebinds.
     */
    public void visibleCheckbox() {
        for (int i = 0; i < adv_list.size(); i++) {
            adv_list.get(i).setVisible(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebinds only the row at position; other rows keep their views.
     */
    public void onActivityResult(int position) {
        notifyItemChanged(position);
    }



}
