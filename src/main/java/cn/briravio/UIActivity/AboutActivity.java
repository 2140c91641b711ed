/*
 * Shows the about screen: the title bar, the installed version name formatted into the
 * about_version string, and an examine-update view wired to AboutClickListener. checkVersion
 * requests version info with a GET and passes the reply to VersionCheckHandler.
 */
package cn.briravio.UIActivity;

import android.os.Bundle;
import android.widget.TextView;

import cn.briravio.Function.BaseActivity;
import cn.briravio.R;
import cn.briravio.Util.AppUtils;
import cn.briravio.Util.NetworkUtil;

public class AboutActivity extends BaseActivity {
    private TextView examineUpdateView;
    TextView versionView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setCurrentActivity(this);
        setupTitleBar(this, "关于清泉", true, false);
        versionView = (TextView) findViewById(R.id.about_version);
        examineUpdateView = (TextView) findViewById(R.id.examine_update);
        versionView.setText(String.format(
                getResources().getString(R.string.about_version), AppUtils.getVersionName(this)));
        examineUpdateView.setOnClickListener(new AboutClickListener(this));
    }

    /**
     * Package-private so helper classes in this package can start the check.
     */
    final void checkVersion() {
        NetworkUtil.newHttpClient().get("http://app.mediasite.example/common/android.php?action=imus_version_info",
                new VersionCheckHandler(this));
    }
}
