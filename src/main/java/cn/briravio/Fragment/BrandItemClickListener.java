/*
 * Opens BrandActivity for a tapped brand, passing the brand's name as the title and its id, both
 * taken from BrandCatalog.
 */
package cn.briravio.Fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.briravio.UIActivity.BrandActivity;
import cn.briravio.Util.BrandCatalog;

class BrandItemClickListener implements AdapterView.OnItemClickListener {
    final BrandFragment fragment;

    BrandItemClickListener(BrandFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), BrandActivity.class);
        // The list position indexes the catalog's name and id arrays directly, with no offset, so
        // the two arrays must be parallel and at least as long as the list.
        intent.putExtra("title", BrandCatalog.getInstance().getBrandNames()[position]);
        intent.putExtra("id", BrandCatalog.getInstance().getBrandIds()[position]);
        fragment.startActivity(intent);
    }
}
