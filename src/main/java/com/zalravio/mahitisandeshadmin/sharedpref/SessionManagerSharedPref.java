/*
 * Keeps small pieces of app state in one private SharedPreferences file so they survive across
 * screens and restarts: a login id and name, ids and list positions, draft text, image paths, and
 * pricing fields. Callers get the single instance from getInstance and pass a Context to every
 * accessor. Each accessor reopens the file named by PREF_NAME, then reads one key or writes one
 * key through a fresh editor. A setter and a getter are linked only by the string key they both
 * name, so any two methods that use the same key share that value. Most setters persist with
 * commit, but the pricing setters near the end use apply.
 */
package com.zalravio.mahitisandeshadmin.sharedpref;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Holds no values of its own, because every read and write goes straight to the preferences file.
 * The getters use different defaults for an unset key: the empty string, null, zero, or the key's
 * own text. A caller must know which one its getter uses before it tests for a missing value.
 */
public class SessionManagerSharedPref {

    /**
     * Every accessor overwrites this with the file looked up from that call's Context, and no
     * method relies on what an earlier call left here.
     */
    SharedPreferences sharedPreferences;

    /**
     * Created lazily by getInstance, and the private constructor leaves no other way to make one.
     */
    private static SessionManagerSharedPref instance = null;

    //Shared preferences file name
    private static final String PREF_NAME = "Mahiti Sandesh Admin";

    /**
     * MODE_PRIVATE makes the file readable only by this app's own user id, and every lookup in
     * this class passes it.
     */
    private int PRIVATE_MODE = Context.MODE_PRIVATE;

    /**
     * Each setter and remover replaces this with a new editor before any put or remove, so pending
     * edits from one call never carry into the next.
     */
    SharedPreferences.Editor editor;


    /**
     * Takes no arguments and sets nothing, because each accessor receives the Context it needs as
     * a parameter.
     */
    private SessionManagerSharedPref() {

    }

    /**
     * Double-checked creation. The outer null test skips the lock once the instance exists. The
     * inner test, run while holding the class lock, stops two threads that both saw null from each
     * building an instance.
     */
    public static SessionManagerSharedPref getInstance() {
        if (instance == null) {
            synchronized (SessionManagerSharedPref.class) {
                if (instance == null) {
                    instance = new SessionManagerSharedPref();
                }
            }
        }
        return instance;
    }


    public void setUpdateSliderId(Context context, String id) {
        // The file is looked up again from the Context on every call, so any Context of the same
        // app reaches the same stored data.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        // Has its own key, apart from setPdfText's "pdftext".
        editor.putString("updatesliderid", id);
        // commit writes to disk before returning and reports success as a boolean, which this
        // method does not return to its caller.
        editor.commit();
    }

    /**
     * Returns the empty string when nothing was stored, so an id that was never set looks the same
     * as one stored as empty.
     */
    public String getUpdateSliderId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("updatesliderid", "");
    }


    /**
     * Replaces any earlier value under "pdftext" rather than appending to it.
     */
    public void setPdfText(Context context, String pdftext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("pdftext", pdftext);
        editor.commit();
    }

    public String getPdfText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("pdftext", "");
    }

    /**
     * "regidfornotimicrokey" is a separate key from "regIdformicrokey" (setRegIdForMicroKey) and
     * from the int "regId" (login), so the three values are stored independently.
     */
    public void setRegiIdForNotificationMicrokey(Context context, String regidfornotimicrokey) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regidfornotimicrokey", regidfornotimicrokey);
        editor.commit();
    }

    public String getRegiIdForNotificationMicrokey(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regidfornotimicrokey", "");
    }


    /**
     * Uses "imageurlforedittextadvdet", which differs from the "imageurlforedittext" key used by
     * setImageForUrlEditText, so the two image values never overwrite each other.
     */
    public void setAdvSingleImageForAdvDet(Context context, String imageurlforeditext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittextadvdet", imageurlforeditext);
        editor.commit();
    }

    public String getAdvSingleImageForAdvDet(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittextadvdet", "");
    }

    public void setImageForUrlEditText(Context context, String imageurlforeditext) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("imageurlforedittext", imageurlforeditext);
        editor.commit();
    }

    /**
     * Gives the empty string if setImageForUrlEditText was never called.
     */
    public String getImageForUrlEditText(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("imageurlforedittext", "");
    }


    /**
     * The approve-button status and id live under two keys, "approvbtnadvstatus" and
     * "approvbtnadvid", and each setter commits on its own. A read made between the two setter
     * calls can therefore see the new status together with the old id.
     */
    public void setAdvStatusForApproveButton(Context context, String advstatusapprovebtn) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("approvbtnadvstatus", advstatusapprovebtn);
        editor.commit();
    }

    /**
     * Defaults to the empty string, so an unset status cannot be told apart from an empty one.
     */
    public String getAdvStatusForApproveButton(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("approvbtnadvstatus", "");
    }

    public void setAdvIdForApproveButton(Context context, String advidfromapprovbtn) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("approvbtnadvid", advidfromapprovbtn);
        editor.commit();
    }

    public String getAdvIdForApproveButton(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("approvbtnadvid", "");
    }

    /**
     * Reads and writes "saveadvsingle1435", a different key from the "saveadvsingle" used by
     * setSaveAdvSingleImage.
     */
    public void setSingleImageForUserProfile(Context context, String imageurl) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle1435", imageurl);
        editor.commit();
    }

    public String getSingleImageForUserProfile(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle1435", "");
    }

    public void setSaveAdvSingleImage(Context context, String imageurl) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("saveadvsingle", imageurl);
        editor.commit();
    }

    /**
     * Empty string until setSaveAdvSingleImage has stored a value.
     */
    public String getSaveAdvSingleImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("saveadvsingle", "");
    }

    /**
     * SharedPreferences stores string sets, not lists, so the paths are copied into a HashSet.
     * Duplicates collapse and order is lost: ["b.jpg", "a.jpg", "b.jpg"] is saved as two entries,
     * and getImagePaths may return them in either order. A null list throws NullPointerException
     * at addAll, before anything is written.
     */
    public void setImagePaths(Context context, ArrayList<String> imagePaths) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        Set<String> set = new HashSet<>();
        set.addAll(imagePaths);
        editor.putStringSet("image_paths", set);
        editor.commit();
    }

    /**
     * Copies the stored set into a new ArrayList, so the caller can change the list without
     * touching the set held by SharedPreferences. When the key is absent, the empty default set
     * gives an empty list rather than null.
     */
    public ArrayList<String> getImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        Set<String> set = sharedPreferences.getStringSet("image_paths", new HashSet<String>());
        return new ArrayList<>(set);
    }

    /**
     * "mkdatadisMultiimage" is separate from "mkdatadis", so setMicrokeyDataForDiscription and
     * this method keep independent text.
     */
    public void setMicrokeyDataForDiscriptionForMultiImage(Context context, String mkdatadischripMultiimage) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadisMultiimage", mkdatadischripMultiimage);
        editor.commit();
    }

    public String getMicroKeyDataForDiscriptionForMultiImage(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatadisMultiimage", "");
    }

    /**
     * Removes the key instead of storing an empty set, so getImagePaths falls back to its empty
     * default.
     */
    public void removeImagePaths(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("image_paths");
        editor.commit();
    }


    /**
     * Replaces any earlier type; only the last value written is kept.
     */
    public void setFileType(Context context, String filetype) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("filetypeadvertise", filetype);
        editor.commit();
    }

    /**
     * Defaults to null, unlike the empty-string getters above, so a caller must null-check before
     * comparing the returned type.
     */
    public String getFileType(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("filetypeadvertise", null);
    }

    /**
     * Positions are stored as strings, not ints, so any numeric use needs parsing, and the getter
     * returns null when nothing was saved.
     */
    public void setImagePrevIndex(Context context, String advimageprevindex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimagepreviousindex", advimageprevindex);
        editor.commit();
    }

    public String getImagePrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // null until setImagePrevIndex has run.
        return sharedPreferences.getString("advimagepreviousindex", null);
    }

    public void setImageOwnIndex(Context context, String advimageownindex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advimageownindex", advimageownindex);
        editor.commit();
    }

    public String getImageOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // null until setImageOwnIndex has run.
        return sharedPreferences.getString("advimageownindex", null);
    }

    /**
     * Only this pair of methods uses the plain key "id" in this class.
     */
    public void setImageDetailsForId(Context context, String id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("id", id);
        editor.commit();
    }

    public String getImageDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("id", null);
    }

    /**
     * "adv_id" is distinct from the "advId" used by setAdvEditDetailsForId, so the two values do
     * not replace each other.
     */
    public void setImageDetailsForadv_id(Context context, String adv_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_id", adv_id);
        editor.commit();
    }

    public String getImageDetailsForadv_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_id", null);
    }

    /**
     * "reg_id" is a string key separate from the int "regId" written by login.
     */
    public void setImageDetailsForreg_id(Context context, String reg_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("reg_id", reg_id);
        editor.commit();
    }

    public String getImageDetailsForreg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("reg_id", null);
    }

    /**
     * Shares the "category_id" key with setCategoryId, so whichever setter ran last wins. The
     * getters differ only in their default: this pair returns null when the key is unset, and
     * getCategoryId returns the literal text "category_id".
     */
    public void setImageDetailsForcategory_id(Context context, String category_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id", category_id);
        editor.commit();
    }

    public String getImageDetailsForcategory_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_id", null);
    }

    /**
     * Own-index and previous-index values use different keys, "advcatnewindex" here and
     * "advlistprevindex" in setCategoryPrevIndex.
     */
    public void setCategoryOwnIndex(Context context, String advcatnewIndex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advcatnewindex", advcatnewIndex);
        editor.commit();
    }

    public String getCategoryOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advcatnewindex", null);
    }


    /**
     * The key "advlistprevindex" differs from the "advlistoldindex" used by setAdvListPrevIndex,
     * so the category position and the list position are stored separately even though both hold a
     * previous index.
     */
    public void setCategoryPrevIndex(Context context, String advlistprevindex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistprevindex", advlistprevindex);
        editor.commit();
    }

    public String getCategoryPrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistprevindex", null);
    }

    /**
     * Pairs with setAdvListPrevIndex. Each keeps its own key and commits on its own, so updating
     * both takes two calls.
     */
    public void setAdvListOwnIndex(Context context, String advlistnewIndex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistnewindex", advlistnewIndex);
        editor.commit();
    }

    /**
     * null when no own index was saved.
     */
    public String getAdvListOwnIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistnewindex", null);
    }

    public void setAdvListPrevIndex(Context context, String advlistoldindex) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advlistoldindex", advlistoldindex);
        editor.commit();
    }

    public String getAdvListPrevIndex(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advlistoldindex", null);
    }

    /**
     * "advId", "advCatId" and "advRegiId" are case-sensitive keys that differ from "adv_id",
     * "category_id" and "reg_id", so the edit-details values and the image-details values are
     * stored independently.
     */
    public void setAdvEditDetailsForId(Context context, String advId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advId", advId);
        editor.commit();
    }

    public String getAdvEditDetailsForId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advId", null);
    }

    public void setAdvEditDetailsForadvCatId(Context context, String advCatId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advCatId", advCatId);
        editor.commit();
    }

    public String getAdvEditDetailsForadvCatId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advCatId", null);
    }

    /**
     * Committed on its own, apart from the id and category setters above, so a caller saving all
     * three makes three separate writes.
     */
    public void setAdvEditDetailsForadvRegiId(Context context, String advRegiId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advRegiId", advRegiId);
        editor.commit();
    }

    public String getAdvEditDetailsForadvRegiId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advRegiId", null);
    }

    /**
     * The key has the same text as the method name and defaults to null when read back.
     */
    public void setInqPositionOnInquButtonClick(Context context, String setInquPosition) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("setInqPositionOnInquButtonClick", setInquPosition);
        editor.commit();
    }

    public String getInqPositionOnInquButtonClick(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("setInqPositionOnInquButtonClick", null);
    }

    /**
     * Next-record ids use "advIdNext123" and "regIdNext123". Their getters default to null, while
     * getAdvCategoryIdSpecificNext defaults to the empty string, so a caller checking all three
     * for a missing value needs both tests.
     */
    public void setAdvEditDetailsNextRecordAdvertise_id(Context context, String advId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdNext123", advId);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdNext123", null);
    }

    /**
     * Kept apart from the "regIdPrev123" key used for the previous record, so next and previous
     * ids can be held at the same time.
     */
    public void setAdvEditDetailsNextRecordReg_id(Context context, String regId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdNext123", regId);
        editor.commit();
    }

    public String getAdvEditDetailsNextRecordReg_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdNext123", null);
    }

    public void setAdvCategoryIdSpecificNext(Context context, String advCatId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForNext", advCatId);
        editor.commit();
    }

    /**
     * Empty string when unset, unlike the null default of the next-record id getters.
     */
    public String getAdvCategoryIdSpecificNext(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForNext", "");
    }

    /**
     * The previous-record ids mirror the next-record ones with keys "advIdPrevious123" and
     * "regIdPrev123", and both default to null.
     */
    public void setAdvEditDetailsPreviousRecordAdvertise_id(Context context, String advIdPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advIdPrevious123", advIdPrev);
        editor.commit();
    }

    public String getAdvEditDetailsPreviousRecordAdvertise_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("advIdPrevious123", null);
    }

    /**
     * Writes "regIdPrev123", which is read back by getAdvEditDetailsPreviousRecordRegi_id despite
     * the different spelling of the method names.
     */
    public void setAdvEditDetailsPreviousRecordReg_Id(Context context, String regIdPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdPrev123", regIdPrev);
        editor.commit();
    }

    public String getAdvEditDetailsPreviousRecordRegi_id(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdPrev123", null);
    }

    public void setAdvCategoryIdSpecificPrev(Context context, String advCatIdPrev) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("categoryIdForPrev", advCatIdPrev);
        editor.commit();
    }

    /**
     * Empty-string default, matching getAdvCategoryIdSpecificNext.
     */
    public String getAdvCategoryIdSpecificPrev(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("categoryIdForPrev", "");
    }


    /**
     * The three "first time" keys default to the empty string, unlike the null defaults of the
     * next and previous id getters.
     */
    public void setAdvIdSpecific(Context context, String advIdFirst) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("idforfirsttime", advIdFirst);
        editor.commit();
    }

    public String getAdvIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("idforfirsttime", "");
    }

    public void setAdvRegistrationIdSpecific(Context context, String advRegiIdFirst) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regiidforfirsttime", advRegiIdFirst);
        editor.commit();
    }

    /**
     * Empty string until setAdvRegistrationIdSpecific has run.
     */
    public String getAdvRegistrationIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regiidforfirsttime", "");
    }

    public void setAdvCateIdSpecific(Context context, String advCatIdFirst) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("catidforfirsttime", advCatIdFirst);
        editor.commit();
    }

    public String getAdvCateIdSpecific(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("catidforfirsttime", "");
    }


    /**
     * Both values go into one editor and one commit, so they are saved together. Android treats
     * putString with a null firmName as removing "userName", after which getUsername returns the
     * empty string.
     */
    public void login(Context context, int regId, String firmName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putInt("regId", regId);
        editor.putString("userName", firmName);
        editor.commit();
    }

    /**
     * Removes only "regId". "userName" and "regIdformicrokey" stay, so getUsername still returns
     * the last name stored by login, while getRegId falls back to 0.
     */
    public void logout(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("regId");
        editor.commit();
    }

    /**
     * Reads the string key "regIdformicrokey", which is separate from the int "regId" that login
     * writes and logout removes.
     */
    public String getRegIdForMicroKey(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("regIdformicrokey", null);
    }

    public void setRegIdForMicroKey(Context context, String regIdformicrokey) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("regIdformicrokey", regIdformicrokey);
        editor.commit();
    }

    /**
     * Returns 0 both before any login and after logout, so 0 marks that no id is stored.
     */
    public int getRegId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getInt("regId", 0);
    }

    /**
     * Still returns the last name stored by login after logout, because logout does not remove
     * "userName".
     */
    public String getUsername(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("userName", "");
    }


    public void setCategoryId(Context context, String catId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_id", catId);
        editor.commit();
    }

    /**
     * Falls back to the literal text "category_id" rather than empty or null, so a check for an
     * unset value must compare against that text. Because setImageDetailsForcategory_id writes the
     * same key, this returns whatever either setter stored last.
     */
    public String getCategoryId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_id", "category_id");
    }

    public void setCategoryName(Context context, String catName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("category_name", catName);
        editor.commit();
    }

    /**
     * An unset name comes back as the text "category_name".
     */
    public String getCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("category_name", "category_name");
    }

    public void setSubCategoryName(Context context, String catName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("sub_category_name", catName);
        editor.commit();
    }

    /**
     * An unset name comes back as "sub_category_name", not as the empty string.
     */
    public String getSubCategoryName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("sub_category_name", "sub_category_name");
    }

    public void setAdvName(Context context, String advName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("adv_name", advName);
        editor.commit();
    }

    /**
     * Unlike the category-name getters, this one defaults to the empty string.
     */
    public String getAdvName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("adv_name", "");
    }

    public void setEditCatName(Context context, String catName) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_cat_name", catName);
        editor.commit();
    }

    /**
     * An unset name comes back as the text "edit_cat_name".
     */
    public String getEditCatName(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("edit_cat_name", "edit_cat_name");
    }


    public void setEditAdvImageId(Context context, String edit_adv_img_id) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("edit_adv_img_id", edit_adv_img_id);
        editor.commit();
    }

    public String getEditAdvImageId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // Empty string when no image id was stored.
        return sharedPreferences.getString("edit_adv_img_id", "");
    }

    public void setAdvUserId(Context context, String advUserId) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("advUserId", advUserId);
        editor.commit();
    }

    public String getAdvUserId(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // "advUserId" is a string key unrelated to the int "regId" from login.
        return sharedPreferences.getString("advUserId", "");
    }

    public void setMicrokeyDataForTitle(Context context, String title) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatatitle", title);
        editor.commit();
    }

    public String getMicroKeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatatitle", "");
    }

    /**
     * Removing the key makes getMicroKeyDataForTitle return its empty default, just as if the
     * title had never been set.
     */
    public void removeMicrokeyDataForTitle(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatatitle");
        editor.commit();
    }

    public void setMicrokeyDataForDiscription(Context context, String discription) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("mkdatadis", discription);
        editor.commit();
    }

    /**
     * Empty string when the key is unset or after removeMicrokeyDataForDiscription.
     */
    public String getMicroKeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("mkdatadis", "");
    }

    /**
     * Clears only "mkdatadis". The "mkdatadisMultiimage" value from
     * setMicrokeyDataForDiscriptionForMultiImage is left in place.
     */
    public void removeMicrokeyDataForDiscription(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.remove("mkdatadis");
        editor.commit();
    }

    /**
     * Uses apply instead of commit. The in-memory value changes at once, so getPrice sees it
     * immediately, but the disk write happens later and gives no success result. Every setter from
     * here to the end of the class does the same.
     */
    public void setPrice(Context context, String price) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("Keyprice", price);
        editor.apply();
    }

    public String getPrice(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("Keyprice", "");
    }

    /**
     * Stored separately from the price, so changing the unit leaves "Keyprice" untouched.
     */
    public void setPriceUnit(Context context, String priceUnit) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyPriceUnit", priceUnit);
        editor.apply();
    }

    public String getPriceUnit(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyPriceUnit", "");
    }

    /**
     * Kept as a string exactly as given. Nothing here checks that it is numeric or applies it to
     * the price.
     */
    public void setDiscount(Context context, String discount) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDiscount", discount);
        editor.apply();
    }

    public String getDiscount(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDiscount", "");
    }


    /**
     * Stored exactly as passed. This class does not compute it from the price and discount.
     */
    public void setFinalPrice(Context context, String finalPrice) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyFinalPrice", finalPrice);
        editor.apply();
    }

    public String getFinalPrice(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyFinalPrice", "");
    }

    /**
     * setDisplayTo writes "KeyDiscountTo" and getDispalyTo reads it back. The shared key, not the
     * method names, is what links the two.
     */
    public void setDisplayTo(Context context, String displayTo) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDiscountTo", displayTo);
        editor.apply();
    }

    public String getDispalyTo(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDiscountTo", "");
    }

    /**
     * Each dealer field has its own key and its own apply call, so saving a full dealer price
     * takes several calls, and any field never set reads back as the empty string.
     */
    public void setDealerPriceFrom(Context context, String dpfrom) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceFrom", dpfrom);
        editor.apply();
    }

    public String getDealerPriceFrom(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceFrom", "");
    }

    public void setDealerPriceTo(Context context, String dpTo) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceTo", dpTo);
        editor.apply();
    }

    public String getDealerPriceTo(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceTo", "");
    }

    public void setDealerPriceUnit(Context context, String dpUnit) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceUnit", dpUnit);
        editor.apply();
    }

    public String getDealerPriceUnit(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceUnit", "");
    }

    public void setDealerPriceValue(Context context, String dpvalue) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerPriceValue", dpvalue);
        editor.apply();
    }

    public String getDealerPriceValue(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerPriceValue", "");
    }

    /**
     * Writes "KeyDealerDiscountTo", which is separate from the "KeyDiscountTo" used by
     * setDisplayTo, so the dealer value and the general value do not overwrite each other.
     */
    public void setDealerDisplayTo(Context context, String displayDPTo) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = sharedPreferences.edit();
        editor.putString("KeyDealerDiscountTo", displayDPTo);
        editor.apply();
    }

    /**
     * Empty string until setDealerDisplayTo has stored a value.
     */
    public String getDealerDisplayTo(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        return sharedPreferences.getString("KeyDealerDiscountTo", "");
    }

}
