/*
 * Stateless static helpers for dp conversion, reading this app's version from the PackageManager,
 * decoding, circular cropping and scaling bitmaps, resolving a picked image Uri to a file path,
 * and shrinking an image file to a JPEG stream. The image helpers fit together: getPathFromUri
 * yields a path that compressImage can read, and compressImage's stream suits saveToFile.
 * compressImage decodes at a reduced resolution when the file is at least twice the target on both
 * sides, and then scales. No method keeps state between calls.
 */
package cn.briravio.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap, size, version and file helpers shared by the screens.
 */
public class AppUtils {

    /**
     * Decodes a drawable or mipmap resource into a new bitmap on every call.
     */
    public static Bitmap getBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Converts dp to whole pixels, rounded. For example, 60 dp at density 2 is 120 px.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest for positive values instead of truncating:
        // 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px, where a plain cast would give 1.
        return (int) (dp * density + 0.5f);
    }

    /**
     * The installed versionCode of this app, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The installed versionName of this app, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Shared by both version getters; flags 0 asks for no extra sections. The checked exception is
     * printed and turned into null, which the getters map to 0 or an empty name.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Crops the centre square of the bitmap into a circle; the corners become transparent.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {
        // The square takes the shorter side and is centred: a 300x200 bitmap gives size 200, left
        // 50 and top 0, so 50 columns are dropped on each side.
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Order matters: the anti-aliased circle is drawn first as the mask, then SRC_IN keeps the
        // bitmap's pixels only where that circle has alpha; drawing them the other way round would
        // not mask the picture.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The source Rect picks the centred square and the destination is the whole output, so
        // nothing is scaled.
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size),
                new Rect(0, 0, size, size), paint);
        return output;
    }

    /**
     * Scales the bitmap to exactly width x height pixels.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * File path of a picked image: the path itself for a file Uri, else the MediaStore DATA
     * column of a content Uri (null when the provider has none).
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // A file Uri already carries the path, so no provider is asked.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        // Any other scheme is queried for the DATA column only. A null cursor or one with no rows
        // leaves path null; a cursor without the DATA column makes getColumnIndexOrThrow throw.
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            // Closed once read, whether or not a row was found.
            cursor.close();
        }
        return path;
    }

    /**
     * Reads the image file and returns it as a JPEG whose longer side is size pixels (a smaller
     * image keeps its size). For example, 800x600 at size 200 becomes 200x150.
     */
    public static InputStream compressImage(String path, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass: with inJustDecodeBounds set, only outWidth and outHeight are filled and no
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Decodes at the largest power-of-two reduction that still keeps both sides >= size.
        int sample = 1;
        // For 800x600 at size 200: halving to 400x300 keeps both sides at least 200, so sample
        // becomes 2; quartering gives a height of 150, so the loop stops and the file is decoded
        // at 400x300.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        // The same options object is reused, so this flag must be cleared or the second decode
        // would again return no pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > size) {
            // Both sides scale by size/longer with integer division, so the longer one becomes
            // exactly size: 400x300 at 200 gives 200x150. Math.max(1, ...) keeps a very thin image
            // from getting a zero side: 4000x10 at 200 would give height 0 and gets 1.
            bitmap = scaleBitmap(bitmap, Math.max(1, bitmap.getWidth() * size / longer),
                    Math.max(1, bitmap.getHeight() * size / longer));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90; the whole JPEG is held in memory, and the returned stream reads that byte
        // copy, so no file is written.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    /**
     * Writes the whole stream into the file, replacing it, and closes the stream.
     */
    public static void saveToFile(InputStream in, File file) throws IOException {
        // FileOutputStream creates the file or truncates an existing one.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at the end of the stream; each chunk of up to 4096 bytes is written
            // with its actual count.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            // Both streams are closed even when a read or write throws, so the caller cannot reuse
            // in afterwards.
            out.close();
            in.close();
        }
    }
}
