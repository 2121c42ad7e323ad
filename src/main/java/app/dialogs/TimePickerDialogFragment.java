/*
 * Shows a time picker preset from the fragment's "hour" and "minute" arguments and forwards the
 * chosen time to the hosting activity as a DiaryActionListener. onAttach stores the activity as
 * the listener, onCreateDialog builds the picker with this fragment as its callback, and onTimeSet
 * passes the chosen time on.
 */
package app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import app.settings.callbacks.DiaryActionListener;

public class TimePickerDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener
{
	//******************************************************************************************************************
	//* Attributes
	//******************************************************************************************************************
	public DiaryActionListener listener;

	//******************************************************************************************************************
	//* Methods
	//******************************************************************************************************************
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);

		// This overload casts only below API level 23 (M), while the Context overload below casts
		// on every level.
		if (Build.VERSION_CODES.M > Build.VERSION.SDK_INT)
		{
			try
			{
				this.listener = (DiaryActionListener)activity;
			}
			catch (ClassCastException e)
			{
				throw new ClassCastException(activity.toString() + " must implement QuestionDialogListener");
			}
		}
	}

	//******************************************************************************************************************
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		int hour, minute;

		// A missing key defaults to 0, so the picker opens at 00:00; the 12- or 24-hour display
		// follows the device setting.
		hour = getArguments().getInt("hour", 0);
		minute = getArguments().getInt("minute", 0);

		// Create a new instance of TimePickerDialog and return it.
		return new TimePickerDialog(getContext(), this, hour, minute, DateFormat.is24HourFormat(getContext()));
	}

	//******************************************************************************************************************
	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// hourOfDay runs from 0 to 23 even when the picker shows 12-hour time.
		listener.onTimeSet(hourOfDay, minute);
	}

	//******************************************************************************************************************
	@Override
	public void onAttach(Context activity)
	{
		super.onAttach(activity);

		try
		{
			// A host that does not implement DiaryActionListener fails here with
			// ClassCastException, so onTimeSet is never reached without a listener in place.
			listener = (DiaryActionListener)activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() + " must implement QuestionDialogListener");
		}
	}
}
