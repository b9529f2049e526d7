/*
 * Process-wide single instance that keeps one Paper object in a file in the app's private base
 * directory, stored as the string form of its parcel. savePaper and clear rewrite or delete that
 * file and the cached copy, and getPaper reads the file back.
 */
package com.brareno.dingsail.manager;

import android.content.Context;

import com.brareno.dingsail.App;
import com.brareno.dingsail.mvp.modal.Paper;
import com.brareno.util.$;

import java.io.File;

public final class OtherManager {

    /**
     * Volatile so the unlocked check in getInstance never sees a half-built instance.
     */
    private static volatile OtherManager sRecordManager;


    private OtherManager() {

    }


    public static OtherManager getInstance() {
        if (sRecordManager != null) {
            return sRecordManager;
        }

        synchronized (OtherManager.class) {
            if (sRecordManager == null) {
                sRecordManager = new OtherManager();
            }
        }

        return sRecordManager;
    }




    private File mDir;
    public File getRootDir() {
        if (mDir != null) {
            return mDir;
        }

        synchronized (OtherManager.class) {
            if (mDir == null) {
                mDir = App.getInstance().getDir("base", Context.MODE_PRIVATE);
            }
        }

        return mDir;
    }


    private File mPaperFile;
    private File getPaperFile() {
        if (mPaperFile != null) {
            return mPaperFile;
        }

        File root = getRootDir();

        synchronized (OtherManager.class) {
            if (mPaperFile == null) {
                mPaperFile = $.newFile(root, "r_f_p");
            }
        }

        return mPaperFile;
    }


    public void clear() {
        mPaper = null;
        $.deleteDir(getPaperFile(), true);
    }



    private Paper mPaper = null;
    /**
     * The old file is removed first, so saving null leaves no file and getPaper then returns null.
     */
    public void savePaper(Paper paper) {
        if ($.fileExists(getPaperFile())) {
           $.deleteDir(getPaperFile(), true);
        }

        if (paper != null) {
            mPaper = paper;
            $.stringToFile($.parcelToString(paper), getPaperFile());
        } else {
            mPaper = null;
        }
    }


    /**
     * Each call re-reads and re-parses the file instead of returning the cached object, then
     * overwrites the cache with the result.
     */
    public Paper getPaper() {
        if (!$.fileExists(getPaperFile())) {
            return null;
        }

        mPaper = $.parcelFromString($.stringFromFile(getPaperFile()), Paper.CREATOR);
        return mPaper;
    }

}
