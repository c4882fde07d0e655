/*
 * Wires four rows of the message layout to screens. The system row goes through
 * SystemDetailsActivity.start with TYPE_SYSTEM. The other three go through open, which starts the
 * given activity class with a plain intent that carries no extras.
 */
package com.almefen.view.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.almefen.view.R;
import com.almefen.view.base.NightModeActivity;

/**
 * The message centre of the old user centre (also opened from a notice notification): one row
 * per kind of notice, each opening its list.
 */
public class MessageActivity extends NightModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter_message_activity);
        findViewById(R.id.message_row_system).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemDetailsActivity.start(MessageActivity.this, SystemDetailsActivity.TYPE_SYSTEM);
            }
        });
        open(R.id.message_row_attention, AttentionDetailsActivity.class);
        open(R.id.message_row_comment, CommentDetailsActivity.class);
        open(R.id.message_row_praise, ZanDetailsActivity.class);
    }

    /**
     * The class parameter is final so the anonymous listener can capture it; each call gives its
     * row a separate listener bound to its own screen.
     */
    private void open(int rowId, final Class<?> screen) {
        findViewById(rowId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageActivity.this, screen));
            }
        });
    }
}
