package com.dornenix.dolphin.fragments;

/**
 * Monthly page of FastShowNonMovingActivity, which sets GlobalData.FSN_TYPE to "Monthly" before
 * the page is shown. ChartFragment draws the fast/slow/non-moving shares from
 * GlobalData.monthly_fsn_data and lists the items of the chosen category (is_for "1").
 */
public class FSNMonthlyFragment extends ChartFragment {
}
