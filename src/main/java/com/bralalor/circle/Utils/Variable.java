/*
 * Keeps app-wide static state and small helpers. Match lists split into live, upcoming and
 * completed, team and player lists, and String-keyed maps of teams and players are shared by
 * whatever code fills and reads them; nothing here locks them or keeps the maps in step with the
 * lists. One shared progress spinner is shown by openDialog and hidden by closeDialog, so
 * openDialog must run first. The remaining helpers turn month abbreviations into numbers, month
 * numbers into full names, and two "dd-MM-yyyy HH:mm" timestamps into a duration.
 */
package com.bralalor.circle.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.format.DateUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Variable {
    public static ArrayList<MatchData> liveMatchList = new ArrayList<>();
    public static ArrayList<MatchData> upcomingMatchList = new ArrayList<>();
    public static ArrayList<MatchData> completedMatchList = new ArrayList<>();
    public static ArrayList<TeamData> teamList = new ArrayList<>();
    public static ArrayList<Player> playerList = new ArrayList<>();
    public static HashMap<String, Player> playerHashList = new HashMap<>();
    public static HashMap<String, TeamData> teamHashList = new HashMap<>();
    /**
     * Null until openDialog first runs; each openDialog call replaces it.
     */
    static ProgressDialog progressDialog;


    /**
     * This overwrites the single shared reference, so closeDialog dismisses only the most
     * recently opened dialog.
     */
    public static void openDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMax(100);
        progressDialog.setMessage("loading....");
        progressDialog.setTitle("IPL");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }

    /**
     * Needs a prior openDialog call, or progressDialog is null and this throws
     * NullPointerException.
     */
    public static void closeDialog() {
        progressDialog.dismiss();
    }

    /**
     * Builds a new error dialog with fixed text on each call and keeps no reference to it, so
     * nothing in this class dismisses it.
     */
    public static void openAlert(Context context){
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
        pDialog.setTitleText("Oops...")
                .setContentText("Something went wrong!")
                .show();
    }
    /**
     * Swaps each three-letter English month abbreviation found anywhere in the text for its
     * unpadded number, case-sensitively. For example, "12 Mar 2021" becomes "12 3 2021". Any word
     * holding those letters is changed too, so "Mayor" becomes "5or". A null argument throws.
     */
    public static String ChangeMonthLetter(String d) {
        if (d.contains("Jan")) {
            d = d.replace("Jan", "1");
        }
        if (d.contains("Feb")) {
            d = d.replace("Feb", "2");
        }
        if (d.contains("Mar")) {
            d = d.replace("Mar", "3");
        }
        if (d.contains("Apr")) {
            d = d.replace("Apr", "4");
        }
        if (d.contains("May")) {
            d = d.replace("May", "5");
        }
        if (d.contains("Jun")) {
            d = d.replace("Jun", "6");
        }
        if (d.contains("Jul")) {
            d = d.replace("Jul", "7");
        }
        if (d.contains("Aug")) {
            d = d.replace("Aug", "8");
        }
        if (d.contains("Sep")) {
            d = d.replace("Sep", "9");
        }
        if (d.contains("Oct")) {
            d = d.replace("Oct", "10");
        }
        if (d.contains("Nov")) {
            d = d.replace("Nov", "11");
        }
        if (d.contains("Dec")) {
            d = d.replace("Dec", "12");
        }

        return d;
    }

    /**
     * Maps only the exact strings "1" to "12" to full month names; "01" or any other text comes
     * back unchanged. Because equals matches the whole string, replace swaps all of it, and once
     * it holds a name no later check can match.
     */
    public static String ChangeMonthNumber(String d) {

        if (d.equals("1")) {
            d = d.replace("1", "January");
        }
        if (d.equals("2")) {
            d = d.replace("2", "February");
        }
        if (d.equals("3")) {
            d = d.replace("3", "March");
        }
        if (d.equals("4")) {
            d = d.replace("4", "April");
        }
        if (d.equals("5")) {
            d = d.replace("5", "May");
        }
        if (d.equals("6")) {
            d = d.replace("6", "June");
        }
        if (d.equals("7")) {
            d = d.replace("7", "July");
        }
        if (d.equals("8")) {
            d = d.replace("8", "August");
        }
        if (d.equals("9")) {
            d = d.replace("9", "September");
        }
        if (d.equals("10")) {
            d = d.replace("10", "October");
        }
        if (d.equals("11")) {
            d = d.replace("11", "November");
        }
        if (d.equals("12")) {
            d = d.replace("12", "December");
        }
        return d;
    }


    /**
     * With fr true, returns a readable "1d 2h 30m " style string. With fr false, returns the raw
     * millisecond difference as decimal text. A parse failure yields "0".
     */
    public static String findDifference(String start_date,
                                        String end_date, boolean fr) {
        // SimpleDateFormat converts the
        // string format to date object
        SimpleDateFormat sdf
                = new SimpleDateFormat(
                "dd-MM-yyyy HH:mm");

        try {

            // parse method is used to parse
            // the text from a string to
            // produce the date
            Date d1 = sdf.parse(start_date);
            Date d2 = sdf.parse(end_date);
            String result = "";
            // Calucalte time difference
            // in milliseconds
            long difference_In_Time
                    = d2.getTime() - d1.getTime();

            // Calucalte time difference in
            // minutes, hours, years,
            // and days
            long difference_In_Minutes
                    = (difference_In_Time
                    / DateUtils.MINUTE_IN_MILLIS)
                    % 60;

            long difference_In_Hours
                    = (difference_In_Time
                    / DateUtils.HOUR_IN_MILLIS)
                    % 24;

            // Worked example: "01-01-2021 10:00" to "02-01-2021 12:30" is 95,400,000 ms. That
            // gives 1590 min % 60 = 30, 26 h % 24 = 2, 1 day and 0 years, so the result is "1d 2h
            // 30m ".
            long difference_In_Years
                    = (difference_In_Time
                    / (DateUtils.DAY_IN_MILLIS * 365));

            long difference_In_Days
                    = (difference_In_Time
                    / DateUtils.DAY_IN_MILLIS)
                    % 365;
            // The year total has no modulo, so it can exceed the day part's 365-day cycle; days
            // wrap at 365 with no leap-year adjustment.

            // Build the date difference in
            // years, days, hours and minutes,
            // skipping parts that are zero
            if (difference_In_Years != 0) {
                result = difference_In_Years + "y ";
            }
            if (difference_In_Days != 0) {
                result = result + difference_In_Days + "d ";
            }
            if (difference_In_Hours != 0) {
                result += difference_In_Hours + "h ";
            }
            if (difference_In_Minutes != 0) {
                result += difference_In_Minutes + "m ";
            }

            // Equal times, or a gap under a minute, leave result empty, so fr true returns "" and
            // keeps its trailing space otherwise.
            return fr ? result : difference_In_Time + "";
        }

        catch (ParseException e) {
            // After the trace, control falls through to "0". This is the same text fr false
            // returns for equal times.
            e.printStackTrace();
        }
        return "0";
    }

}
