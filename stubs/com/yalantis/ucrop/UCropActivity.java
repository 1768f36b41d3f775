// Stand-in for uCrop's cropping screen (com.yalantis.ucrop.UCropActivity): shows nothing and finishes
// at once with the source image's Uri as the result (RESULT_OK), or RESULT_ERROR without one.
// Declare it in the manifest with android:theme="@android:style/Theme.NoDisplay".
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        // The result carries the Uri as an extra, not as data: callers start a new crop when the
        // returned Intent has data.
        Intent result = new Intent();
        result.putExtra(UCrop.EXTRA_OUTPUT_URI, source);
        setResult(source != null ? RESULT_OK : UCrop.RESULT_ERROR, result);
        finish();
    }
}
