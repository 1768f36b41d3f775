/*
 * Checks, requests and dispatches Android runtime permissions for a host that is an Activity or a
 * support Fragment. requestPermissions either asks the system at once or first shows a rationale
 * dialog that cannot be cancelled. The host must pass the system result to
 * onRequestPermissionsResult. That method splits the permissions into granted and denied, notifies
 * receivers that implement PermissionCallbacks, and, when every permission was granted, runs the
 * matching AfterPermissionGranted methods through reflection. After a denial,
 * checkDeniedPermissionsNeverAskAgain can send the user to the app's settings screen.
 */
package com.lorberia.schedule.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：检查、申请（需要时先说明理由）、分发结果。
 * host 为 Activity 或 support Fragment。
 */
public class EasyPermissions {

	/**
	 * Implemented by hosts or receivers that want the granted and denied lists for a request code.
	 */
	public interface PermissionCallbacks {
		void onPermissionsGranted(int requestCode, List<String> perms);

		void onPermissionsDenied(int requestCode, List<String> perms);
	}

	/**
	 * 是否已有全部权限（6.0 以下安装时即授予）
	 */
	public static boolean hasPermissions(Context context, String... perms) {
		// Below API 23 permissions are granted at install time, so no check is made; an empty
		// perms array also yields true.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return true;
		}
		for (String perm : perms) {
			if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 申请权限；若系统建议说明理由，先弹出 rationale，确定后再申请
	 */
	public static void requestPermissions(final Object host, String rationale, final int requestCode,
			final String... perms) {
		boolean showRationale = false;
		for (String perm : perms) {
			// The rationale is shown if any single permission asks for it.
			showRationale = showRationale || shouldShowRationale(host, perm);
		}
		if (!showRationale) {
			executeRequest(host, perms, requestCode);
			return;
		}
		// AlertDialog needs an Activity, so a Fragment host supplies its own Activity; the dialog
		// cannot be cancelled, so the user must press one of the two buttons.
		new AlertDialog.Builder(getActivity(host)).setMessage(rationale).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						executeRequest(host, perms, requestCode);
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel makes no system request; every permission is reported as denied,
						// and only to a host that implements PermissionCallbacks.
						if (host instanceof PermissionCallbacks) {
							List<String> denied = new ArrayList<String>();
							for (String perm : perms) {
								denied.add(perm);
							}
							((PermissionCallbacks) host).onPermissionsDenied(requestCode, denied);
						}
					}
				}).show();
	}

	/**
	 * 分发申请结果：回调 PermissionCallbacks，全部获准时再调用标有 @AfterPermissionGranted(requestCode) 的方法
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
			Object... receivers) {
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// Assumes grantResults is at least as long as permissions; an empty permissions array
		// leaves both lists empty, so no callback and no annotated method runs.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		// Each receiver is handled on its own, so one request result can reach several listeners.
		for (Object receiver : receivers) {
			if (receiver instanceof PermissionCallbacks) {
				if (!granted.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
				}
				if (!denied.isEmpty()) {
					((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
				}
			}
			// Annotated methods run only when every permission was granted, and also on receivers
			// that do not implement PermissionCallbacks.
			if (!granted.isEmpty() && denied.isEmpty()) {
				runAnnotatedMethods(receiver, requestCode);
			}
		}
	}

	/**
	 * 被拒的权限中若有"不再询问"的，弹框引导去应用设置页开启
	 *
	 * @return 是否弹出了引导框
	 */
	public static boolean checkDeniedPermissionsNeverAskAgain(final Object host, String rationale,
			int positiveButton, int negativeButton, DialogInterface.OnClickListener negativeListener,
			List<String> deniedPerms) {
		for (String perm : deniedPerms) {
			// After a denial, a false rationale answer means the system will no longer show its
			// prompt; the first such permission triggers a single dialog and ends the loop.
			if (!shouldShowRationale(host, perm)) {
				final Activity activity = getActivity(host);
				new AlertDialog.Builder(activity).setMessage(rationale)
						.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Opens this app's details page in system settings, where the user
								// can grant the permission by hand.
								Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
								activity.startActivity(intent);
							}
						}).setNegativeButton(negativeButton, negativeListener).create().show();
				return true;
			}
		}
		return false;
	}

	private static boolean shouldShowRationale(Object host, String perm) {
		// Fragment is tested first; any host that is neither a support Fragment nor an Activity
		// fails the cast in getActivity with ClassCastException.
		if (host instanceof Fragment) {
			return ((Fragment) host).shouldShowRequestPermissionRationale(perm);
		}
		return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(host), perm);
	}

	private static void executeRequest(Object host, String[] perms, int requestCode) {
		// A Fragment host must request through the Fragment itself so the result comes back to
		// that Fragment.
		if (host instanceof Fragment) {
			((Fragment) host).requestPermissions(perms, requestCode);
		} else {
			ActivityCompat.requestPermissions(getActivity(host), perms, requestCode);
		}
	}

	private static Activity getActivity(Object host) {
		if (host instanceof Fragment) {
			return ((Fragment) host).getActivity();
		}
		return (Activity) host;
	}

	private static void runAnnotatedMethods(Object receiver, int requestCode) {
		// getDeclaredMethods covers only the receiver's own class, not its superclasses.
		for (Method method : receiver.getClass().getDeclaredMethods()) {
			AfterPermissionGranted ann = method.getAnnotation(AfterPermissionGranted.class);
			// Only methods that take no arguments and whose annotation value equals the request
			// code are run.
			if (ann != null && ann.value() == requestCode && method.getParameterTypes().length == 0) {
				try {
					// setAccessible lets private methods run too; a failing call is printed and
					// the loop goes on to the next method.
					method.setAccessible(true);
					method.invoke(receiver);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
