/*
 * Holds the quality-reporting state for one play session: the reporter, whether quality reporting
 * is on, whether the play opened, and when it opened. The fields are public and also have getters
 * and setters, so both routes read and write the same values. Nothing here validates or
 * synchronises them.
 */
package com.quavatro.meelivevideo.zego;

import com.quavatro.meelivevideo.quality.QualityAssurancePoly;

public class ReportHolder {
    public boolean mQuality;
    public QualityAssurancePoly mReporter;
    public boolean mIsOpenSuccess = false;
    /**
     * Stays 0 until setPlayOpenTime is called; the unit is whatever the caller passes in.
     */
    public long mPlayOpenTime = 0;

    public ReportHolder(QualityAssurancePoly qualityAssurancePoly, boolean isQuality) {
        this.mReporter = qualityAssurancePoly;
        this.mQuality = isQuality;
    }

    public QualityAssurancePoly getReporter() {
        return mReporter;
    }

    public void setReporter(QualityAssurancePoly mReporter) {
        this.mReporter = mReporter;
    }

    public boolean isQuality() {
        return mQuality;
    }

    public void setQuality(boolean quality) {
        mQuality = quality;
    }

    public boolean getPlayOpenSuccess() {
        return mIsOpenSuccess;
    }

    public void setPlayOpenSuccess(boolean isOpenSuccess) {
        this.mIsOpenSuccess = isOpenSuccess;
    }

    public long getPlayOpenTime() {
        return mPlayOpenTime;
    }

    public void setPlayOpenTime(long mPlayOpenTime) {
        this.mPlayOpenTime = mPlayOpenTime;
    }
}
