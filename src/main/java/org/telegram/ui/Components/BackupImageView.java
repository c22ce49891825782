package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.File;

import org.telegram.tgnet.TLRPC;

/**
 * Shows a photo that is already on the device, else the placeholder. Photos are not fetched: a
 * photo is on the device when localFile(location) exists.
 */
public class BackupImageView extends ImageView {

    private int roundRadius;

    public BackupImageView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), roundRadius);
            }
        });
        setClipToOutline(true);
    }

    /** The file that holds the photo at location: "<volume_id>_<local_id>.jpg" in the cache dir. */
    public static File localFile(Context context, TLRPC.FileLocation location) {
        return new File(context.getCacheDir(), location.volume_id + "_" + location.local_id + ".jpg");
    }

    public void setRoundRadius(int value) {
        roundRadius = value;
        invalidateOutline();
    }

    /** filter names the wanted size; the photo is shown as stored. */
    public void setImage(TLRPC.FileLocation location, String filter, Drawable placeholder) {
        File file = location != null ? localFile(getContext(), location) : null;
        Bitmap bitmap = file != null && file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        if (bitmap != null) {
            setImageBitmap(bitmap);
        } else {
            setImageDrawable(placeholder);
        }
    }
}
