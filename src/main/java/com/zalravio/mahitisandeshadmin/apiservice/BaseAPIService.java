package com.zalravio.mahitisandeshadmin.apiservice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.zalravio.mahitisandeshadmin.interfaceclass.ResponseListener;

import java.nio.charset.Charset;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

/**
 * Posts a JSON body to one server script and hands the reply to a ResponseListener. Creating the
 * object starts the request; the listener is called on the main thread.
 */
public class BaseAPIService {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    interface Api {
        @POST("/{name}")
        void post(@Path(value = "name", encode = false) String name, @Body TypedInput body, Callback<Response> cb);
    }

    /** The server's base URL; the system property api.base.url overrides it. */
    public static String baseUrl() {
        return System.getProperty("api.base.url", "https://adsportal.example/appfiles/");
    }

    /**
     * @param token        unused, kept for the callers
     * @param name         the script to call, e.g. "getalladvertise.php"
     * @param showProgress shows a "Please Wait..." dialog until the reply arrives
     */
    public BaseAPIService(final Context context, String token, String name, String jsonBody,
                          final ResponseListener listener, boolean showProgress) {
        final ProgressDialog progressDialog = showProgress ? new ProgressDialog(context) : null;
        if (progressDialog != null) {
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        TypedInput body = new TypedByteArray("application/json; charset=UTF-8", jsonBody.getBytes(UTF_8));
        Api api = new RestAdapter.Builder().setEndpoint(baseUrl()).build().create(Api.class);
        api.post(name, body, new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                dismiss(context, progressDialog);
                listener.onSuccess(readBody(result));
            }

            @Override
            public void failure(RetrofitError error) {
                dismiss(context, progressDialog);
                listener.onFailure(error);
            }
        });
    }

    private static void dismiss(Context context, ProgressDialog progressDialog) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            return;
        }
        // dismissing a dialog whose activity is gone throws
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog.dismiss();
    }

    private static String readBody(Response response) {
        // Retrofit has already read a non-streaming reply into a TypedByteArray (null when empty)
        TypedInput body = response.getBody();
        return body instanceof TypedByteArray ? new String(((TypedByteArray) body).getBytes(), UTF_8) : "";
    }
}
