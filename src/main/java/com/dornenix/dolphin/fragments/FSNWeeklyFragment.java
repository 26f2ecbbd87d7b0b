package com.dornenix.dolphin.fragments;

/**
 * Weekly page of FastShowNonMovingActivity, which sets GlobalData.FSN_TYPE to "Weekly" before the
 * page is shown. ChartFragment draws the fast/slow/non-moving shares from
 * GlobalData.weekly_fsn_data and lists the items of the chosen category (is_for "0").
 */
public class FSNWeeklyFragment extends ChartFragment {
}
