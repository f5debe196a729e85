/*
 * Stand-in for the image cropper library, which no registry here serves: only the members the
 * app calls, written from its callers.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public final class CropImage {

    private CropImage() {
    }

    /**
     * A chooser over the apps that pick an image, with the camera's capture and the document
     * picker offered beside them when asked for.
     */
    public static Intent getPickImageChooserIntent(Context context, CharSequence title,
                                                   boolean includeDocuments, boolean includeCamera) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        List<Parcelable> extra = new ArrayList<>();
        if (includeCamera) {
            extra.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
        if (includeDocuments) {
            extra.add(new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*"));
        }
        Intent chooser = Intent.createChooser(pick, title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extra.toArray(new Parcelable[0]));
        return chooser;
    }
}
