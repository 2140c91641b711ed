/*
 * Handles the three buttons of the avatar popup: take a photo, pick from the gallery, or cancel.
 * Both picking buttons hide the keyboard, start an activity for a result and then close the popup,
 * using request code 101 for the camera and 100 for the gallery.
 */
package cn.briravio.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cn.briravio.MainApplication;
import cn.briravio.R;

import java.io.File;

class AvatarPickListener implements View.OnClickListener {
    final HomeFragment fragment;

    AvatarPickListener(HomeFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.BU_CAP:
                fragment.hideKeyboard();
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes to face.jpg in the app directory, and the same File is kept in
                // fragment.photoFile so the capture can be found once the camera returns; each
                // capture overwrites the previous one.
                fragment.photoFile = new File(MainApplication.getInstance().getAppDir() + "/face.jpg");
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.photoFile));
                fragment.startActivityForResult(takePhotoIntent, 101);
                fragment.dismissPopupMenu();
                break;
            case R.id.BU_PO:
                fragment.hideKeyboard();
                Intent pickFromAlbum = new Intent();
                pickFromAlbum.setAction(Intent.ACTION_GET_CONTENT);
                pickFromAlbum.setType("image/*");
                fragment.startActivityForResult(pickFromAlbum, 100);
                fragment.dismissPopupMenu();
                break;
            case R.id.BU_CANCEL:
                fragment.dismissPopupMenu();
                break;
        }
    }
}
