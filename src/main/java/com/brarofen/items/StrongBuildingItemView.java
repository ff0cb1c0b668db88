/*
 * Lays out a labelled detail card by hand, with a title column on the left and values to its
 * right. The first three rows hold the alliance name, tribe name and description. A last row holds
 * a level on the left and a consumption value right-aligned, with its own title just before it.
 * initMeasureParameters measures every child once and caches the sizes in fields, and onMeasure
 * forces each child to those sizes. initLayoutRects then chains the rectangles row by row, each
 * row starting where the previous value ends, and onLayout places the children. Both setup methods
 * must run before the measure and layout passes read these fields.
 */
package com.brarofen.items;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.brarofen.android.R;
import com.brarofen.view.ManualViewGroup;

public class StrongBuildingItemView extends ManualViewGroup {

    /**
     * The titles form the left column and the other views are the values. In the last row, title4,
     * level, title5 and consumption all share one line.
     */
    public TextView mTitle1, mTitle2, mTitle3, mTitle4, mTitle5;
    public TextView mAllianceName, mTribeName, mDescription, mLevel, mConsumption;

    private int mPadding;
    private int mTitle1Width, mTitle1Height;
    private int mTitle2Width, mTitle2Height;
    private int mTitle3Width, mTitle3Height;
    private int mTitle4Width, mTitle4Height;
    private int mTitle5Width, mTitle5Height;
    private int mAllianceNameWidth, mAllianceNameHeight;
    private int mTribeNameWidth, mTribeNameHeight;
    private int mDescriptionWidth, mDescriptionHeight;
    private int mLevelWidth, mLevelHeight;
    private int mConsumptionWidth, mConsumptionHeight;

    private int mViewHeight;

    private Rect mTitle1Rect;
    private Rect mTitle2Rect;
    private Rect mTitle3Rect;
    private Rect mTitle4Rect;
    private Rect mTitle5Rect;
    private Rect mAllianceNameRect;
    private Rect mTribeNameRect;
    private Rect mDescriptionRect;
    private Rect mLevelRect;
    private Rect mConsumptionRect;

    public StrongBuildingItemView(Context context) {
        super(context);

        // Inflating into this view attaches the children bound below, so the creation hooks stay
        // empty.
        LayoutInflater.from(context).inflate(R.layout.strong_building_item_view, this);

        mTitle1 = findViewById(R.id.title1);
        mAllianceName = findViewById(R.id.alliance_name);
        mTitle2 = findViewById(R.id.title2);
        mTribeName = findViewById(R.id.tribe_name);
        mTitle3 = findViewById(R.id.title3);
        mDescription = findViewById(R.id.description);
        mTitle4 = findViewById(R.id.title4);
        mLevel = findViewById(R.id.level);
        mTitle5 = findViewById(R.id.title5);
        mConsumption = findViewById(R.id.consumption);
    }

    @Override
    public void createChildViews(Context context) {
    }

    @Override
    public void initChildViews(Context context) {
    }

    @Override
    public void addChildViews() {
    }

    @Override
    public void initMeasureParameters() {
        mPadding = mPaddingLarge;

        // Only title1 is measured at its natural size. Titles 2 to 4 reuse its width and height,
        // so the column has one width, set by title1's text, and onMeasure forces a longer title
        // to that size.
        mTitle1.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitle1Width = mTitle1.getMeasuredWidth();
        mTitle1Height = mTitle1.getMeasuredHeight();
        mTitle2Width = mTitle1Width;
        mTitle2Height = mTitle1Height;
        mTitle3Width = mTitle1Width;
        mTitle3Height = mTitle1Height;
        mTitle4Width = mTitle1Width;
        mTitle4Height = mTitle1Height;

        // The value width is what remains after three paddings (left edge, gap after the column,
        // right edge) and the title column: 1080 - 90 - 200 = 790. The tribe name and description
        // share this width.
        mAllianceNameWidth = mViewWidth - mPadding * 3 - mTitle1Width;
        mTribeNameWidth = mAllianceNameWidth;
        mDescriptionWidth = mAllianceNameWidth;
        // These three values are measured at that exact width with an unspecified height, so long
        // text wraps and their heights grow with the line count.
        mAllianceName.measure(MeasureSpec.makeMeasureSpec(mAllianceNameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mAllianceNameHeight = mAllianceName.getMeasuredHeight();
        mTribeName.measure(MeasureSpec.makeMeasureSpec(mTribeNameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTribeNameHeight = mTribeName.getMeasuredHeight();
        mDescription.measure(MeasureSpec.makeMeasureSpec(mDescriptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mDescriptionHeight = mDescription.getMeasuredHeight();

        // Title5, consumption and level are measured at their natural size, because they share the
        // last row instead of taking the full value width.
        mTitle5.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mTitle5Width = mTitle5.getMeasuredWidth();
        mTitle5Height = mTitle5.getMeasuredHeight();
        mConsumption.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mConsumptionWidth = mConsumption.getMeasuredWidth();
        mConsumptionHeight = mConsumption.getMeasuredHeight();

        mLevel.measure(MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(LayoutParams.MATCH_PARENT, MeasureSpec.UNSPECIFIED));
        mLevelWidth = mLevel.getMeasuredWidth();
        mLevelHeight = mLevel.getMeasuredHeight();

        // The height is the padding above and below plus the value heights of each row. The last
        // row counts the consumption height, and title heights do not count, because each row
        // starts at the bottom of the previous value.
        mViewHeight = mAllianceNameHeight + mTribeNameHeight + mDescriptionHeight + mConsumptionHeight + mPadding * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs only reach super. Every child is forced to its cached size, and the
        // item takes mViewWidth by the cached height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mTitle1.measure(MeasureSpec.makeMeasureSpec(mTitle1Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitle1Height, MeasureSpec.EXACTLY));
        mAllianceName.measure(MeasureSpec.makeMeasureSpec(mAllianceNameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mAllianceNameHeight, MeasureSpec.EXACTLY));
        mTitle2.measure(MeasureSpec.makeMeasureSpec(mTitle2Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitle2Height, MeasureSpec.EXACTLY));
        mTribeName.measure(MeasureSpec.makeMeasureSpec(mTribeNameWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTribeNameHeight, MeasureSpec.EXACTLY));
        mTitle3.measure(MeasureSpec.makeMeasureSpec(mTitle3Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitle3Height, MeasureSpec.EXACTLY));
        mDescription.measure(MeasureSpec.makeMeasureSpec(mDescriptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mDescriptionHeight, MeasureSpec.EXACTLY));
        mTitle4.measure(MeasureSpec.makeMeasureSpec(mTitle4Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitle4Height, MeasureSpec.EXACTLY));
        mLevel.measure(MeasureSpec.makeMeasureSpec(mLevelWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mLevelHeight, MeasureSpec.EXACTLY));
        mTitle5.measure(MeasureSpec.makeMeasureSpec(mTitle5Width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTitle5Height, MeasureSpec.EXACTLY));
        mConsumption.measure(MeasureSpec.makeMeasureSpec(mConsumptionWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mConsumptionHeight, MeasureSpec.EXACTLY));

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void createLayoutRects() {
        // The rectangles are allocated only here and are changed in place by initLayoutRects, so
        // this must run before that method.
        mTitle1Rect = new Rect();
        mAllianceNameRect = new Rect();
        mTitle2Rect = new Rect();
        mTribeNameRect = new Rect();
        mTitle3Rect = new Rect();
        mDescriptionRect = new Rect();
        mTitle4Rect = new Rect();
        mLevelRect = new Rect();
        mTitle5Rect = new Rect();
        mConsumptionRect = new Rect();
    }

    @Override
    public void initLayoutRects(boolean changed, int l, int t, int r, int b) {
        // Coordinates are relative to this view, and the l, t, r, b arguments are not used. In row
        // one the title and alliance name share the top padding; with a padding of 30 and a
        // 200-wide title, the value starts at 30 + 200 + 30 = 260.
        mTitle1Rect.left = mPadding;
        mTitle1Rect.right = mTitle1Rect.left + mTitle1Width;
        mTitle1Rect.top = mPadding;
        mTitle1Rect.bottom = mTitle1Rect.top + mTitle1Height;

        mAllianceNameRect.left = mTitle1Rect.right + mPadding;
        mAllianceNameRect.right = mAllianceNameRect.left + mAllianceNameWidth;
        mAllianceNameRect.top = mPadding;
        mAllianceNameRect.bottom = mAllianceNameRect.top + mAllianceNameHeight;

        mTitle2Rect.left = mPadding;
        mTitle2Rect.right = mTitle2Rect.left + mTitle2Width;
        // Each later row starts at the bottom of the previous row's value, not its title, so a
        // wrapped value pushes every later row down.
        mTitle2Rect.top = mAllianceNameRect.bottom;
        mTitle2Rect.bottom = mTitle2Rect.top + mTitle2Height;

        mTribeNameRect.left = mTitle2Rect.right + mPadding;
        mTribeNameRect.right = mTribeNameRect.left + mTribeNameWidth;
        mTribeNameRect.top = mTitle2Rect.top;
        mTribeNameRect.bottom = mTitle2Rect.top + mTribeNameHeight;

        mTitle3Rect.left = mPadding;
        mTitle3Rect.right = mTitle3Rect.left + mTitle3Width;
        mTitle3Rect.top = mTribeNameRect.bottom;
        mTitle3Rect.bottom = mTitle3Rect.top + mTitle3Height;

        mDescriptionRect.left = mTitle3Rect.right + mPadding;
        mDescriptionRect.right = mDescriptionRect.left + mDescriptionWidth;
        mDescriptionRect.top = mTitle3Rect.top;
        mDescriptionRect.bottom = mDescriptionRect.top + mDescriptionHeight;

        mTitle4Rect.left = mPadding;
        mTitle4Rect.right = mTitle4Rect.left + mTitle4Width;
        mTitle4Rect.top = mDescriptionRect.bottom;
        mTitle4Rect.bottom = mTitle4Rect.top + mTitle4Height;

        // Level sits next to title4 like the other values, but at its natural width instead of the
        // value column width.
        mLevelRect.left = mTitle4Rect.right + mPadding;
        mLevelRect.right = mLevelRect.left + mLevelWidth;
        mLevelRect.top = mTitle4Rect.top;
        mLevelRect.bottom = mLevelRect.top + mLevelHeight;

        // Consumption is right-aligned with the description's right edge, 260 + 790 = 1050, which
        // is one padding inside the 1080 width.
        mConsumptionRect.right = mDescriptionRect.right;
        mConsumptionRect.left = mConsumptionRect.right - mConsumptionWidth;
        mConsumptionRect.top = mLevelRect.top;
        mConsumptionRect.bottom = mConsumptionRect.top + mConsumptionHeight;

        // Title5 is placed right to left, one padding left of consumption, so consumption must be
        // positioned first. With long texts, title5 can reach into the level's space.
        mTitle5Rect.right = mConsumptionRect.left - mPadding;
        mTitle5Rect.left = mTitle5Rect.right - mTitle5Width;
        mTitle5Rect.top = mTitle4Rect.top;
        mTitle5Rect.bottom = mTitle5Rect.top + mTitle5Height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed from the rectangles prepared by initLayoutRects, and the passed
        // bounds are only forwarded to super.
        super.onLayout(changed, l, t, r, b);

        mTitle1.layout(mTitle1Rect.left, mTitle1Rect.top, mTitle1Rect.right, mTitle1Rect.bottom);
        mAllianceName.layout(mAllianceNameRect.left, mAllianceNameRect.top, mAllianceNameRect.right, mAllianceNameRect.bottom);
        mTitle2.layout(mTitle2Rect.left, mTitle2Rect.top, mTitle2Rect.right, mTitle2Rect.bottom);
        mTribeName.layout(mTribeNameRect.left, mTribeNameRect.top, mTribeNameRect.right, mTribeNameRect.bottom);
        mTitle3.layout(mTitle3Rect.left, mTitle3Rect.top, mTitle3Rect.right, mTitle3Rect.bottom);
        mDescription.layout(mDescriptionRect.left, mDescriptionRect.top, mDescriptionRect.right, mDescriptionRect.bottom);
        mTitle4.layout(mTitle4Rect.left, mTitle4Rect.top, mTitle4Rect.right, mTitle4Rect.bottom);
        mLevel.layout(mLevelRect.left, mLevelRect.top, mLevelRect.right, mLevelRect.bottom);
        mTitle5.layout(mTitle5Rect.left, mTitle5Rect.top, mTitle5Rect.right, mTitle5Rect.bottom);
        mConsumption.layout(mConsumptionRect.left, mConsumptionRect.top, mConsumptionRect.right, mConsumptionRect.bottom);
    }

}
