/*
 * Wraps an Activity context to check or request one runtime permission at a time, and to build the
 * expected path of the app's main expansion (.obb) file from the installed version code and
 * package name. The constructor must be given an Activity, because it is cast for permission
 * requests.
 */
package com.selviro.tachelper;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

public class TACHelper
{
	// Member Variables.
	private Context mContext;
	private Activity mActivity;


    //Constructor
    public TACHelper(Context inContext)
    {
		mContext = inContext;
		// Throws ClassCastException when the context passed in is not an Activity.
		mActivity = (Activity) inContext;
    }

    public boolean CheckForPermission(String inPermissionName)
    {
		int thePermissionCheck = ContextCompat.checkSelfPermission(mContext, inPermissionName);
		// Any result other than granted, such as denied, yields false.
		return thePermissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestPermission(String inPermissionName)
    {
		// The activity's permission result callback receives request code 1024; this call returns
		// without waiting for the user's answer.
		ActivityCompat.requestPermissions(mActivity, new String[]{inPermissionName}, 1024);
    }

    public String GetExpansionFilePath() {
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // An empty string tells callers the package info could not be read.
            return "";
        }
        // The file name uses the version code; for example, version 7 of package p gives
        // main.7.p.obb.
        int version = packageInfo.versionCode;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android Q the root is the app's own OBB directory, which holds the package folder.
            String rootPath = mContext.getObbDir().getAbsolutePath();

            // main file name format: main.<expansion-version>.<package-name>.obb
            String pathToOBB = rootPath + File.separator +
                    "main." + version + "." + packageName + ".obb";

            return pathToOBB;
        } else {
            // Before Android Q, the same name is placed under Android/obb/<package> on shared
            // external storage.
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // main file name format: main.<expansion-version>.<package-name>.obb
            String pathToOBB = rootPath + File.separator + "Android" + File.separator + "obb" + File.separator +
                    packageName + File.separator + "main." + version + "." + packageName + ".obb";

            return pathToOBB;
        }
    }
}
