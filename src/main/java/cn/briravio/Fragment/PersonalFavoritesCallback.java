/*
 * Reply handler for the likes request of PersonalFragment. On success it fills likesAdapter from
 * the "msg" array and shows it in the list, and in every outcome it closes the loading dialog and
 * ends a running pull-to-refresh.
 */
package cn.briravio.Fragment;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalFavoritesCallback extends JsonHttpResponseHandler {
    final PersonalFragment fragment;

    PersonalFavoritesCallback(PersonalFragment fragmentPersonal) {
        fragment = fragmentPersonal;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.dismissProgressDialog();

        // Only a refresh marked as running is ended, so a plain load leaves the refresh indicator
        // alone.
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(fragment.refreshing);
        }
    }

    // The library reports a failure with no body, or with a JSON body, here: it ends the same way.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        fragment.dismissProgressDialog();

        try {
            // {"msg":[...]} fills the list, a missing or null "msg" shows the empty view, and a
            // "msg" that is not an array throws JSONException, which shows it too.
            if (!response.isNull("msg")) {
                fragment.emptyView.setVisibility(View.GONE);
                JSONArray items = response.getJSONArray("msg");
                fragment.likesAdapter.setItems(items);
                // Setting the adapter switches the list to the likes rows, replacing whichever
                // tab's adapter it showed before.
                fragment.listView.setAdapter(fragment.likesAdapter);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(fragment.refreshing);
        }
    }
}
