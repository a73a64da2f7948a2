package com.bramerel.sharekit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Share screen: shows the saved image of the intent's data URI, tells the folder it was saved in
 * (extra "foldername"), shares it through the system chooser and shows a native ad for the ad
 * unit in the extra "AdmobAdId".
 */
public class Photoshare extends Activity {
    private Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoshare);
        // The caller supplies the image through the intent's data URI; it is both shown and
        // shared.
        imageUri = getIntent().getData();
        ((ImageView) findViewById(R.id.share_image)).setImageURI(imageUri);

        String folderName = getIntent().getStringExtra("foldername");
        // Without the extra, the saved-path label keeps its layout text.
        if (folderName != null) {
            ((TextView) findViewById(R.id.saved_path)).setText("Saved in Pictures/" + folderName);
        }

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // Apps in the chooser are matched by this type.
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Lets the chosen app read the content URI without holding a permission of its own
                // for it.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share image via"));
            }
        });

        // Loads one native ad; the container becomes visible only once the ad arrives.
        new AdmobAds(this, findViewById(R.id.nativeAdContainer),
                getIntent().getStringExtra("AdmobAdId")).refreshAd();
    }
}
