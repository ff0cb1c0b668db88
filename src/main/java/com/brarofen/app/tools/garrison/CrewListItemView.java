/*
 * A list row that inflates crew_item_layout into itself and exposes its player name, server text
 * and state toggle as public fields for the adapter to fill.
 */
package com.brarofen.app.tools.garrison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.brarofen.android.R;

public class CrewListItemView extends RelativeLayout {
    public TextView mPlayer;
    public TextView mServer;
    public ToggleButton mState;

    public CrewListItemView(Context pContext) {
        super(pContext);
        LayoutInflater.from(pContext).inflate(
                R.layout.crew_item_layout, this);

        mPlayer = findViewById(R.id.player);
        mServer = findViewById(R.id.server);
        mState = findViewById(R.id.state);
    }

    /**
     * Used when the row is built from XML; it repeats the same inflation and view lookups as the
     * plain constructor.
     */
    public CrewListItemView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater.from(pContext).inflate(R.layout.crew_item_layout,
                this);

        mPlayer = findViewById(R.id.player);
        mServer = findViewById(R.id.server);
        mState = findViewById(R.id.state);
    }
}
