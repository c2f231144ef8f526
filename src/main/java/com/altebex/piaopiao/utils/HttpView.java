/*
 * Runs one form-encoded POST on a new thread for each getHttp call and reports back through the
 * caller's handler. The constructor only stores the context, handler, path, parameters and success
 * code. getHttp builds the address from the server_url string plus the path, writes the body,
 * reads the whole reply and turns it into exactly one message. LocalStorage must be initialised
 * before getHttp runs, since the token is read from it.
 */
package com.altebex.piaopiao.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.altebex.piaopiao.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Posts the parameters and the user's token, form-encoded, to the loan server on a background
 * thread. The reply {"code":0,"msg":"","data":{...}} is sent to the handler as message "what" with
 * the data's JSON text; another code as 888 with msg; no answer or an unreadable one as 404.
 */
public class HttpView {

    private Context context;
    private Handler handler;
    private String path;
    private List<NameValuePair> params;
    private int what;

    public HttpView(Context context, Handler handler, String path, List<NameValuePair> params, int what) {
        this.context = context;
        this.handler = handler;
        this.path = path;
        this.params = params;
        this.what = what;
    }

    public void getHttp() {
        final String address = context.getString(R.string.server_url) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Every outcome (success, error code or exception) fills in this same message, and
                // it is sent once at the end.
                Message message = handler.obtainMessage();
                try {
                    StringBuilder body = new StringBuilder("token=");
                    // The stored token always comes first. For example, token "a b" with one pair
                    // named x whose value is "1&2" gives token=a+b&x=1%262.
                    body.append(URLEncoder.encode((String) LocalStorage.get("phone_token"), "UTF-8"));
                    for (NameValuePair pair : params) {
                        // A null value is sent as an empty field rather than being passed to
                        // encode as null.
                        String value = pair.getValue() == null ? "" : pair.getValue();
                        body.append('&').append(URLEncoder.encode(pair.getName(), "UTF-8"))
                                .append('=').append(URLEncoder.encode(value, "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                    // Both timeouts are 10 seconds; running past either throws and ends in the 404
                    // message.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream reply = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads in 4096-byte chunks until end of stream, so a reply of any length is
                    // kept whole before it is decoded as UTF-8.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        reply.write(buffer, 0, n);
                    }
                    in.close();
                    JSONObject json = new JSONObject(reply.toString("UTF-8"));
                    // A reply that is not JSON, or that lacks an integer code, throws here and
                    // lands in the catch.
                    if (json.getInt("code") == 0) {
                        message.what = what;
                        // String.valueOf turns the data object into its JSON text; a missing data
                        // field becomes the text "null".
                        message.obj = String.valueOf(json.opt("data"));
                    } else {
                        message.what = 888;
                        message.obj = json.optString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // obj is left null here, so handlers of 404 must not read it.
                    message.what = 404;
                }
                // The message is queued to the handler's own thread, so callers handle the result
                // there rather than on this worker thread.
                handler.sendMessage(message);
            }
        }).start();
    }
}
