/*
 * Fetches a search URL, parses the JSON into jsonElements appended to the caller's list, then
 * binds an adapterCustom to the given ListView. A non-cancelable progress dialog stays up from
 * onPreExecute to onPostExecute. onPostExecute also publishes the list to MainFragment.temp for a
 * later restore.
 */
package com.belrovio.looveo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class asyncUrl extends AsyncTask<String, Void, Void> {
    private Activity activity;
    private Context context;
    /**
     * MainFragment's fresh list, filled in place off the UI thread and bound only after filling
     * ends.
     */
    private ArrayList<jsonElements> jsonArray;
    private ListView listView;
    private ProgressDialog pDialog;

    public asyncUrl(ArrayList<jsonElements> arrayList, ListView listView, Context context, Activity activity) {
        this.jsonArray = arrayList;
        this.listView = listView;
        this.context = context;
        this.activity = activity;
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        super.onPreExecute();
        this.pDialog = new ProgressDialog(this.context);
        this.pDialog.setMessage(this.context.getResources().getString(R.string.loading));
        this.pDialog.setCancelable(false);
        this.pDialog.show();
    }

    @Override // android.os.AsyncTask
    protected Void doInBackground(String... strArr) {
        // A null result counts as a failed fetch and leaves the list empty.
        String json = new HttpHandler().makeServiceCall(strArr[0]);
        if (json != null) {
            try {
                // Every entry needs name, duration, image and audiodownload. The first entry
                // missing one of them, or holding a wrong type, ends parsing and keeps what came
                // before. With three results and the second lacking duration, only the first is
                // shown.
                JSONArray jSONArray = new JSONObject(json).getJSONArray("results");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject = jSONArray.getJSONObject(i);
                    this.jsonArray.add(new jsonElements(jSONObject.getString("name"), jSONObject.getInt("duration"), jSONObject.getString("image"), jSONObject.getString("audiodownload")));
                }
            } catch (JSONException e) {
                Log.e("ContentValues", "Json parsing erge: " + e.getMessage());
            }
        } else {
            Log.e("ContentValues", "Couldn't get json from server.");
        }
        return null;
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Errors while closing are ignored so the list still gets bound.
        if (this.pDialog.isShowing()) {
            try {
                this.pDialog.setCancelable(true);
                this.pDialog.dismiss();
                this.pDialog.cancel();
            } catch (Exception e) {
            }
        }
        // Also runs after a failed fetch or parse, so an empty list replaces the previous results.
        MainFragment.temp = this.jsonArray;
        this.listView.setAdapter(new adapterCustom(this.context, this.activity, this.jsonArray));
    }
}
