/*
 * A list row that inflates task_item_layout into itself and exposes its task and time text views
 * for an adapter to fill. Both constructors run the same inflation and lookups, the second serving
 * inflation from XML.
 */
package com.brarofen.app.tools.garrison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarofen.android.R;

public class TaskItemView extends RelativeLayout {
    public TextView mTask;
    public TextView mTime;

    public TaskItemView(Context pContext) {
        super(pContext);
        LayoutInflater.from(pContext).inflate(
                R.layout.task_item_layout, this);

        mTask = findViewById(R.id.task);
        mTime = findViewById(R.id.time);
    }

    public TaskItemView(Context pContext, AttributeSet pAttrs) {
        super(pContext, pAttrs);
        LayoutInflater.from(pContext).inflate(R.layout.task_item_layout,
                this);

        mTask = findViewById(R.id.task);
        mTime = findViewById(R.id.time);
    }

}
