/*
 * Lets a user pick a day from a month grid and reports it to an Observer. The constructor
 * registers the observer and an optional starting date. start builds a modal dialog, fillDays
 * redraws its cells each time moveMonth steps the shown month, and a click on a day runs pick,
 * which stores the day, notifies the observer and closes the dialog. parseDate and formatDate
 * convert between text and dates using the same locale.
 */
package com.obvenia.pos.ui.transactions.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.obvenia.utilities.Constants;

/**
 * Month calendar in a small modal window. start(field) shows it under the field; a click on a day
 * hands the picked Calendar to the observer (an RCObservingTextField) and closes the window.
 */
public class DatePicker1 extends Observable {

    /**
     * The pattern parseDate reads and the one-argument formatDate writes, e.g. 03/07/2024 for 7
     * March 2024.
     */
    private static final String DEFAULT_FORMAT = "MM/dd/yyyy";
    private final Locale locale;
    /**
     * The month on display; navigation changes only this, and pick copies from it, so it always
     * holds the year and month the grid shows.
     */
    private final Calendar shown = Calendar.getInstance();
    /**
     * Null means no day is highlighted in red.
     */
    private Calendar selected = null;
    /**
     * These three are created only by start; moveMonth, fillDays and pick use them, so those can
     * run only after start.
     */
    private JDialog dialog;
    private JLabel jLabelMonth;
    private JPanel jPanelDays;

    public DatePicker1(Observer observer, Locale locale) {
        this(observer, null, locale);
    }

    public DatePicker1(Observer observer, Date selectedDate, Locale locale) {
        // A null locale falls back to English for month and weekday names and for parsing.
        this.locale = locale == null ? Locale.ENGLISH : locale;
        addObserver(observer);
        setSelectedDate(selectedDate);
    }

    public void setSelectedDate(Date date) {
        // Null clears the highlight but leaves the shown month as it was.
        if (date == null) {
            selected = null;
            return;
        }
        selected = Calendar.getInstance(locale);
        selected.setTime(date);
        // Also moves the shown month to the date's month, so the window opens on it.
        shown.setTime(date);
    }

    public Date parseDate(String text) {
        // Blank text gives null without parsing; text the pattern can't read is logged and also
        // gives null, so callers cannot tell the two apart.
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return new SimpleDateFormat(DEFAULT_FORMAT, locale).parse(text.trim());
        } catch (ParseException ex) {
            Constants.logger.error(ex.getMessage(), ex);
            return null;
        }
    }

    public String formatDate(Calendar calendar) {
        return formatDate(calendar, DEFAULT_FORMAT);
    }

    public String formatDate(Calendar calendar, String pattern) {
        // A null calendar formats as an empty string rather than failing.
        if (calendar == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, locale).format(calendar.getTime());
    }

    /** Shows the calendar below the given component and waits until a day is picked or it is closed. */
    public void start(Component anchor) {
        dialog = new JDialog();
        dialog.setTitle("Select Date");
        // Modal, so setVisible at the end blocks the caller until pick disposes the dialog or the
        // window is closed.
        dialog.setModal(true);
        dialog.setAlwaysOnTop(true);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        JPanel jPanelTop = new JPanel(new BorderLayout());
        JButton jButtonPrev = new JButton("<");
        JButton jButtonNext = new JButton(">");
        jLabelMonth = new JLabel("", SwingConstants.CENTER);
        jLabelMonth.setFont(new Font("Tahoma", Font.BOLD, 12));
        jButtonPrev.addActionListener((ActionEvent evt) -> moveMonth(-1));
        jButtonNext.addActionListener((ActionEvent evt) -> moveMonth(1));
        jPanelTop.add(jButtonPrev, BorderLayout.WEST);
        jPanelTop.add(jLabelMonth, BorderLayout.CENTER);
        jPanelTop.add(jButtonNext, BorderLayout.EAST);
        // One weekday header row plus at most 6 blank and 31 day cells: a 31-day month starting on
        // Saturday needs 7 + 6 + 31 = 44 of the 49 cells.
        jPanelDays = new JPanel(new GridLayout(7, 7, 2, 2));
        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(jPanelTop, BorderLayout.NORTH);
        dialog.getContentPane().add(jPanelDays, BorderLayout.CENTER);
        fillDays();
        dialog.setSize(300, 240);
        // The anchor must be on screen for getLocationOnScreen to work; otherwise the window is
        // centred.
        if (anchor != null && anchor.isShowing()) {
            Point p = anchor.getLocationOnScreen();
            dialog.setLocation(p.x, p.y + anchor.getHeight());
        } else {
            dialog.setLocationRelativeTo(null);
        }
        dialog.setVisible(true);
    }

    private void moveMonth(int step) {
        // Calendar.add carries into the year, so one step back from January shows December of the
        // year before.
        shown.add(Calendar.MONTH, step);
        fillDays();
    }

    private void fillDays() {
        // Old cells are removed first; otherwise each month's cells would be appended after the
        // previous month's.
        jPanelDays.removeAll();
        jLabelMonth.setText(new SimpleDateFormat("MMMM yyyy", locale).format(shown.getTime()));
        String[] weekDays = new DateFormatSymbols(locale).getShortWeekdays();
        // getShortWeekdays is indexed by the Calendar day constants 1 to 7, so index 0 is not
        // read.
        for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
            jPanelDays.add(new JLabel(weekDays[d], SwingConstants.CENTER));
        }
        Calendar first = (Calendar) shown.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Blank cells shift day 1 under its weekday column: a month starting on Wednesday (4) gets
        // 4 - 1 = 3 blanks.
        int blanks = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int i = 0; i < blanks; i++) {
            jPanelDays.add(new JLabel(""));
        }
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            // A fresh copy on each pass, so each button's listener keeps its own day number.
            final int pickedDay = day;
            JButton jButtonDay = new JButton(String.valueOf(day));
            jButtonDay.setMargin(new java.awt.Insets(1, 1, 1, 1));
            if (selected != null && selected.get(Calendar.YEAR) == shown.get(Calendar.YEAR)
                    && selected.get(Calendar.MONTH) == shown.get(Calendar.MONTH)
                    && selected.get(Calendar.DAY_OF_MONTH) == day) {
                jButtonDay.setForeground(Color.RED);
            }
            jButtonDay.addActionListener((ActionEvent evt) -> pick(pickedDay));
            jPanelDays.add(jButtonDay);
        }
        // Needed after removeAll and add on a visible panel, so the new cells are laid out and
        // painted.
        jPanelDays.revalidate();
        jPanelDays.repaint();
    }

    private void pick(int day) {
        // A clone, so later month navigation does not change the Calendar handed to the observer.
        Calendar picked = (Calendar) shown.clone();
        picked.set(Calendar.DAY_OF_MONTH, day);
        selected = picked;
        // Observable delivers notifyObservers only after setChanged.
        setChanged();
        notifyObservers(picked);
        dialog.dispose();
    }
}
