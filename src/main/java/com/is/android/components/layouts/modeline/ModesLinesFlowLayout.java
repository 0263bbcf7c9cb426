package com.is.android.components.layouts.modeline;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.calberio.core.util.LineIconLoader;
import com.calberio.model.core.data.network.AppNetwork;
import com.calberio.model.core.data.transport.Modes;
import com.is.android.R;
import com.is.android.components.layouts.LineInfoLayout;
import com.is.android.components.view.ModeIconView;
import com.is.android.components.view.OperatorIconView;
import com.is.android.tools.Tools;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Custom modes lines layout view that build modes, lines and text items.
 */
public class ModesLinesFlowLayout extends FlowLayout {

    /**
     * Indicates whether a "more" icon should be displayed when {@code maxItemsToShow} is exceeded
     * <p>Could be used with {@link #shouldShowMore} enabled</p>
     */
    private boolean shouldShowMoreIcon;

    /**
     * Maximum number of items to display before showing a "more" icon (could be modes, lines, texts or any combination).
     */
    private int maxItemsToShow;

    /**
     * Indicates whether max number of items should be limited
     */
    private boolean shouldShowMore;

    /**
     * Dimensions of the displayed icons : modes icons and operator icons
     */
    private int modeIconSize;

    public ModesLinesFlowLayout(Context context) {
        super(context);
        init();
    }

    public ModesLinesFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ModesLinesFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (getResources().getBoolean(R.bool.is_rtl)) {
            ViewCompat.setLayoutDirection(this, ViewCompat.LAYOUT_DIRECTION_RTL);
        }

        modeIconSize = (int) (Tools.convertDpToPixel(32, getContext()));
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        if (isInEditMode()) {
            //set a preview: scroll down in your .xml to see result
            setItems(Arrays.asList(
                    new ModeLineItem(Modes.TRAMWAY),
                    new ModeLineItem(Modes.BIKE),
                    new ModeLineItem(Modes.RIDESHARING, "VELIB")
            ));
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 48));
        }
    }

    /**
     * Set the parameters for the limitation management
     *
     * @param shouldShowMore    Indicates whether items limitation should be active or not
     * @param maxItemsToShow    Maximum number of items to be displayed
     * @param shouldShowMoreIcon Indicates whether the "more" icon should be displayed
     */
    public void setLimitItems(boolean shouldShowMore, int maxItemsToShow, boolean shouldShowMoreIcon) {
        this.shouldShowMoreIcon = shouldShowMoreIcon;
        this.shouldShowMore = shouldShowMore;
        this.maxItemsToShow = maxItemsToShow;
    }

    /**
     * This method iterates through items, and groups them by mode, for UI presentation.
     * When there are multiple consecutive items of a mode, the mode will be not drawn again.
     *
     * @param items         List of ModesLines items to display
     * @param operatorIdMap Map of OperatorDescriptor id to OperatorDescriptor data
     */
    public void setItems(List<ModeLineItem> items, Map<String, AppNetwork.Operator> operatorIdMap) {
        clear();

        Context context = getContext();

        // A null list is treated as empty, so the layout is simply cleared and left blank.
        int itemsCount = (items == null) ? 0 : items.size();
        int printedItems = 0;
        Modes currentMode = null;
        for (int i = 0; i < itemsCount; i++) {
            ModeLineItem item = items.get(i);
            LinearLayout groupedView = createGroupedView(context);
            // group
            if (!TextUtils.isEmpty(item.getText())) {
                //text item: display it as is
                TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.modes_lines_flow_layout_text_view, this, false);
                textView.setText(item.getText());
                addView(textView);
            } else {
                boolean modeChanged = false;
                Modes itemMode = item.getMode();
                // Objects.equals lets a null mode compare equal to a following null mode, so
                // consecutive null-mode items share one icon too.
                if (!Objects.equals(currentMode, itemMode)) {
                    currentMode = itemMode;
                    modeChanged = true;
                }

                String operatorId = item.getOperatorId();
                if (modeChanged) {
                    // display a "more" icon if necessary
                    if (shouldShowMore && printedItems > maxItemsToShow && shouldShowMoreIcon) {
                        addMoreImage();
                    }

                    // Checked before the mode icon is added, so the first group gets no leading
                    // dot; the item counter runs on, so the limit applies to all groups together.
                    if(shouldDisplayDivider()) {
                        addImageDivider();
                    }

                    AppCompatImageView imageView = null;
                    // The else branch below always has a non-empty operatorId, so its inner check
                    // always passes.
                    if (TextUtils.isEmpty(operatorId)) {
                        //no operator specified: display only mode icon
                        imageView = new ModeIconView(context);
                        ((ModeIconView)imageView).build(itemMode);
                    } else {
                        //display operator icon
                        if (!TextUtils.isEmpty(operatorId)) {
                            imageView = new OperatorIconView(context);
                            ((OperatorIconView)imageView).build(operatorId, operatorIdMap);
                        }
                    }

                    if (imageView != null) {

                        Drawable imageViewDrawable = imageView.getDrawable();

                        int width = modeIconSize;
                        // compute adapted icon dimensions, keeping the drawable's aspect ratio
                        if(imageViewDrawable != null) {
                            boolean isSquare = (imageViewDrawable.getIntrinsicWidth() == imageViewDrawable.getIntrinsicHeight());
                            if(!isSquare && imageViewDrawable.getIntrinsicHeight() > 0) {
                                // Keeps the icon height at modeIconSize and scales width by the
                                // drawable's ratio, e.g. a 64x32 drawable with an 84px size gives
                                // width 168. A zero height is skipped to avoid division by zero.
                                width = (imageViewDrawable.getIntrinsicWidth() * modeIconSize / imageViewDrawable.getIntrinsicHeight());
                            }
                        }

                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, modeIconSize);
                        layoutParams.setMargins(0, 0, (int) Tools.convertDpToPixel(4, context), 0);

                        groupedView.addView(imageView, layoutParams);
                    }
                }

                // Runs for every further item of a group with an operator; the first one already
                // got its operator icon from the mode-change branch.
                if (!modeChanged && !TextUtils.isEmpty(operatorId)) {
                    addOperatorIconView(context, groupedView, operatorId, operatorIdMap);
                }

                // Lines beyond the limit are dropped while their (possibly empty) group view is
                // still added; with limitation off every line is shown.
                if (item.getLine() != null && (printedItems < maxItemsToShow || !shouldShowMore)) {
                    LineInfoLayout lineInfoLayout = new LineInfoLayout(context);
                    lineInfoLayout.build(item.getLine(), item.getDisruption());
                    groupedView.addView(lineInfoLayout);
                }

                addView(groupedView);

                //at end of list (last item display)
                if (i == itemsCount - 1) {
                    // display a "more" icon if necessary; printedItems does not count this item yet
                    if (shouldShowMore && printedItems >= maxItemsToShow && shouldShowMoreIcon) {
                        addMoreImage();
                    }
                }

                // Only non-text items are counted; text items never advance or reset the limit.
                printedItems++;
            }
        }
    }

    /**
     * This method iterates through items, and groups them by mode, for UI presentation.
     * When there are multiple consecutive items of a mode, the mode will be not drawn again.
     *
     * @param items         List of ModesLines items to display
     */
    public void setItems(List<ModeLineItem> items) {
        // An empty operator map means operator icons are built without any operator data.
        this.setItems(items, new HashMap<>());
    }

    /**
     * Add an OperatorIconView to the desired container with parameters
     *
     * @param context       Context of app so we can inflate properly
     * @param groupedView   container in which we want to add the OperatorIconView
     * @param operatorId    Id of the operator for which we want to add the icon
     * @param operatorIdMap Map of OperatorDescriptor id to OperatorDescriptor data
     */
    private void addOperatorIconView(Context context, ViewGroup groupedView, String operatorId, Map<String, AppNetwork.Operator> operatorIdMap) {
        OperatorIconView operatorIconView = new OperatorIconView(context);
        operatorIconView.build(operatorId, operatorIdMap);
        Drawable operatorIconDrawable = operatorIconView.getDrawable();

        int width = modeIconSize;
        // compute adapted icon dimensions, keeping the drawable's aspect ratio
        if(operatorIconDrawable != null) {
            boolean isSquare = (operatorIconDrawable.getIntrinsicWidth() == operatorIconDrawable.getIntrinsicHeight());
            if(!isSquare && operatorIconDrawable.getIntrinsicHeight() > 0) {
                // Same aspect-ratio rule as for the mode icon; unlike it, no right margin is
                // applied here.
                width = (operatorIconDrawable.getIntrinsicWidth() * modeIconSize / operatorIconDrawable.getIntrinsicHeight());
            }
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, modeIconSize);
        groupedView.addView(operatorIconView, layoutParams);
    }

    /**
     * Indicates if we should display the divider
     *
     * @return should
     */
    private boolean shouldDisplayDivider() {
        // display divider if there's anything above.
        return getChildCount() > 0;
    }

    /**
     * Add a dot divider to the view
     * It will float in the center of the modes lines
     */
    private void addImageDivider() {
        Context context = getContext();

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_grey_dot);

        // Matching the parent height lets the dot center vertically within the row.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = (int) Tools.convertDpToPixel(4, context);
        layoutParams.setMargins(margin, 0, margin, 0);
        layoutParams.setGravity(Gravity.CENTER);

        addView(imageView, layoutParams);
    }

    /**
     * Add a "more" icon meaning there are additional modes or lines which are hidden
     */
    private void addMoreImage() {
        Context context = getContext();

        ImageView imageView = new ImageView(context);
        // The "..." drawable uses the dark grey background and white text.
        imageView.setImageDrawable(LineIconLoader.getInstance().getLineCustomDrawable(context, ContextCompat.getColor(context, R.color.grey_dark), Color.WHITE, "..."));
        int size = (int) (Tools.convertDpToPixel(30, context));
        LayoutParams layoutParams = new LayoutParams(size, size);

        layoutParams.setMargins(0, 0, 0, (int) Tools.convertDpToPixel(4, context));
        layoutParams.setGravity(Gravity.CENTER);

        addView(imageView, layoutParams);
    }

    /**
     * Remove all views from modes lines view
     */
    public void clear() {
        removeAllViews();
    }

    /**
     * Create an empty container view used for grouping modes and lines
     *
     * @param context context to use to inflate the grouped view properly
     * @return The container view to be added to ModesLinesFlowLayout
     */
    private LinearLayout createGroupedView(Context context) {
        // Built per item even for text items, where it is never added.
        LinearLayout groupedView = new LinearLayout(context);
        groupedView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        groupedView.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, (int) Tools.convertDpToPixel(5, context));

        groupedView.setLayoutParams(layoutParams);
        return groupedView;
    }

}
