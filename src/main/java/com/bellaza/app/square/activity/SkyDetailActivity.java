/*
 * Hosts a SkyDetailPage that draws into the layout's comment_page RecyclerView, built with 0 as
 * its second argument and handed the saved state through its own onCreate.
 */
package com.bellaza.app.square.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.detail.items.SkyDetailPage;

public class SkyDetailActivity extends AppCompatActivity{

    SkyDetailPage detailPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sky_detail);
        detailPage = new SkyDetailPage((RecyclerView) findViewById(R.id.comment_page), 0);
        detailPage.onCreate(savedInstanceState);
    }

}
