/*
 * Lets ConversationFragment run storage, microphone and camera actions only after it holds the
 * matching runtime permission. Each `...WithPermissionCheck` extension runs the action at once if
 * the permission is held. Otherwise it stores a GrantableRequest, then either shows a rationale
 * that receives the request or asks the system directly. The fragment must forward its permission
 * results to `onRequestPermissionsResult`, which replays or drops the stored request. The pending
 * requests are file-level variables, so all fragment instances share them, and a new check of the
 * same kind replaces an earlier one that has not been answered.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.os.Build
import android.view.MotionEvent
import android.view.View
import java.io.File
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * The request codes are the keys `onRequestPermissionsResult` switches on, so each permission
 * group needs its own distinct value.
 */
val readStorageRequestCode = 0

val readStoragePermissions = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

val writeStorageRequestCode = 1

val writeStoragePermissions = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

val recordAudioRequestCode = 2

val recordAudioPermissions = arrayOf("android.permission.RECORD_AUDIO")

val cameraRequestCode = 3

val cameraPermissions = arrayOf("android.permission.CAMERA")

/**
 * Picking a picture reuses the read-storage permission and request code instead of defining its
 * own.
 */
val choosePicturePermissions = readStoragePermissions

fun choosePictureRequestCode() = readStorageRequestCode

val createTemporaryFilePermissions = writeStoragePermissions

fun createTemporaryFileRequestCode() = writeStorageRequestCode

/**
 * Set just before a permission prompt and cleared once its result arrives, so each holds at most
 * one request awaiting an answer.
 */
private var pendingChoosePictureRequest: GrantableRequest? = null

private var pendingRecordAudioRequest: GrantableRequest? = null

private var pendingTakePhotoRequest: GrantableRequest? = null

fun ConversationFragment.createPhotoFileAndCaptureWithPermissionCheck() {
	// On API levels above JELLY_BEAN_MR2, the capture runs with no write-storage check at all.
	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
		createPhotoFileAndCapture()
	} else if (PermissionUtils.hasSelfPermissions(activity, *writeStoragePermissions)) {
		createPhotoFileAndCapture()
	} else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *writeStoragePermissions)) {
		// The rationale receives a freshly built request that is not stored in a pending variable.
		showWriteExternalStorageRationale(ConversationFragmentCreateTemporaryFileForTakePhotoPermissionRequest(this))
	} else {
		requestPermissions(writeStoragePermissions, writeStorageRequestCode)
	}
}

fun ConversationFragment.choosePictureWithPermissionCheck(view: View) {
	if (PermissionUtils.hasSelfPermissions(activity, *readStoragePermissions)) {
		choosePicture(view)
	} else {
		// The request is stored before the prompt, so the result callback can find it and replay
		// the original view.
		pendingChoosePictureRequest = ConversationFragmentChoosePicturePermissionRequest(this, view)
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *readStoragePermissions)) {
			pendingChoosePictureRequest?.let {
				showReadExternalStorageRationale(it)
			}
		} else {
			requestPermissions(readStoragePermissions, readStorageRequestCode)
		}
	}
}

fun ConversationFragment.touchToTalkWithPermissionCheck(v: View, e: MotionEvent) {
	if (PermissionUtils.hasSelfPermissions(activity, *recordAudioPermissions)) {
		touchToTalk(v, e)
	} else {
		// The original view and MotionEvent are kept so the press can be replayed through
		// touchToTalk once the permission is granted.
		pendingRecordAudioRequest = ConversationFragmentRecordAudioPermissionRequest(this, v, e)
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *recordAudioPermissions)) {
			pendingRecordAudioRequest?.let {
				showRecordAudioRationale(it)
			}
		} else {
			requestPermissions(recordAudioPermissions, recordAudioRequestCode)
		}
	}
}

fun ConversationFragment.capturePhotoWithPermissionCheck(photoFile: File) {
	if (PermissionUtils.hasSelfPermissions(activity, *cameraPermissions)) {
		capturePhoto(photoFile)
	} else {
		// The target file is captured here so the photo is written to the same file after the
		// permission is granted.
		pendingTakePhotoRequest = ConversationFragmentTakePhotoPermissionRequest(this, photoFile)
		if (PermissionUtils.shouldShowRequestPermissionRationale(this, *cameraPermissions)) {
			pendingTakePhotoRequest?.let {
				showCameraRationale(it)
			}
		} else {
			requestPermissions(cameraPermissions, cameraRequestCode)
		}
	}
}

/**
 * Runs the pending request of the answered code once all its permissions are granted; the
 * pending request is dropped either way.
 */
fun ConversationFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
	when (requestCode) {
		readStorageRequestCode -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				pendingChoosePictureRequest?.grant()
			}
			pendingChoosePictureRequest = null
		}
		recordAudioRequestCode -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				pendingRecordAudioRequest?.grant()
			}
			pendingRecordAudioRequest = null
		}
		cameraRequestCode -> {
			if (PermissionUtils.verifyPermissions(*grantResults)) {
				pendingTakePhotoRequest?.grant()
			}
			pendingTakePhotoRequest = null
		}
	}
}
