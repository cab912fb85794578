/*
 * `onTouch` drives everything: a press starts the recorder and adds an overlay window, moves
 * switch the overlay between normal and cancel views, and a release stops the recorder and reports
 * one outcome to the listener. RecordingCountDown runs alongside the recorder; its ticks update
 * the volume drawable and the seconds left, and its finish ends the recording at the time limit.
 * `recording`, `touchY`, `recordStartTime` and `outputFile` are shared by the touch handler, the
 * timer and the error callback. Clearing `recording` is what stops a later release from reporting
 * a second outcome.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.LevelListDrawable
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.youzan.mobile.zanim.R
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Chat Voice Recorder.
 *
 * A TouchToTalk is used as a [View.OnTouchListener]: pressing starts recording the microphone
 * into a temporary AMR file, releasing stops it, and releasing above the cancel threshold
 * cancels the recording.
 *
 * The outputs are passed in [TalkEventListener] callbacks.
 */
class TouchToTalk(private val view: View) :
		MediaRecorder.OnErrorListener,
		View.OnTouchListener {

	/**
	 * The dimension is negated because touch y is measured from the view's top edge. With a 60 px
	 * dimension, a release at y = -80 is above the view and cancels; a release at y = -40 does
	 * not.
	 */
	private val cancelThreshold: Int
	private val context: Context = view.context
	private val inflater = LayoutInflater.from(view.context)
	/**
	 * One recorder is reused for every press and reset at the start of each recording.
	 */
	private val recorder = MediaRecorder()

	private val coverView: View
	private val normalView: View
	private val voiceImageView: ImageView
	private val countDownTextView: TextView
	private val cancelView: View
	private val tooShortView: View

	private val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
	private val levelDrawable: LevelListDrawable

	/**
	 * All durations are in milliseconds. maxDuration caps both the recorder and the count-down
	 * timer, so both end at 60 s.
	 */
	private val maxDuration: Int = 60_000
	private val hideDelay = 500L
	private val minDuration = 1_000
	private val tickInterval = 200L
	/**
	 * Measured in seconds: at 10 s or fewer left, the microphone icon gives way to the countdown
	 * text.
	 */
	private val countDownThreshold = 10
	/**
	 * Decibel values at or above this map straight to maxLevel, the top level of the drawable.
	 */
	private val amplitudeThreshold = 70
	private val maxLevel = 6

	private var recording = false
	private var recordStartTime = 0L
	private var touchY = 0f
	private var countDown: RecordingCountDown? = null
	private var outputFile: File? = null

	var listener: TalkEventListener? = null

	init {
		// The overlay is inflated with no parent because it is later added as its own window
		// through windowManager.
		cancelThreshold = -context.resources.getDimensionPixelSize(R.dimen.talk_release_threshold)
		coverView = inflater.inflate(R.layout.layout_talk_overlay, null)
		normalView = coverView.findViewById(R.id.talk_view_normal)
		voiceImageView = coverView.findViewById(R.id.img_voice)
		levelDrawable = voiceImageView.drawable as LevelListDrawable
		countDownTextView = coverView.findViewById<TextView>(R.id.tv_count_down)
		cancelView = coverView.findViewById(R.id.talk_view_release_to_cancel)
		tooShortView = coverView.findViewById(R.id.talk_view_too_short_warning)

	}

	/**
	 * Posted after a too-short warning so the warning stays visible for hideDelay;
	 * showRecordingCover removes it so a quick new press does not lose its overlay.
	 */
	private val hideRunnable = Runnable {
		removeCover()
	}

	override fun onError(mr: MediaRecorder?, what: Int, extra: Int) {
		// Clearing the flag first makes a later release do nothing, so no finished event follows
		// an error.
		recording = false
		stopRecording()
	}

	/**
	 * Start the recording and show RECORDING UI
	 */
	private fun startRecording() {
		// Reset returns the recorder to its initial state. The configuration calls below must keep
		// this order: source, format, encoder, file, prepare, start.
		recorder.reset()
		outputFile = null
		try {
			// The overlay is shown first, so the stopRecording call in the failure handlers always
			// has a window to remove.
			showRecordingCover()
			recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT)
			outputFile = createOutputFile()
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
			recorder.setOutputFile(outputFile?.absolutePath)
			recorder.setMaxDuration(maxDuration)
			recorder.prepare()
			recorder.start()
			countDown = RecordingCountDown()
			countDown?.start()
			// The start time is taken after start() succeeds; the minimum-length check and the
			// reported duration both measure from here.
			recordStartTime = SystemClock.elapsedRealtime()
		} catch (e: IOException) {
			Log.e(TAG, e.message, e)
			outputFile?.delete()
			recording = false
			stopRecording()
			listener?.onStartFailed()
		} catch (e: IllegalStateException) {
			Log.e(TAG, e.message, e)
			outputFile?.delete()
			recording = false
			stopRecording()
			listener?.onStartFailed()
		} catch (e: RuntimeException) {
			Log.e(TAG, e.message, e)
			outputFile?.delete()
			recording = false
			stopRecording()
			listener?.onStartFailed()
		}
	}

	/**
	 * Stop recording and hide RECORDING UI
	 */
	private fun stopRecording(showTooShortWarning: Boolean = false) {
		view.isSelected = false

		// cancel count-down
		countDown?.cancel()

		// stop recording
		try {
			// stop() throws RuntimeException when nothing valid was recorded or recording never
			// started; that case is ignored so the overlay is still cleaned up.
			recorder.stop()
		} catch (e: RuntimeException) {
		}

		// On the too-short path the overlay stays up showing the warning, and hideRunnable removes
		// it after hideDelay.
		if (!showTooShortWarning) {
			removeCover()
		} else {
			normalView.visibility = View.GONE
			tooShortView.visibility = View.VISIBLE
			view.postDelayed(hideRunnable, hideDelay)
		}
	}

	/**
	 * Create a temporary output media file in the voice cache directory
	 */
	@Throws(IOException::class)
	private fun createOutputFile(): File {
		// The timestamp resolves only to seconds; createTempFile appends a random part, so two
		// recordings in the same second still get different files.
		val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
		val fileName = "VOICE_${timeStamp}_"
		val cacheDir = context.cacheDir
		val voiceCacheDir = File(cacheDir, "voices")
		voiceCacheDir.mkdirs()
		val file = File.createTempFile(fileName, ".amr", voiceCacheDir)
		// The file is removed when the JVM exits unless a listener has moved or kept it elsewhere.
		file.deleteOnExit()
		return file
	}

	/**
	 * Dispatch recording finished event
	 */
	private fun dispatchRecordingFinished() {
		val file = outputFile ?: return
		// Integer division truncates, so 4_900 ms of recording is reported as 4 seconds.
		val durationInSeconds = (SystemClock.elapsedRealtime() - recordStartTime) / 1000
		listener?.onRecordingFinished(file, durationInSeconds)
	}

	private fun showRecordingCover() {
		view.removeCallbacks(hideRunnable)
		val wmlp = WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT)
		// The overlay is centred; FLAG_NOT_FOCUSABLE leaves the focus and keyboard with the
		// underlying window.
		wmlp.gravity = Gravity.CENTER
		resetCover()
		// The guard stops the same view from being added twice when a press arrives before
		// hideRunnable has removed it.
		if (coverView.parent == null) {
			windowManager.addView(coverView, wmlp)
		}
	}

	private fun resetCover() {
		tooShortView.visibility = View.GONE
		cancelView.visibility = View.GONE
		countDownTextView.visibility = View.INVISIBLE
		voiceImageView.visibility = View.VISIBLE
		normalView.visibility = View.VISIBLE
	}

	private fun removeCover() {
		windowManager.removeView(coverView)
	}

	override fun onTouch(v: View, event: MotionEvent): Boolean {
		touchY = event.y // touchY < 0 when swipe upwards
		when (event.actionMasked) {
			/* ACTION_DOWN */
			MotionEvent.ACTION_DOWN -> {
				// The flag is set before starting, so a failure inside startRecording can clear it
				// and the release is then ignored.
				recording = true
				view.isSelected = true
				startRecording()
			}
			/* ACTION_UP */
			MotionEvent.ACTION_UP -> {
				if (recording) {
					// For example, 800 ms is under minDuration, so the release shows the too-short
					// warning and reports a cancellation.
					val duration = SystemClock.elapsedRealtime() - recordStartTime
					val tooShort = duration < minDuration
					// A release in the cancel zone removes the overlay at once, without the
					// too-short warning.
					if (touchY < cancelThreshold) {
						stopRecording()
					} else {
						stopRecording(tooShort)
					}
					// if touch up inside, action is success if valid duration.
					// otherwise, action is cancel.
					if (touchY < cancelThreshold || duration < minDuration) {
						outputFile?.delete() // does not use output anymore
						listener?.onRecordingCancelled()
					} else {
						dispatchRecordingFinished()
					}
				}
				recording = false
			}
			/* ACTION_MOVE */
			MotionEvent.ACTION_MOVE -> {
				if (recording) {
					if (touchY < cancelThreshold) {
						cancelView.visibility = View.VISIBLE
						normalView.visibility = View.GONE
					} else {
						cancelView.visibility = View.GONE
						normalView.visibility = View.VISIBLE
					}
				}
			}
			/* ACTION_CANCEL */
			MotionEvent.ACTION_CANCEL -> {
				if (recording) {
					recording = false
					stopRecording()
					outputFile?.delete()
					listener?.onRecordingCancelled()
				}
			}
		}
		// Returning false lets the view's own touch handling run as well; later events of the
		// gesture reach this listener only if that handling takes the gesture.
		return false
	}

	/**
	 * The timer ends the recording at maxDuration even while the finger is still down.
	 */
	private inner class RecordingCountDown : CountDownTimer(maxDuration.toLong(), tickInterval) {

		override fun onFinish() {
			// Clearing the flag makes the later release do nothing, so only this finish reports an
			// outcome.
			recording = false
			stopRecording()
			if (touchY < cancelThreshold) {
				outputFile?.delete()
				listener?.onRecordingCancelled()
			} else {
				dispatchRecordingFinished()
			}
		}

		override fun onTick(millisUntilFinished: Long) {
			// count down
			val countSeconds = millisUntilFinished / 1000
			if (countSeconds <= countDownThreshold) {
				voiceImageView.visibility = View.INVISIBLE
				countDownTextView.visibility = View.VISIBLE
			}
			// update voice amplitude level
			val amplitudeLevel = getAmplitudeLevel()
			// Examples: 45 dB becomes level 4, 75 dB becomes level 6, and a negative value becomes
			// 0.
			val newLevel = when {
				amplitudeLevel >= amplitudeThreshold -> maxLevel // amplitude level too high
				amplitudeLevel >= 0 -> amplitudeLevel / 10
				else -> 0
			}
			levelDrawable.level = newLevel
			countDownTextView.text = countSeconds.toString()
		}

		/**
		 * get amplitude level in decibels relative to an amplitude of 50
		 */
		private fun getAmplitudeLevel(): Int {
			// maxAmplitude returns the peak since the previous call, so each tick sees only that
			// tick's interval. For example, 5000 / 50 = 100 gives 40 dB, and a silent 0 gives 0.
			val maxAmplitude = recorder.maxAmplitude.toDouble()
			val mV = maxAmplitude / 50
			return if (mV == 0.0) {
				0
			} else {
				(20 * Math.log10(mV)).toInt()
			}
		}
	}

	/**
	 * A press produces at most one of these callbacks: onStartFailed, onRecordingFinished or
	 * onRecordingCancelled.
	 */
	interface TalkEventListener {
		fun onStartFailed()

		fun onRecordingFinished(file: File, durationInSeconds: Long)

		fun onRecordingCancelled()
	}

	companion object {
		private val TAG = TouchToTalk::class.java.simpleName
	}
}
