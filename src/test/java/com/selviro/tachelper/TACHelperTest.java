/*
 * Tests TACHelper under Robolectric with a real activity, covering permission checks and requests
 * and the path it builds for the main expansion file. The path tests set the package's versionCode
 * to 5 so that the expected name is main.5.<package>.obb. They also vary the SDK level to choose
 * between the OBB directory and the external-storage layout.
 */
package com.selviro.tachelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TACHelperTest
{
	/**
	 * JUnit creates a fresh test instance per test, so each test gets a new activity and helper.
	 */
	private Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	private TACHelper mHelper = new TACHelper(mActivity);
	private String mPackage = mActivity.getPackageName();

	private String Expected(String inRoot)
	{
		return inRoot + "/main.5." + mPackage + ".obb";
	}

	private void SetVersion()
	{
		// Edits the shadow's stored package info, so the helper's version lookup reads 5.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mPackage).versionCode = 5;
	}

	@Test
	public void checksAndRequestsPermission()
	{
		String thePermission = Manifest.permission.CAMERA;
		assertFalse(mHelper.CheckForPermission(thePermission));
		shadowOf(mActivity.getApplication()).grantPermissions(thePermission);
		assertTrue(mHelper.CheckForPermission(thePermission));

		mHelper.RequestPermission(Manifest.permission.RECORD_AUDIO);
		ShadowActivity.PermissionsRequest theRequest = shadowOf(mActivity).getLastRequestedPermission();
		assertEquals(1024, theRequest.requestCode);
		assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, theRequest.requestedPermissions);
	}

	@Test
	public void pathFromQIsBelowObbDir()
	{
		ShadowEnvironment.addExternalDir("obbroot");
		SetVersion();
		assertEquals(Expected(mActivity.getObbDir().getAbsolutePath()), mHelper.GetExpansionFilePath());
	}

	@Test
	public void pathBeforeQIsBelowExternalStorage()
	{
		// Forces API 28, below Q (29), so the helper takes its pre-Q branch.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
		SetVersion();
		assertEquals(Expected(Environment.getExternalStorageDirectory() + "/Android/obb/" + mPackage), mHelper.GetExpansionFilePath());
	}

	@Test
	public void pathIsEmptyWhenLookupFails()
	{
		// With the package gone, the version lookup fails, and the helper must yield an empty
		// string instead of throwing.
		shadowOf(mActivity.getPackageManager()).removePackage(mPackage);
		assertEquals("", mHelper.GetExpansionFilePath());
	}
}
