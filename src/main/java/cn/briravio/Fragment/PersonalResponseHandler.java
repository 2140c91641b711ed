/*
 * Handles the JSON reply to PersonalFragment's favorites request. On success it dismisses the
 * progress dialog and loads the "msg" array into favoritesAdapter and the list. It shows emptyView
 * when that key is missing, null or not an array. Every outcome, including both failure callbacks,
 * ends a pull-to-refresh in progress by clearing fragment.refreshing and the layout's spinner, so
 * another refresh can start.
 */
package cn.briravio.Fragment;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//个人收藏接口回调函数
class PersonalResponseHandler extends JsonHttpResponseHandler
{
    final PersonalFragment fragment;

    PersonalResponseHandler(PersonalFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json)
    {
        super.onSuccess(statusCode, headers, json);
        //隐藏加载提示框
        fragment.dismissProgressDialog();

        try
        {
            //收藏不为空的时候
            if (!json.isNull("msg"))
            {
                fragment.emptyView.setVisibility(View.GONE);
                //初始化收藏数组
                JSONArray msgArray = json.getJSONArray("msg");
                fragment.favoritesAdapter.setItems(msgArray);
                // The adapter is set again after its items change, so the list rebinds on every
                // successful load.
                fragment.listView.setAdapter(fragment.favoritesAdapter);
            }
            //收藏为空
            else
            {
                fragment.emptyView.setVisibility(View.VISIBLE);
            }
        }
        catch (JSONException e)
        {
            //数据解析错误，显示空白提示
            fragment.emptyView.setVisibility(View.VISIBLE);
            e.printStackTrace();
        }

        //结束下拉刷新状态
        if (fragment.refreshing)
        {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        //隐藏对话框
        fragment.dismissProgressDialog();

        //结束下拉刷新状态
        if (fragment.refreshing)
        {
            fragment.refreshing = false;
            fragment.refreshLayout.setRefreshing(false);
        }
    }

    // The library reports a failure with no body, or with a JSON body, here: it ends the same way.
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        onFailure(statusCode, headers, (String) null, throwable);
    }
}
