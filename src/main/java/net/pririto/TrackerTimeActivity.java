/*
 * Shows one tracked day, chosen by the TrackerId and TrackerTimeId extras, as a general section
 * plus two editable lists: absences and tracked-time items. fillSections rebuilds all of them on
 * each resume and after each change. Each row carries a TrackerTimeListItemTag whose type picks
 * absence or item handling and whose value is the row's id; either one opens an edit-or-delete
 * dialog. The menu adds an item or an absence starting at the current time. Going back reads a
 * shared-preferences flag to choose the daily details screen or this tracker's screen.
 */
package net.pririto;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;

import net.pririto.adapters.TrackerTimeAbsenceListAdapter;
import net.pririto.adapters.TrackerTimeItemListAdapter;
import net.pririto.adapters.TrackerTimeListAdapter;
import net.pririto.entities.ListItem;
import net.pririto.entities.Time;
import net.pririto.entities.TrackerTime;
import net.pririto.entities.TrackerTimeAbsence;
import net.pririto.entities.TrackerTimeItem;
import net.pririto.entities.TrackerTimeListItemTag;
import net.pririto.enums.ListItemType;
import net.pririto.enums.TrackerTimeListItemType;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerTimeAbsenceManager;
import net.pririto.managers.TrackerTimeItemManager;
import net.pririto.managers.TrackerTimeManager;
import net.pririto.utilities.SharedPreferencesUtilities;

/**
 * One tracked day: its general fields, its absences and its tracked-time items, which can be
 * added, edited and deleted.
 */
public class TrackerTimeActivity extends PririToActivity
{
	/**
	 * The caller stores this before starting the screen, and back reads it.
	 */
	public static final String SharedPrefsKey_BackType = "TrackerTimeActivity_BackType";
	public static final int BACKTYPE_TRACKERACTIVITY = 0;
	public static final int BACKTYPE_DAILYDETAILSACTIVITY = 1;

	private int trackerId;
	private int trackerTimeId;
	private LinearLayout sections;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - TrackerTimeActivity";

		trackerId = getIntent().getIntExtra("TrackerId", -1);
		// Both ids are -1 when their extra is missing.
		trackerTimeId = getIntent().getIntExtra("TrackerTimeId", -1);

		setContentView(R.layout.activity_sections);
		getSupportActionBar().setTitle(new TrackerManager(this).getTracker(trackerId).getName());
		sections = (LinearLayout)findViewById(R.id.sections);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		fillSections();
	}

	private void fillSections()
	{
		sections.removeAllViews();

		TrackerTime trackerTime = new TrackerTimeManager(this).getTrackerTime(trackerTimeId, true);
		ArrayList<ListItem> general = new ArrayList<ListItem>();
		general.add(new ListItem(ListItemType.Text, getString(R.string.day), trackerTime.getFormattedDay(this), null));
		general.add(new ListItem(ListItemType.Text, getString(R.string.first_last), trackerTime.getFormattedFirstLast(this, false), null));
		general.add(new ListItem(ListItemType.Text, getString(R.string.tracked_time), trackerTime.getFormattedTrackedTime(this, false), null));
		// No listener is given, so the general rows get no tap handling here.
		addSection(sections, getString(R.string.general), new TrackerTimeListAdapter(this, general), null);

		// Read again, as getTrackedTime has trimmed the lists of the day above
		ArrayList<TrackerTimeAbsence> absences = new TrackerTimeAbsenceManager(this).getTrackerTimeAbsence(trackerTimeId);
		addSection(sections, getString(R.string.absences), new TrackerTimeAbsenceListAdapter(this, absences), rowClickListener);

		ArrayList<TrackerTimeItem> items = new TrackerTimeItemManager(this).getAllTrackerTimeItems(trackerTimeId);
		addSection(sections, getString(R.string.tracked_time_items), new TrackerTimeItemListAdapter(this, items), rowClickListener);
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TrackerTimeListItemTag tag = (TrackerTimeListItemTag)v.getTag();
			// Both row kinds hold their id as text.
			int id = Integer.parseInt(tag.getTagValue());

			if (tag.getTrackerTimeListItemType() == TrackerTimeListItemType.Absence)
			{
				absenceClick(id);
			}
			else if (tag.getTrackerTimeListItemType() == TrackerTimeListItemType.TrackedTime)
			{
				itemClick(id);
			}
		}
	};

	private void itemClick(int trackerTimeItemId)
	{
		final TrackerTimeItemManager itemMgr = new TrackerTimeItemManager(this);
		final TrackerTimeItem item = itemMgr.getTrackerTimeItem(trackerTimeItemId);

		// Items have no name, so the title is the formatted from-to range and the starting name is
		// null.
		askEditOrDelete(item.getFormattedFromTo(this), null, item.getFrom(), item.getTo(), new OnTimeRangeEnteredListener()
		{
			@Override
			public void onTimeRangeEntered(String name, Time from, Time to)
			{
				// The name from the dialog is ignored; only the range is kept.
				item.setFrom(from);
				item.setTo(to);
				itemMgr.updateTrackerTimeItem(item, true);
				fillSections();
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				itemMgr.deleteTrackerTimeItem(item, true);
				fillSections();
			}
		});
	}

	private void absenceClick(int trackerTimeAbsenceId)
	{
		final TrackerTimeAbsenceManager absenceMgr = new TrackerTimeAbsenceManager(this);
		final TrackerTimeAbsence absence = absenceMgr.getTrackerTimeAbsenceById(trackerTimeAbsenceId);

		// Follows the same flow as for items, but the name is edited too.
		askEditOrDelete(absence.getName(), absence.getName(), absence.getFrom(), absence.getTo(), new OnTimeRangeEnteredListener()
		{
			@Override
			public void onTimeRangeEntered(String name, Time from, Time to)
			{
				absence.setName(name);
				absence.setFrom(from);
				absence.setTo(to);
				absenceMgr.updateTrackerTimeAbsence(absence);
				fillSections();
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				absenceMgr.deleteTrackerTimeAbsence(absence);
				fillSections();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.trackertimemenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Both new ranges start and end at the current time.
		Time now = new Time(new Date());

		switch (item.getItemId())
		{
			case R.id.trackertimemenuadditem:
				askTimeRange(getString(R.string.add_item), null, now, now, new OnTimeRangeEnteredListener()
				{
					@Override
					public void onTimeRangeEntered(String name, Time from, Time to)
					{
						// The item is created straight from the day's id and the chosen range.
						new TrackerTimeItemManager(context).addTrackerTimeItem(new TrackerTimeItem(trackerTimeId, from, to), true);
						fillSections();
					}
				});
				return true;

			case R.id.trackertimemenuaddabsence:
				askTimeRange(getString(R.string.add_absence), "", now, now, new OnTimeRangeEnteredListener()
				{
					@Override
					public void onTimeRangeEntered(String name, Time from, Time to)
					{
						// The absence needs the day's id set before it is stored.
						TrackerTimeAbsence absence = new TrackerTimeAbsence(name, from, to);
						absence.setTrackerTimeId(trackerTimeId);
						new TrackerTimeAbsenceManager(context).addTrackerTimeAbsence(absence);
						fillSections();
					}
				});
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void back()
	{
		// Any value other than BACKTYPE_DAILYDETAILSACTIVITY, or no value at all, returns to the
		// tracker's screen.
		if (SharedPreferencesUtilities.getInt(this, SharedPrefsKey_BackType, BACKTYPE_TRACKERACTIVITY) == BACKTYPE_DAILYDETAILSACTIVITY)
		{
			backTo(new Intent(getApplicationContext(), DailyDetailsActivity.class));
		}
		else
		{
			Intent i = new Intent(getApplicationContext(), TrackerActivity.class);
			// TrackerActivity reads TrackerId from its intent, so the id must be passed again.
			i.putExtra("TrackerId", trackerId);
			backTo(i);
		}
	}
}
