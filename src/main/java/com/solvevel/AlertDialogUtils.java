/*
 * Shows modal dialogs on the activity held in BaseActivity.currAct, and does nothing when it is
 * null or finishing. The login prompt uses a static flag that is set after show and cleared by the
 * dismiss listener, so repeated calls never stack copies. The generic prompt has no such guard,
 * and its button behaviour comes entirely from the caller's listeners.
 */
package com.solvevel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.melritor.tioappshell.BaseActivity;
import com.melritor.tioappshell.PageUtils;
import com.solvevel.ui.activity.LoginActivity;

public class AlertDialogUtils {
	/**
	 * Shared by all calls. It is true from show until the dismiss listener runs, so a second
	 * showLoginDialog while one is open does nothing.
	 */
	private static boolean isAlertDialog;

	/**
	 * 没有登录弹出框
	 */
	public static void showLoginDialog() {
		if (BaseActivity.currAct == null||BaseActivity.currAct.isFinishing()) {
			return;
		}
		if (!isAlertDialog) {
			AlertDialog dialog = new AlertDialog.Builder(BaseActivity.currAct)
					.setTitle("提示").setMessage("您还未登录,请先登录")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton("登录", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// REORDER_TO_FRONT brings an existing LoginActivity to the top of the
							// task instead of starting a second copy.
							PageUtils.startActivity(LoginActivity.class,new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
							dialog.dismiss();
						}
					}).create();
			// This runs on either button, a back press or an outside tap, so every way of closing
			// the dialog clears the flag.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					isAlertDialog = false;
				}
			});
			dialog.show();
			isAlertDialog = true;
		}
	}

	/**
	 * 显示带取消和确认按钮的提示框
	 */
	public static void showPromptDialog(String title, String message, String negativeButtontext, String positiveButtontext, DialogInterface.OnClickListener negativeButtonListener,
			DialogInterface.OnClickListener positiveButtonListener) {
		// Without this check, building on a missing or finishing activity would leave no window to
		// attach the dialog to.
		if (BaseActivity.currAct == null||BaseActivity.currAct.isFinishing()) {
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(BaseActivity.currAct).setTitle(title).setMessage(message)
				.setNegativeButton(negativeButtontext, negativeButtonListener)
				.setPositiveButton(positiveButtontext, positiveButtonListener).create();
		alertDialog.show();

	}
}
