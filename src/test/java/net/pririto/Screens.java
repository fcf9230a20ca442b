/*
 * Test helpers that drive Robolectric screens the way a user does and store data directly through
 * the managers. Each action that can post work (start, tap, long press, a dialog choice, OK) ends
 * by idling the main looper, so callers can assert right after it. Views are found by their exact
 * shown text in a depth-first walk, and dialog helpers act on the latest AlertDialog, that is
 * whatever the previous step opened.
 */
package net.pririto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.TrackerTimeItem;
import net.pririto.enums.TrackerType;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeItemManager;
import net.pririto.managers.TrackerTimeManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the screens in Robolectric as a user does, and stores test data through the managers.
 */
final class Screens
{
    static void idle()
    {
        // Runs the tasks queued on the main looper that are due now, so state settles before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> activityClass, Intent intent)
    {
        // setup moves the activity through create, start, post-create, resume and visible, so its
        // views are attached and laid out.
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the screen that the activity opened last, as Android would.
     */
    static Activity next(Activity from) throws ClassNotFoundException
    {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // is followed once; when nothing was started the null intent fails at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    static Tracker addTracker(Context context, String name)
    {
        return new TrackerManager(context).addTracker(name);
    }

    /**
     * Stores a tracked day with one item from the given hour to the other.
     */
    static TrackerTime addDay(Context context, int trackerId, Date day, int fromHour, int toHour)
    {
        TrackerTime trackerTime = new TrackerTime(trackerId, day, null, null);
        trackerTime.setTrackerType(TrackerType.Simple);
        trackerTime.setOffset(new Time());
        // The day is stored before its item, so the id read afterwards links the item to the
        // stored day.
        new TrackerTimeManager(context).addTrackerTime(trackerTime);
        // The item runs from fromHour:00 to toHour:00, e.g. 8 and 12 give four hours.
        new TrackerTimeItemManager(context).addTrackerTimeItem(new TrackerTimeItem(trackerTime.getTrackerTimeId(), new Time(fromHour, 0), new Time(toHour, 0)), true);
        return trackerTime;
    }

    static Date daysAgo(int days)
    {
        // Subtracts whole 24-hour spans from now; 24L makes the product a long, since in int it
        // would overflow from 25 days on (2160000000 ms is above 2147483647).
        return new Date(System.currentTimeMillis() - days * 24L * 60 * 60 * 1000);
    }

    /**
     * The shown texts under the view, in order.
     */
    static List<String> texts(View view)
    {
        List<String> texts = new ArrayList<String>();
        // Hidden views and their subtrees add nothing and empty texts are dropped; a parent's text
        // comes before its children's.
        if (view.getVisibility() == View.VISIBLE)
        {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /**
     * The row under the view that shows the text: a list's row, or a view that takes taps.
     */
    static View row(View view, String text)
    {
        // find matches the whole text exactly and, unlike texts, also searches hidden views.
        View found = find(view, text);
        if (found == null)
        {
            throw new AssertionError("No row shows " + text + " in " + texts(view));
        }
        // Climbs from the matched text to the nearest clickable ancestor, stopping at a direct
        // child of a list, because tap hands list rows to the list.
        while (!found.isClickable() && !(found.getParent() instanceof AbsListView))
        {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String text)
    {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text))
        {
            return view;
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the row that shows the text.
     */
    static void tap(View view, String text)
    {
        View row = row(view, text);
        // List rows go through performItemClick with their position so the list's item click
        // listener fires; 0 is passed as the id whatever the adapter's ids are.
        if (row.getParent() instanceof AbsListView)
        {
            AbsListView list = (AbsListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
        }
        else
        {
            row.performClick();
        }
        idle();
    }

    /**
     * Long-presses the row that shows the text and picks the context menu's item.
     */
    static void longPress(View view, String text, String menuItem)
    {
        // choose reads the latest alert dialog, so the long press must open its menu as one.
        row(view, text).performLongClick();
        idle();
        choose(menuItem);
    }

    static AlertDialog dialog()
    {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Picks the item of the latest dialog's list.
     */
    static void choose(String item)
    {
        Adapter items = shadowOf(dialog()).getAdapter();
        for (int i = 0; i < items.getCount(); i++)
        {
            // Items match on their toString value exactly.
            if (items.getItem(i).toString().equals(item))
            {
                // The item is clicked by index in the latest dialog and the loop returns at the
                // first match; a missing item fails with its name.
                shadowOf(dialog()).clickOnItem(i);
                idle();
                return;
            }
        }
        throw new AssertionError("No dialog item " + item);
    }

    /**
     * Types the text into the latest dialog's first text field and presses OK.
     */
    static void enter(String text)
    {
        ((EditText) first(dialog().getWindow().getDecorView(), EditText.class)).setText(text);
        ok();
    }

    static void ok()
    {
        // Presses the latest dialog's positive button, then idles so the work it starts, such as a
        // new screen, settles.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static View first(View view, Class<? extends View> type)
    {
        // Throws IndexOutOfBoundsException when no visible view of the type exists.
        return all(view, type).get(0);
    }

    /**
     * The shown views of the type under the view, in order.
     */
    static <T extends View> List<T> all(View view, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        // The view itself is included when it matches, and hidden subtrees are skipped as in
        // texts.
        if (view.getVisibility() == View.VISIBLE)
        {
            if (type.isInstance(view))
            {
                found.add(type.cast(view));
            }
            if (view instanceof ViewGroup)
            {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                {
                    found.addAll(all(((ViewGroup) view).getChildAt(i), type));
                }
            }
        }
        return found;
    }

    /**
     * Sets the latest dialog's time pickers to from and to, and presses OK.
     */
    static void enterTimes(int fromHour, int fromMinute, int toHour, int toMinute)
    {
        // The first picker in view order is taken as from and the second as to, so the dialog must
        // show at least two visible TimePickers.
        List<TimePicker> pickers = all(dialog().getWindow().getDecorView(), TimePicker.class);
        pickers.get(0).setCurrentHour(fromHour);
        pickers.get(0).setCurrentMinute(fromMinute);
        pickers.get(1).setCurrentHour(toHour);
        pickers.get(1).setCurrentMinute(toMinute);
        ok();
    }
}
