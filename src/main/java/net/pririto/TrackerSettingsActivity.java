/*
 * Shows one tracker as five sections: settings, goals, linked WiFi networks, available WiFi
 * networks and absences. fillSections rebuilds them all from storage on each resume and after
 * every change. Every row shares one click listener that reads a TrackerSettingsListItemTag. WiFi
 * rows move a network between linked and available, absence rows open an edit-or-delete dialog,
 * and all other rows are matched by their header text in settingClick. Setting edits change the
 * loaded tracker and go through saveTracker, which writes it and redraws; the options menu adds an
 * absence or deletes the tracker.
 */
package net.pririto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.pririto.adapters.TrackerAbsenceListAdapter;
import net.pririto.adapters.TrackerSettingsListAdapter;
import net.pririto.adapters.TrackerSettingsWiFiListAdapter;
import net.pririto.entities.ListItem;
import net.pririto.entities.LongTime;
import net.pririto.entities.Time;
import net.pririto.entities.Tracker;
import net.pririto.entities.TrackerAbsence;
import net.pririto.entities.TrackerSettingsListItemTag;
import net.pririto.entities.TrackerWiFi;
import net.pririto.enums.ListItemType;
import net.pririto.enums.TrackerSettingsListItemType;
import net.pririto.managers.TrackerAbsenceManager;
import net.pririto.managers.TrackerManager;
import net.pririto.managers.TrackerWiFiManager;

/**
 * One tracker's settings and goals, its linked and available WiFi networks and its absences.
 */
public class TrackerSettingsActivity extends PririToActivity
{
	/**
	 * These convert between the stored milliseconds and the minutes or hours the number dialogs
	 * show; the L suffix keeps the arithmetic in long.
	 */
	private static final long MILLISECONDS_PER_MINUTE = 60 * 1000L;
	private static final long MILLISECONDS_PER_HOUR = 60 * MILLISECONDS_PER_MINUTE;

	/**
	 * Comes from the TrackerId extra, and is -1 when missing.
	 */
	private int trackerId;
	/**
	 * Reloaded in each fillSections, so every dialog edits the copy that was read last.
	 */
	private Tracker tracker;
	private LinearLayout sections;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "PririTo - TrackerSettingsActivity";

		trackerId = getIntent().getIntExtra("TrackerId", -1);

		setContentView(R.layout.activity_sections);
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
		// Clearing keeps the five sections from being added again on every rebuild.
		sections.removeAllViews();

		// The tracker is read here rather than in onCreate, so changes made after creation show on
		// resume.
		tracker = new TrackerManager(this).getTracker(trackerId);
		getSupportActionBar().setTitle(tracker.getName());

		ArrayList<ListItem> settings = new ArrayList<ListItem>();
		settings.add(new ListItem(ListItemType.Text, getString(R.string.name), tracker.getName(), null));
		settings.add(new ListItem(ListItemType.Text, getString(R.string.tracker_type), tracker.getTrackerTypeDescription(this), null));
		settings.add(new ListItem(ListItemType.Text, getString(R.string.absence_threshold), tracker.getAbsenceThreshold().toLongString(this), null));
		settings.add(new ListItem(ListItemType.Text, getString(R.string.offset), tracker.getOffset().toLongString(this), null));
		settings.add(new ListItem(ListItemType.Text, getString(R.string.minimum_wifi_signal_level), tracker.getMininumWiFiSignalLevelString(this), tracker.getMininumWiFiSignalLevelImageId(), null));
		settings.add(new ListItem(ListItemType.Text, getString(R.string.default_absence_exception), tracker.getDefaultAbsenceExceptionString(this), null));
		// settingClick compares the tag value with these same header strings, so the labels used
		// here and there must stay identical.
		addSection(sections, getString(R.string.settings), new TrackerSettingsListAdapter(this, settings, TrackerSettingsListItemType.Settings), rowClickListener);

		ArrayList<ListItem> goals = new ArrayList<ListItem>();
		goals.add(new ListItem(ListItemType.Text, getString(R.string.daily_goal), tracker.getDailyGoalString(this), null));
		goals.add(new ListItem(ListItemType.Text, getString(R.string.weekly_goal), tracker.getWeeklyGoalString(this), null));
		goals.add(new ListItem(ListItemType.Text, getString(R.string.vibrate_on_goal), tracker.getVibrateOnGoalString(this), null));
		goals.add(new ListItem(ListItemType.Text, getString(R.string.sound_on_goal), tracker.getSoundOnGoalString(this), null));
		addSection(sections, getString(R.string.goals), new TrackerSettingsListAdapter(this, goals, TrackerSettingsListItemType.Goals), rowClickListener);

		TrackerWiFiManager wifiMgr = new TrackerWiFiManager(this);
		// Linked and available lists get different item types, so one listener can tell whether a
		// tap removes or adds the network.
		addSection(sections, getString(R.string.linked_wifi_networks), new TrackerSettingsWiFiListAdapter(this, wifiMgr.getAssociatedWiFis(trackerId), TrackerSettingsListItemType.AssociatedWiFI), rowClickListener);
		addSection(sections, getString(R.string.available_wifi_networks), new TrackerSettingsWiFiListAdapter(this, wifiMgr.getAvailableWiFis(trackerId), TrackerSettingsListItemType.AvailableWiFi), rowClickListener);

		addSection(sections, getString(R.string.absences), new TrackerAbsenceListAdapter(this, new TrackerAbsenceManager(this).getTrackerAbsence(trackerId)), rowClickListener);
	}

	private View.OnClickListener rowClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TrackerSettingsListItemTag tag = (TrackerSettingsListItemTag)v.getTag();
			// Built on every tap, though only the two WiFi cases use it; for those rows the tag
			// value is the SSID.
			TrackerWiFi trackerWiFi = new TrackerWiFi();
			trackerWiFi.setTrackerId(trackerId);
			trackerWiFi.setSSId(tag.getTagValue());

			switch (tag.getTrackerSettingsListItemType())
			{
				case AssociatedWiFI:
					new TrackerWiFiManager(context).removeWiFiFromTracker(trackerWiFi);
					fillSections();
					break;

				case AvailableWiFi:
					new TrackerWiFiManager(context).addWiFiToTracker(trackerWiFi);
					fillSections();
					break;

				case Absence:
					// For absence rows the tag value holds the absence id as text.
					absenceClick(Integer.parseInt(tag.getTagValue()));
					break;

				default:
					// Settings and Goals rows both land here, with the tag value as the header
					// text.
					settingClick(tag.getTagValue());
			}
		}
	};

	// The row's header tells which value it shows; the new value is stored right away
	private void settingClick(final String header)
	{
		if (header.equals(getString(R.string.name)))
		{
			askName(header, tracker.getName(), new OnTextEnteredListener()
			{
				@Override
				public void onTextEntered(String text)
				{
					tracker.setName(text);
					saveTracker();
				}
			});
		}
		else if (header.equals(getString(R.string.tracker_type)))
		{
			askChoice(header, new String[] { getString(R.string.tracker_type_simple), getString(R.string.tracker_type_advanced) }, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Index 0 is simple and any other index is advanced, matching the two-item
					// list.
					tracker.setTrackerType(which == 0 ? TrackerManager.TRACKER_TYPE_SIMPLE_ID : TrackerManager.TRACKER_TYPE_ADVANCED_ID);
					saveTracker();
				}
			});
		}
		else if (header.equals(getString(R.string.minimum_wifi_signal_level)))
		{
			askChoice(header, new String[] { getString(R.string.wifi_strength_poor), getString(R.string.wifi_strength_fair), getString(R.string.wifi_strength_good), getString(R.string.wifi_strength_excellent) }, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The list index, 0 for poor through 3 for excellent, is stored as the level.
					tracker.setMininumWiFiSignalLevel(which);
					saveTracker();
				}
			});
		}
		else if (header.equals(getString(R.string.default_absence_exception)))
		{
			// Flips with no dialog, as do the two goal flags below.
			tracker.setDefaultAbsenceException(!tracker.getDefaultAbsenceException());
			saveTracker();
		}
		else if (header.equals(getString(R.string.vibrate_on_goal)))
		{
			tracker.setVibrateOnGoal(!tracker.getVibrateOnGoal());
			saveTracker();
		}
		else if (header.equals(getString(R.string.sound_on_goal)))
		{
			tracker.setSoundOnGoal(!tracker.getSoundOnGoal());
			saveTracker();
		}
		else if (header.equals(getString(R.string.weekly_goal)))
		{
			// Shows the goal in whole hours, and the division drops any part hour; 37.5 hours
			// (135,000,000 ms) shows as 37.
			askNumber(header + " (" + getString(R.string.several_hours) + ")", tracker.getWeeklyGoal().getMilliSeconds() / MILLISECONDS_PER_HOUR, new OnTextEnteredListener()
			{
				@Override
				public void onTextEntered(String text)
				{
					// The typed hours become milliseconds again; 40 gives 144,000,000.
					tracker.setWeeklyGoal(new LongTime(context, Long.parseLong(text) * MILLISECONDS_PER_HOUR));
					saveTracker();
				}
			});
		}
		else
		{
			// The durations that are set in minutes: absence threshold, offset and daily goal
			final Time value = header.equals(getString(R.string.absence_threshold)) ? tracker.getAbsenceThreshold()
				: header.equals(getString(R.string.offset)) ? tracker.getOffset() : tracker.getDailyGoal();
			// Shown in whole minutes, rounded down; 90,500 ms shows as 1.
			askNumber(header + " (" + getString(R.string.several_minutes) + ")", value.getMilliSeconds() / MILLISECONDS_PER_MINUTE, new OnTextEnteredListener()
			{
				@Override
				public void onTextEntered(String text)
				{
					// Clears the time to zero, then adds the typed minutes; 45 adds 2,700,000 ms
					// before the tracker is saved.
					value.setHours(0);
					value.setMinutes(0);
					value.setSeconds(0);
					value.addTime(Long.parseLong(text) * MILLISECONDS_PER_MINUTE);
					saveTracker();
				}
			});
		}
	}

	private void saveTracker()
	{
		// Writes first and then rebuilds, so every row shows what was stored.
		new TrackerManager(this).updateTracker(tracker);
		fillSections();
	}

	private void askChoice(String title, String[] choices, DialogInterface.OnClickListener listener)
	{
		// The listener gets the index of the tapped choice.
		new AlertDialog.Builder(this).setTitle(title).setItems(choices, listener).show();
	}

	// Asks for a whole number; an empty answer leaves the value as it was
	private void askNumber(String title, long value, final OnTextEnteredListener listener)
	{
		// The current value is prefilled as text, with the number keyboard.
		askText(title, Long.toString(value), InputType.TYPE_CLASS_NUMBER, new OnTextEnteredListener()
		{
			@Override
			public void onTextEntered(String text)
			{
				if (text.length() > 0)
				{
					listener.onTextEntered(text);
				}
			}
		});
	}

	private void absenceClick(int trackerAbsenceId)
	{
		final TrackerAbsenceManager absenceMgr = new TrackerAbsenceManager(this);
		final TrackerAbsence absence = absenceMgr.getTrackerAbsenceById(trackerAbsenceId);

		// The absence name is used both as the dialog title and as the starting name text.
		askEditOrDelete(absence.getName(), absence.getName(), absence.getFrom(), absence.getTo(), new OnTimeRangeEnteredListener()
		{
			@Override
			public void onTimeRangeEntered(String name, Time from, Time to)
			{
				absence.setName(name);
				absence.setFrom(from);
				absence.setTo(to);
				// Updates the stored absence in place, keeping its id.
				absenceMgr.updateTrackerAbsence(absence);
				fillSections();
			}
		}, new Runnable()
		{
			@Override
			public void run()
			{
				absenceMgr.deleteTrackerAbsence(absence);
				fillSections();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.trackersettingsmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.trackersettingsmenuaddabsence:
				// A new absence starts as 12:00 to 12:30, with an empty name.
				askTimeRange(getString(R.string.add_absence), "", new Time(12, 0), new Time(12, 30), new OnTimeRangeEnteredListener()
				{
					@Override
					public void onTimeRangeEntered(String name, Time from, Time to)
					{
						TrackerAbsence absence = new TrackerAbsence(context);
						absence.setTrackerId(trackerId);
						absence.setName(name);
						absence.setFrom(from);
						absence.setTo(to);
						new TrackerAbsenceManager(context).addTrackerAbsence(absence);
						fillSections();
					}
				});
				return true;

			case R.id.trackersettingsmenudelete:
				new AlertDialog.Builder(this)
					.setTitle(R.string.confirm_delete)
					.setMessage(getString(R.string.delete_tracker_question, tracker.getName()))
					.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// After deleting, goes to the main screen rather than just finishing.
							new TrackerManager(context).deleteTracker(tracker);
							backTo(new Intent(getApplicationContext(), MainActivity.class));
						}
					})
					.setNegativeButton(R.string.no, null)
					.show();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void back()
	{
		finish();
	}
}
