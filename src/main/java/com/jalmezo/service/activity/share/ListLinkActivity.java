/*
 * Shows the titles from a serialized FeeGuideBean list and opens the tapped link: in PdfActivity
 * when the URL ends with .pdf in any letter case, otherwise in WebViewActivity, passing the url
 * and title extras. A missing LIST extra gives an empty list.
 */
package com.jalmezo.service.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalmezo.service.R;
import com.jalmezo.service.model.FeeGuideBean;
import com.jalmezo.service.notice.PdfActivity;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 链接列表（如收费指引），传入TITLE和LIST，点击后打开网页或PDF
 */
public class ListLinkActivity extends MyTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarTitleText(getIntent().getStringExtra("TITLE"));

        @SuppressWarnings("unchecked")
        List<FeeGuideBean> list = (List<FeeGuideBean>) getIntent().getSerializableExtra("LIST");
        // Final so the click handler can read it; titles is built in the same order, so list
        // positions line up.
        final List<FeeGuideBean> links = list == null ? new ArrayList<FeeGuideBean>() : list;
        List<String> titles = new ArrayList<>();
        for (FeeGuideBean link : links) {
            titles.add(link.getTitle());
        }

        setContentView(R.layout.activity_list_link);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeeGuideBean link = links.get(position);
                // A null URL becomes an empty string and goes to WebViewActivity; for example
                // Guide.PDF opens PdfActivity.
                String url = link.getUrl() == null ? "" : link.getUrl();
                Intent intent = new Intent(ListLinkActivity.this,
                        url.toLowerCase().endsWith(".pdf") ? PdfActivity.class : WebViewActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", link.getTitle());
                startActivityAnimate(intent);
            }
        });
    }
}
