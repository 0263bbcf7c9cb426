/*
 * Robolectric tests that bind a LinesDisruption into a new LineDisruptionLayout, then read the
 * title, date, linked message and affected lines back through LinesDisruptionItemBinding; one
 * further test drives ModesLinesFlowLayout directly. bind gives every call a fresh activity, so no
 * two bindings share views. shownItems flattens the flow layout into strings such as "[BUS]" and
 * "L1", so one assertion can compare a whole ordering.
 */
package com.`is`.android.views.disruptions

import android.app.Activity
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.calberio.instantbase.model.disruptions.Disruption.Level
import com.calberio.model.core.data.transport.Modes
import com.`is`.android.components.layouts.LineInfoLayout
import com.`is`.android.components.layouts.modeline.ModeLineItem
import com.`is`.android.components.layouts.modeline.ModesLinesFlowLayout
import com.`is`.android.components.view.ModeIconView
import com.`is`.android.databinding.LinesDisruptionItemBinding
import com.`is`.android.domain.disruptions.LinesDisruption
import com.`is`.android.domain.lines.Line
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class LineDisruptionLayoutTest {

    /**
     * The activity is only constructed, not taken through onCreate. The theme is set before the
     * view is created so that the view's themed attributes resolve. The returned binding wraps
     * that same view, so assertions see what bindView set.
     */
    private fun bind(disruption: LinesDisruption, lightMode: Boolean = false): LinesDisruptionItemBinding {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        activity.setTheme(com.`is`.android.R.style.AppTheme)
        val view = LineDisruptionLayout(activity)
        activity.setContentView(view)
        view.bindView(disruption, lightMode)
        return LinesDisruptionItemBinding.bind(view)
    }

    private fun disruption(date: String?, lines: List<Line>?, message: String = "Works") =
        LinesDisruption(Level.WARNING, "<b>Tram works</b>", message, date, lines)

    /** Mode icons as [MODE] and line names, in the order the flow layout shows them. */
    private fun LinesDisruptionItemBinding.shownItems(): List<String> =
        affectedLinesFlowLayout.children.filterIsInstance<LinearLayout>().flatMap { it.children }.map {
            // A ModeIconView with no content description prints as "[null]" through the string
            // template, as the second test expects. Any other child becomes "?", so an unexpected
            // view fails the comparison.
            when (it) {
                is ModeIconView -> "[${it.contentDescription}]"
                is LineInfoLayout -> (it.getChildAt(0) as TextView).text.toString()
                else -> "?"
            }
        }.toList()

    @Test
    fun showsDisruptionWithLinesGroupedByModeTenAtFirst() {
        // With UTC as the default zone, 14:30 at +01:00 is shown as 13:30, which matches the
        // expected date text.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // Odd numbers get "bus" and even numbers get "TRAMWAY", which gives six lines per mode;
        // the lowercase "bus" still shows as "[BUS]".
        val lines = (1..12).map { Line("L$it", if (it % 2 == 1) "bus" else "TRAMWAY") }
        val message = "See <a href=\"https://example.org/works\">the works</a> or www.example.org/map"
        val binding = bind(disruption("2026-03-05T14:30:00+01:00", lines, message))

        assertEquals("Tram works", binding.disruptionTitle.text.toString())
        assertEquals(View.VISIBLE, binding.disruptionDate.visibility)
        assertEquals("Updated Thursday, March 5, 2026 13:30", binding.disruptionDate.text.toString())
        val text = binding.disruptionText.text as Spanned
        assertEquals("See the works or www.example.org/map", text.toString())
        assertEquals(
            listOf("https://example.org/works", "http://www.example.org/map"),
            text.getSpans(0, text.length, URLSpan::class.java).sortedBy { text.getSpanStart(it) }.map { it.url }
        )
        assertEquals(Integer.MAX_VALUE, binding.disruptionText.maxLines)

        val bus = listOf("[BUS]", "L1", "L3", "L5", "L7", "L9", "L11")
        // Mode icons do not count toward the first ten: six bus lines plus L2 to L8 make ten,
        // which holds back L10 and L12.
        val tenShown = bus + listOf("[TRAMWAY]", "L2", "L4", "L6", "L8")
        assertEquals(tenShown, binding.shownItems())
        val button = binding.showHideLinesButton
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Show all lines", button.text.toString())

        // Each click switches between all twelve lines and the first ten, and flips the label.
        button.performClick()
        assertEquals(bus + listOf("[TRAMWAY]", "L2", "L4", "L6", "L8", "L10", "L12"), binding.shownItems())
        assertEquals("Show fewer lines", button.text.toString())

        button.performClick()
        assertEquals(tenShown, binding.shownItems())
        assertEquals("Show all lines", button.text.toString())
    }

    @Test
    fun hidesDateRowWhenAbsentOrNotIsoAndLinesPartWhenNoLines() {
        for (date in listOf(null, "05/03/2026 14:30")) {
            val binding = bind(disruption(date, emptyList()), lightMode = true)
            assertEquals(View.GONE, binding.disruptionDate.visibility)
            assertEquals(View.GONE, binding.affectedLinesLayout.visibility)
            assertEquals(View.GONE, binding.showHideLinesButton.visibility)
            assertEquals(2, binding.disruptionTitle.maxLines)
        }
        // An ISO date without an offset still shows the date row. Two lines stay under the limit,
        // so no button appears.
        val few = bind(disruption("2026-03-05T14:30:00", listOf(Line("A", "TRAMWAY"), Line("B", null))))
        assertEquals(View.VISIBLE, few.disruptionDate.visibility)
        assertEquals(listOf("[TRAMWAY]", "A", "[null]", "B"), few.shownItems())
        assertEquals(View.GONE, few.showHideLinesButton.visibility)
    }

    @Test
    fun flowLayoutDrawsAnOperatorOnceAndMarksAHiddenLastLine() {
        val layout = ModesLinesFlowLayout(Robolectric.buildActivity(Activity::class.java).get())
        layout.setItems(listOf(ModeLineItem(Modes.RIDESHARING, "VELIB")))
        // The single ridesharing item gives a first row with exactly one child.
        assertEquals(1, (layout.getChildAt(0) as LinearLayout).childCount)

        layout.setLimitItems(true, 2, true)
        layout.setItems((1..3).map { ModeLineItem(Modes.BUS, Line("L$it", "BUS"), null) })
        // javaClass is compared exactly, so an ImageView subclass would not match. The ?. turns a
        // missing fourth child into a failed assertion instead of a crash.
        assertEquals(ImageView::class.java, layout.getChildAt(3)?.javaClass) // the "more" icon
    }
}
