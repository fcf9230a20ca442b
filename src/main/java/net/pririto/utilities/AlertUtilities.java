/*
 * Shows a dialog with a title, a message and one OK button; the null listener means the button
 * only closes the dialog.
 */
package net.pririto.utilities;

import android.app.AlertDialog;
import android.content.Context;

import net.pririto.R;

public class AlertUtilities
{
    public static void showAlertDialog(Context context, String title, String message)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.ok), null)
                .show();
    }
}
