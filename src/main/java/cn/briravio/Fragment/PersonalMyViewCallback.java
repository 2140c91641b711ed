package cn.briravio.Fragment;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PersonalMyViewCallback extends com.b.a.a.q {
    final PersonalFragment fragment;

    PersonalMyViewCallback(PersonalFragment personalFragment) {
        fragment = personalFragment;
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
                fragment.emptyView.setVisibility(android.view.View.GONE);
                JSONArray jsonarray = jsonobject.getJSONArray("msg");
                fragment.myViewAdapter.setItems(jsonarray);
                fragment.listView.setAdapter(fragment.myViewAdapter);
            } else {
                fragment.emptyView.setVisibility(android.view.View.VISIBLE);
            }
        } catch (JSONException jsonexception) {
            fragment.emptyView.setVisibility(android.view.View.VISIBLE);
            jsonexception.printStackTrace();
        }

        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(fragment.refreshing);
        }
    }
}
