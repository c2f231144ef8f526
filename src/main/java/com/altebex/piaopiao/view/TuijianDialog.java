/*
 * Builds and shows a dialog that lists recommended apps from a JSON array text. showSaved reads
 * that text from the package-named preferences and builds a dialog only when the text is neither
 * empty nor "[]". Builder.create parses the text into parallel name and url lists and fills a
 * plain list view with the names. A tap opens the matching url, and the close button is handed to
 * the negative listener. create uses the content and listener that were set on the builder before
 * it is called.
 */
package com.altebex.piaopiao.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.altebex.piaopiao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists recommended apps ({"name","url"} each); a tap opens the app's url, the close button calls
 * the negative listener.
 */
public class TuijianDialog extends Dialog {

    public TuijianDialog(Context context) {
        super(context);
    }

    /**
     * Shows the apps saved under "moreapps" by the repayment and renewal screens, if there are any.
     */
    public static void showSaved(Activity activity) {
        // A missing key reads as "[]", the same as an empty list, so the check below skips the
        // dialog.
        String moreapps = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString("moreapps", "[]");
        if (!moreapps.isEmpty() && !moreapps.equals("[]")) {
            // The activity serves both as the dialog's context and as the starter of the url
            // intents.
            Builder builder = new Builder(activity, activity);
            // Here, closing just dismisses the dialog.
            builder.setNegativeListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setContent(moreapps);
            builder.create().show();
        }
    }

    public static class Builder {
        private Context context;
        private Activity activity;
        private String content;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context, Activity activity) {
            this.context = context;
            this.activity = activity;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public TuijianDialog create() {
            final TuijianDialog dialog = new TuijianDialog(context);
            // The layout is inflated with no parent because the dialog takes it as its content
            // through setContentView.
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_tuijian, null);
            // names and urls are filled at the same index for each app, so a row's position picks
            // its url.
            List<String> names = new ArrayList<>();
            final List<String> urls = new ArrayList<>();
            // On malformed JSON, the apps read before the error are kept and the list shows only
            // those; a top-level text that is not an array leaves the list empty.
            try {
                JSONArray apps = new JSONArray(content);
                for (int i = 0; i < apps.length(); i++) {
                    JSONObject app = apps.getJSONObject(i);
                    // optString gives an empty string for a missing name or url, so an incomplete
                    // entry still gets a row.
                    names.add(app.optString("name"));
                    urls.add(app.optString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ListView listView = layout.findViewById(R.id.tuijian_list);
            listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same names list the adapter shows, which matches urls
                    // entry for entry.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urls.get(position))));
                }
            });
            layout.findViewById(R.id.tuijian_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The close button does not dismiss the dialog itself; the listener decides,
                    // and it receives the dialog and BUTTON_NEGATIVE.
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
