// Stand-in for uCrop (com.yalantis.ucrop), which no registry serves. No cropping screen: start()
// opens UCropActivity, which at once hands the source image's Uri back as the result of
// REQUEST_CROP; getOutput reads it from that result. Like the original, UCropActivity has to be
// declared in the manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class UCrop {

    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;

    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri mSource;

    private UCrop(Uri source) {
        mSource = source;
    }

    /**
     * @param destination where the original writes the cropped image; the stand-in writes none
     */
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source);
    }

    public UCrop withAspectRatio(float x, float y) {
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        return this;
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, UCropActivity.class);
        intent.putExtra(EXTRA_INPUT_URI, mSource);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** the Uri of the result image, from the Intent given to onActivityResult */
    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** settings of the cropping screen, which the stand-in does not have */
    public static class Options {

        public void setHideBottomControls(boolean hide) {
        }

        public void setCompressionQuality(int compressQuality) {
        }
    }
}
