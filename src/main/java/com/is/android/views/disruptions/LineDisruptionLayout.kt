/*
 * Shows one line disruption as a card: bindView fills the icon, title, update date and linkified
 * message from a LinesDisruption, then lists the affected lines. Each constructor inflates the
 * item layout through init, so the binding exists before bindView runs. populateLinesView groups
 * the affected lines by mode and hands them to a flow layout with a display limit. With more than
 * MAX_LINES_TO_SHOW lines, a button toggles allItemVisible and repopulates the list expanded or
 * collapsed.
 */
package com.`is`.android.views.disruptions

import android.content.Context
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.calberio.core.util.configuration.LocaleHelper
import com.calberio.instantbase.model.disruptions.getDrawable
import com.calberio.model.core.data.transport.Modes
import com.`is`.android.R
import com.`is`.android.components.layouts.modeline.ModeLineItem
import com.`is`.android.databinding.LinesDisruptionItemBinding
import com.`is`.android.domain.disruptions.LinesDisruption
import com.`is`.android.helper.CoilImageGetterHelper
import com.`is`.android.sharedextensions.displayHtmlText
import com.`is`.android.sharedextensions.linkifyHtml
import com.`is`.android.tools.Tools
import com.`is`.android.tools.date.DateTools
import java.text.SimpleDateFormat

class LineDisruptionLayout : LinearLayout {

    companion object {
        /**
         * Serves both as the collapsed limit for affected lines and as the count above which the
         * show all/less button appears.
         */
        private const val MAX_LINES_TO_SHOW = 10
    }

    /**
     * Set by init during construction; every access goes through a safe call.
     */
    private var binding: LinesDisruptionItemBinding? = null
    /**
     * Whether the affected lines list is expanded; it changes only through the toggle button and
     * is reset to false on each bind that shows the button.
     */
    private var allItemVisible: Boolean = false

    /**
     * The pattern comes from a string resource and uses the current app locale; it formats only
     * the update date label.
     */
    private val dateFormatter: SimpleDateFormat =
        SimpleDateFormat(
            context.getString(R.string.date_format_full_human_readable),
            LocaleHelper.getCurrentLocale(context)
        )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, R.attr.lineDisruptionViewStyle) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, R.attr.lineDisruptionViewStyle) {
        init(context)
    }

    constructor(context: Context) : super(context, null, R.attr.lineDisruptionViewStyle) {
        init(context)
    }

    private fun init(context: Context) {
        // Inflates with this view as parent, so the layout's views are attached here and then
        // bound.
        binding = LinesDisruptionItemBinding.bind(View.inflate(context, R.layout.lines_disruption_item, this))
    }


    fun bindView(disruption: LinesDisruption, lightMode: Boolean) {
        binding?.disruptionOnlyIcon?.visibility = View.VISIBLE
        binding?.disruptionOnlyIcon?.setImageResource(disruption.getDrawable())
        binding?.disruptionTitle?.displayHtmlText(disruption.title)
        // The date row is hidden both when no update date is given and, below, when the date
        // cannot be parsed as ISO 8601.
        if (disruption.updateDate.isNullOrEmpty()) {
            binding?.disruptionDate?.visibility = View.GONE
        } else {
            binding?.disruptionDate?.visibility = View.VISIBLE
            val regularDateFormat = DateTools.parseISO8601Date(disruption.updateDate)
            if (regularDateFormat == null) {
                binding?.disruptionDate?.visibility = View.GONE
            } else {
                val dateIntervalLabel = context.getString(
                    R.string.disruption_item_update_date,
                    dateFormatter.format(regularDateFormat)
                )
                binding?.disruptionDate?.text = dateIntervalLabel
            }
        }

        val imageGetter = CoilImageGetterHelper(context, binding?.disruptionText)
        binding?.disruptionText?.apply {
            setLinkTextColor(Tools.color(com.calberio.design.R.color.networkPrimaryColor))

            // LinkMovementMethod makes links in the text respond to taps; a null message leaves
            // the text null.
            movementMethod = LinkMovementMethod.getInstance()

            text = disruption.message?.linkifyHtml(Linkify.ALL, imageGetter)
        }
        // Light mode trims the title and the message to two lines each; otherwise they are
        // unbounded.
        binding?.disruptionTitle?.maxLines = if (lightMode) 2 else Integer.MAX_VALUE
        binding?.disruptionText?.maxLines = if (lightMode) 2 else Integer.MAX_VALUE

        //setup lines part
        val lines = disruption.lines ?: emptyList()
        // A null lines list counts as empty, which hides both the lines block and the toggle
        // button.
        if (lines.isNotEmpty()) {
            // Map lines to items
            val modeLineItems = lines.map {
                ModeLineItem(
                    Modes.fromEnumNullable(it.mode),
                    it,
                    null
                )
            }

            populateLinesView(modeLineItems, false)
            binding?.affectedLinesLayout?.visibility = View.VISIBLE
            // Example: 8 lines are shown with no button; 12 lines get the button, and taps
            // alternate the limit between unbounded and 10.
            if (modeLineItems.size <= MAX_LINES_TO_SHOW) {
                // hide show all/less button
                binding?.showHideLinesButton?.visibility = View.GONE
            } else {
                binding?.showHideLinesButton?.visibility = View.VISIBLE
                // Each bind starts collapsed, so the state and the button text are reset with it;
                // the listener closes over this call's item list.
                allItemVisible = false
                binding?.showHideLinesButton?.text =
                    resources.getString(com.calberio.core.R.string.disruption_item_show_all_lines)
                binding?.showHideLinesButton?.setOnClickListener {
                    // Flip first, then label the button with the action the next tap will perform.
                    allItemVisible = !allItemVisible
                    if (allItemVisible) {
                        binding?.showHideLinesButton?.text =
                            resources.getString(com.calberio.core.R.string.disruption_item_show_less_lines)
                        populateLinesView(modeLineItems, true)
                    } else {
                        binding?.showHideLinesButton?.text =
                            resources.getString(com.calberio.core.R.string.disruption_item_show_all_lines)
                        populateLinesView(modeLineItems, false)
                    }
                }
            }
        } else {
            binding?.affectedLinesLayout?.visibility = View.GONE
            binding?.showHideLinesButton?.visibility = View.GONE
        }

        if (!lightMode) {
            binding?.disruptionText?.apply {
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun populateLinesView(modeLineItems: List<ModeLineItem>, showAll: Boolean) {
        val limit = if (showAll) Integer.MAX_VALUE else MAX_LINES_TO_SHOW

        // Group items by mode
        binding?.affectedLinesFlowLayout?.setLimitItems(true, limit, false)
        // groupBy keeps modes in order of first appearance and items in their original order
        // within each mode, so [bus A, tram B, bus C] becomes [bus A, bus C, tram B].
        binding?.affectedLinesFlowLayout?.setItems(modeLineItems.groupBy { it.mode }.values.flatten())
        binding?.affectedLinesLayout?.visibility = View.VISIBLE
    }
}
