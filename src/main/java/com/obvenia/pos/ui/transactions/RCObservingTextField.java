/*
 * A text field that shows a date picked in a DatePicker1: as an Observer, update logs the picked
 * calendar to standard output and displays the date as MM/dd/yyyy.
 */
package com.obvenia.pos.ui.transactions;

import com.obvenia.pos.ui.transactions.common.DatePicker1;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JTextField;

public class RCObservingTextField extends JTextField implements Observer
{
	String dateFormat = "MM/dd/yyyy hh:mm:ss";
	String datePickerFormat = "MM/dd/yyyy";
	SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
	SimpleDateFormat datePickerSdf = new SimpleDateFormat(datePickerFormat);
    public void update(Observable o, Object arg)
    {
        // Show the picked date in this field
        Calendar calendar = (Calendar) arg;
        // The casts assume the observable is a DatePicker1 and the argument a Calendar; anything
        // else throws ClassCastException.
        DatePicker1 dp = (DatePicker1) o;
        System.out.println("picked=" + dp.formatDate(calendar));
        Date d = calendar.getTime();
        System.out.println(d);
        setText(dp.formatDate(calendar, datePickerFormat));
    }
}
