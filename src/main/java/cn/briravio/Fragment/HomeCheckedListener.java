/*
 * Reacts to a switch being toggled. Checked shows the shared MainActivity.searchFab and hides the
 * fragment's searchText; unchecked does the reverse. Either way the new state is recorded on the
 * MainApplication singleton through setFabShown.
 */
package cn.briravio.Fragment;

import android.view.View;
import android.widget.CompoundButton;

import cn.briravio.MainActivity;
import cn.briravio.MainApplication;

//开关状态切换监听
class HomeCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final HomeFragment fragment;

    HomeCheckedListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked)
    {
        if (isChecked)
        {
            // The visibility checks below change searchText only when it is in the opposite state,
            // so the fab and the text are never both visible.
            MainActivity.searchFab.show();
            //当前可见则隐藏
            if (fragment.searchText.getVisibility() == View.VISIBLE)
                fragment.searchText.setVisibility(View.GONE);

            // The flag is stored on the application object, so it outlives this fragment and
            // listener.
            MainApplication.getInstance().setFabShown(true);
        }
        else
        {
            MainActivity.searchFab.hide();
            //当前隐藏则显示
            if (fragment.searchText.getVisibility() == View.GONE)
                fragment.searchText.setVisibility(View.VISIBLE);

            MainApplication.getInstance().setFabShown(false);
        }
    }
}
