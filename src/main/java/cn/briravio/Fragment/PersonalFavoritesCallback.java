package cn.briravio.Fragment;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalFavoritesCallback extends com.b.a.a.q {
    final PersonalFragment fragment;

    PersonalFavoritesCallback(PersonalFragment fragmentPersonal) {
        fragment = fragmentPersonal;
    }

    @Override
    public void a(int i, Header aheader[], String s, Throwable throwable) {
        fragment.dismissProgressDialog();

        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(fragment.refreshing);
        }
    }

    @Override
    public void a(int i, Header aheader[], JSONObject jsonobject) {
        super.a(i, aheader, jsonobject);
        fragment.dismissProgressDialog();

        try {
            if (!jsonobject.isNull("msg")) {
                fragment.emptyView.setVisibility(View.GONE);
                JSONArray jsonarray = jsonobject.getJSONArray("msg");
                fragment.likesAdapter.setItems(jsonarray);
                fragment.listView.setAdapter(fragment.likesAdapter);
            } else {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException jsonexception) {
            fragment.emptyView.setVisibility(View.VISIBLE);
            jsonexception.printStackTrace();
        }

        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(fragment.refreshing);
        }
    }
}
