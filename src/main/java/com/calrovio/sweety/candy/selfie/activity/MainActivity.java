/*
 * Start screen: a gallery button opens the system image picker, and when a picture comes back its
 * location goes to CropActivityV2 under the extra "imageuri".
 */
package com.calrovio.sweety.candy.selfie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.calrovio.sweety.candy.selfie.R;

public class MainActivity extends AppCompatActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, does nothing and leaves the user on this
        // screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            Intent crop = new Intent(this, CropActivityV2.class);
            crop.putExtra("imageuri", "content".equals(uri.getScheme()) ? uri.toString() : uri.getPath());
            startActivity(crop);
        }
    }
}
