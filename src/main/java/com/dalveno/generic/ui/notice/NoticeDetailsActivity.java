/*
 * Shows one notice's title and text, with NoticeDetailViewModel linking the intent, the loader and
 * the views. Setting the notice id fires the id observer, which starts NoticeDetailsLoader for
 * that id. A MyNoticeDTO reply is stored in the view model, and the notice observer fills the two
 * TextViews.
 */
package com.dalveno.generic.ui.notice;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.dalveno.bizFmcg.R;
import com.dalveno.generic.dto.MyNoticeDTO;
import com.dalveno.generic.ui.DalveNoBaseActivity;

import app.notice.NoticeDetailViewModel;
import notice.NoticeDetailsLoader;

/**
 * One notice: the NOTICE_ID extra sets NoticeDetailViewModel's id, the notice is loaded by it
 * (NoticeDetailsLoader) and its title and text are shown.
 */
public class NoticeDetailsActivity extends DalveNoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice_details_title);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(R.id.title_text);
        TextView text = new TextView(this);
        text.setId(R.id.announcement_text);
        column.addView(title);
        column.addView(text);
        setContentView(column);
        NoticeDetailViewModel viewModel = new ViewModelProvider(this).get(NoticeDetailViewModel.class);
        viewModel.getNotice().observe(this, notice -> {
            title.setText(notice.getTitle());
            text.setText(notice.getAnnouncement());
        });
        viewModel.getNoticeId().observe(this, id -> new NoticeDetailsLoader(this, response -> {
            // Replies with any other payload are ignored, leaving the title and text empty.
            if (response.getData() instanceof MyNoticeDTO) viewModel.setNotice((MyNoticeDTO) response.getData());
        }).loadNotice(id));
        // The cast lets a missing NOTICE_ID extra through as null.
        viewModel.setNoticeId((Long) getIntent().getSerializableExtra("NOTICE_ID"));
    }
}
