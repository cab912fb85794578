/*
 * Runs a chat screen: a message list fed by an activity-scoped ConversationPresenter, and an input
 * bar that sends text, gallery or camera images and hold-to-talk voice clips. onAttach connects
 * the IM client and obtains the presenter, which must exist before onViewCreated wires the views,
 * because every listener and LiveData observer set up there calls into it. Messages flow from the
 * presenter's LiveData into a ConversationAdapter, where a class linker picks one item view for
 * each message by type and side. Camera, storage and microphone actions go through
 * permission-checked wrappers, and their results come back through onActivityResult or the
 * TouchToTalk listener before reaching the presenter as media messages. The pending camera file
 * path is saved and restored with the instance state.
 */
package com.youzan.mobile.zanim.frontend.conversation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.youzan.mobile.zanim.Factory
import com.youzan.mobile.zanim.R
import com.youzan.mobile.zanim.frontend.base.IMBaseFragment
import com.youzan.mobile.zanim.frontend.conversation.entity.MessageEntity
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageMiniProgramItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessagePersistNoticeItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageSelfGoodsItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageSelfImageItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageSelfTextItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageSelfVoiceItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageTargetGoodsItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageTargetImageItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageTargetTextItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageTargetVoiceItemView
import com.youzan.mobile.zanim.frontend.conversation.itemview.MessageUnknownItemView
import com.youzan.mobile.zanim.frontend.view.NoAlphaItemAnimator
import com.youzan.mobile.zaninput.EmotionEventListener
import com.youzan.mobile.zaninput.ZanInputLayout

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.drakeet.multitype.ClassLinker

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class ConversationFragment : IMBaseFragment() {

    companion object {

    }

    /**
     * Pixel dimensions read from an image's header.
     */
    data class ImageSize(val width: Int, val height: Int)

    /**
     * Reads an image's dimensions without decoding its pixels. With inJustDecodeBounds set,
     * BitmapFactory returns no bitmap and only fills outWidth and outHeight from the stream it
     * reads through the content resolver.
     */
    private fun decodeImageSize(imageUri: Uri): ImageSize {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        val input = context!!.contentResolver.openInputStream(imageUri)
        BitmapFactory.decodeStream(input, null, options)
        val realHeight = options.outHeight
        val realWidth = options.outWidth
        return ImageSize(realHeight, realWidth)
    }

    /**
     * View references are looked up in onViewCreated and must not be touched before it runs.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var editText: EditText
    private lateinit var voiceToggleBtn: View
    private lateinit var extraBtn: View
    private lateinit var holdToTalkBtn: View
    private lateinit var inputLayout: ZanInputLayout
    /**
     * A panel inflated on its own and handed to the input layout when the extra button is tapped;
     * it holds the picture and camera buttons.
     */
    private lateinit var toolboxView: View
    private lateinit var choosePictureBtn: View
    private lateinit var takePhotoBtn: View
    private lateinit var toolbar: Toolbar
    private lateinit var expireView: TextView

    /**
     * Receives hold-to-talk touches only after the microphone permission check succeeds.
     */
    private lateinit var touchToTalkExecutor: TouchToTalk

    private lateinit var sendBtn: View

    /**
     * Clears the field before sending, so the field is already empty when the presenter is called;
     * the caller passes the trimmed text it read.
     */
    private fun sendText(text: String) {
        editText.text.clear()
        presenter.sendTextMessage(text)
    }

    /**
     * The toggle button's selected state is the voice-mode flag. The keyboard listener, the extra
     * button and the toggle all switch through this method, so the button and field visibilities
     * stay in step with that flag.
     */
    private fun updateVoiceMode(isVoiceMode: Boolean) {
        if (isVoiceMode) {
            // show hold to talk button, hide edittext
            voiceToggleBtn.isSelected = true
            // Entering voice mode closes the input panel (hiding the keyboard) and hides the edit text without
            // removing it from the layout, so the input bar keeps its size.
            inputLayout.closeEmotionLayout(true)
            holdToTalkBtn.visibility = View.VISIBLE
            editText.visibility = View.INVISIBLE
        } else {
            // show edit text, hide hold to talk button
            voiceToggleBtn.isSelected = false
            holdToTalkBtn.visibility = View.INVISIBLE
            editText.visibility = View.VISIBLE
            // Focusing the field puts the user back into typing after leaving voice mode.
            editText.requestFocus()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        recyclerView = view.findViewById(R.id.conversation_view)
        editText = view.findViewById(android.R.id.edit)
        voiceToggleBtn = view.findViewById(R.id.btn_voice_toggle)
        holdToTalkBtn = view.findViewById(R.id.btn_hold_to_talk)
        extraBtn = view.findViewById(R.id.btn_extra)
        sendBtn = view.findViewById(R.id.btn_send)
        inputLayout = view.findViewById(R.id.input_layout)
        expireView = view.findViewById(R.id.tv_expire_conversation)
        // Inflated with no parent, so it stays detached until the extra button passes it to
        // setCustomView.
        toolboxView = layoutInflater.inflate(R.layout.layout_input_toolbox_item, null)
        choosePictureBtn = toolboxView.findViewById(R.id.choose_picture)
        takePhotoBtn = toolboxView.findViewById(R.id.take_photo)

        // The list's own size does not change when items are added or removed, which lets
        // RecyclerView skip a relayout on each change.
        recyclerView.setHasFixedSize(true)

        recyclerView.itemAnimator = NoAlphaItemAnimator()

        choosePictureBtn.setOnClickListener { choosePictureWithPermissionCheck(it) }

        (activity as AppCompatActivity).apply {
            // The title comes from the "title" argument and falls back to an empty string when it
            // is missing.
            setTitle(arguments?.getString("title", ""))
            setSupportActionBar(toolbar)
            // Enables the up arrow, which onOptionsItemSelected handles as android.R.id.home.
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        takePhotoBtn.setOnClickListener {
            // Devices without a camera get a toast instead of a file being created and a
            // permission prompt.
            val hasCamera = context!!.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
            if (!hasCamera) {
                Toast.makeText(context!!,
                        R.string.zanim_your_device_do_not_have_camera,
                        Toast.LENGTH_SHORT).show()
            } else {
                createPhotoFileAndCaptureWithPermissionCheck()
            }
        }

        // Built once here and shown again by the errorLiveData observer; its single button only
        // dismisses it.
        miniprogramAlertDialog = AlertDialog.Builder(activity!!)
                .setTitle(R.string.zanim_miniprogram_alert_title)
                .setMessage(R.string.zanim_miniprogram_alert_message)
                .setPositiveButton(R.string.zanim_i_know) { _,_ ->
                    miniprogramAlertDialog.dismiss() }
                .create()

        adapter = ConversationAdapter()

        // register item views
        val fetchError: (Throwable) -> Unit = {
            if (isAdded) {
                Toast.makeText(activity, R.string.zanim_network_error_please_check,
                        Toast.LENGTH_SHORT).show()
            }
        }
        // Handed to every item view as the way to ask the presenter for more messages, using the
        // same error toast.
        val fetchMore: () -> Unit = {
            presenter.fetch(fetchError)
        }
        // A resend reuses the failed message's id. Text messages resend their content as text, and
        // every other type treats the content as a media URI.
        val resend:(MessageEntity) -> Unit = {
            if (it.message.messageType == "text") {
                presenter.sendTextMessage(it.message.content, it.message.requestId)
            } else {
                presenter.sendMediaMessage(Uri.parse(it.message.content),it.message.messageType,
                        it.meta,it.message.requestId)
            }
        }
        // One entity class maps to several item views, and messageClassLinker picks one of them
        // for each item. Only the self-side views for text, voice, image and goods receive the
        // resend callback; the others get only fetchMore.
        adapter.register(MessageEntity::class.java)
                .to(MessageSelfTextItemView(fetchMore, resend),
                    MessageTargetTextItemView(fetchMore),
                    MessageSelfVoiceItemView(fetchMore, resend),
                    MessageTargetVoiceItemView(fetchMore),
                    MessageSelfImageItemView(fetchMore, resend),
                    MessageTargetImageItemView(fetchMore),
                    MessageSelfGoodsItemView(fetchMore,resend),
                    MessageTargetGoodsItemView(fetchMore),
                    MessageMiniProgramItemView(fetchMore),
                    MessagePersistNoticeItemView(fetchMore),
                    MessageUnknownItemView(fetchMore)

                )
                .withClassLinker(messageClassLinker)

        // Only the IME send action with non-blank text is consumed. For example, "  hi  " is
        // trimmed and sent as "hi", while "   " trims to empty and returns false, so the default
        // editor handling runs.
        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEND -> {
                    val text = editText.text.toString().trim()
                    if (!TextUtils.isEmpty(text)) {
                        sendText(text)
                        return@setOnEditorActionListener true
                    }
                }
            }
            return@setOnEditorActionListener false
        }
        voiceToggleBtn.setOnClickListener {
            updateVoiceMode(!voiceToggleBtn.isSelected)
        }

        // When the soft keyboard opens during voice mode, the bar switches back to text, so the
        // field is visible for the typing that is starting.
        inputLayout.setEmotionEventListener(object : EmotionEventListener {
            override fun onSoftKeyboardShow(isShow: Boolean) {
                if (isShow && voiceToggleBtn.isSelected) {
                    updateVoiceMode(false)
                }
            }

            override fun onEmotionSelect() {
            }
        })

        // Leaves voice mode first, so the toolbox replaces the input panel content while the edit
        // text is visible.
        extraBtn.setOnClickListener {
            updateVoiceMode(false)
            inputLayout.setCustomView(toolboxView)
        }

        sendBtn.setOnClickListener {
            val text = editText.text.toString().trim()
            if (!TextUtils.isEmpty(text)) {
                sendText(text)
            }
        }

        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Exactly one of the two buttons is visible at a time: the extra button while the
            // field is empty, the send button once it holds any character, spaces included.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    extraBtn.visibility = View.VISIBLE
                    sendBtn.visibility = View.GONE
                } else {
                    extraBtn.visibility = View.GONE
                    sendBtn.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        recyclerView.adapter = adapter
        // A finger down on the list closes the input panel and the keyboard. Returning false keeps
        // scrolling and item clicks working.
        recyclerView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> inputLayout.closeEmotionLayout(true)
                else -> {
                }
            }
            return@setOnTouchListener false
        }

        // setup listeners
        messageLive = presenter.messagesLiveData
        // Each new list from the presenter replaces the adapter's contents.
        messageLive.observe(this, Observer {
            adapter.submitList(it!!)
        })

        // setup listeners
        presenter.errorLiveData.observe(this, Observer {
            // Any error emitted by the presenter shows the mini program alert.
            miniprogramAlertDialog.show()
        })
        presenter.loadingLiveData.observe(this, Observer {
            // Any loading emission hides the expiry notice, whatever value it carries.
            expireView.visibility = View.GONE
        })
        // The presenter is scoped to the activity, so it may already hold messages from an earlier
        // view, for example after a rotation. Those are shown directly, and a fetch happens only
        // when nothing has been loaded yet.
        val messages = messageLive.value
        if (messages == null) {
            presenter.fetch(fetchError)
        } else {
            adapter.submitList(messages)
        }
        // A missing "expired" argument counts as not expired.
        val expired = arguments?.getBoolean("expired") ?: false
        expireView.visibility = View.GONE
        // An expired session shows the notice and does not ask the presenter for the next
        // receiver.
        if (expired) {
            expireView.setText(R.string.zanim_session_expired)
            expireView.visibility = View.VISIBLE
        } else {
            presenter.nextReceiver()
        }

        presenter.receiverNameLiveData.observe(this, Observer {
            // A non-empty receiver name shows the notice that another agent has taken the
            // conversation.
            if (!TextUtils.isEmpty(it)) {
                expireView.setText(R.string.zanim_recepted_by_others)
                expireView.visibility = View.VISIBLE
            }
        })

        // init touch to talk
        touchToTalkExecutor = TouchToTalk(holdToTalkBtn)
        touchToTalkExecutor.listener = TalkListener()

        // Every touch first passes the microphone permission check. Returning false leaves the
        // event unconsumed by this listener.
        holdToTalkBtn.setOnTouchListener { v, e ->
            touchToTalkWithPermissionCheck(v, e)
            return@setOnTouchListener false
        }
    }

    /**
     * Path of the file the camera app writes to. It is set before the capture starts and read in
     * onActivityResult, so it is saved and restored across instance state.
     */
    private var photoPath: String? = null

    /**
     * The first step of a two-step chain: after the storage permissions are granted, this creates
     * a uniquely named file such as "PNG_<stamp>_<random>.png" in the app's external pictures
     * folder. It then asks for the camera permission through capturePhotoWithPermissionCheck.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun createPhotoFileAndCapture() {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "PNG_" + timeStamp + "_"
        val storageDir = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".png", storageDir)
        photoPath = image.absolutePath
        capturePhotoWithPermissionCheck(image)
    }

    /**
     * Opens the picker for images only, under request code 1, which onActivityResult reads as a
     * gallery pick.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    fun choosePicture(view: View) {
        val intent = android.content.Intent(Intent.ACTION_PICK,
                     android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // From Lollipop MR1 on, the pick intent is wrapped in a titled chooser.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            val chooser = Intent.createChooser(intent, getString(R.string.zanim_choose_picture));
            startActivityForResult(chooser, 1)
        } else {
            startActivityForResult(intent, 1)
        }
    }

    /**
     * Explains the storage need. Allow resumes the pending permission request, and deny cancels
     * it.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showWriteExternalStorageRationale(request: PermissionRequest) {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.zanim_rationale_write_ex_storage_for_pick_picture)
                .setPositiveButton(R.string.zanim_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.zanim_deny) { dialog, which -> request.cancel() }
                .show()
    }


    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun showReadExternalStorageRationale(request: PermissionRequest) {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.zanim_rationale_read_ex_storage_for_pick_picture)
                .setPositiveButton(R.string.zanim_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.zanim_deny) { dialog, which -> request.cancel() }
                .show()
    }

    /**
     * Shown when the read permission is refused. No equivalent handler exists for the write,
     * camera or microphone permissions.
     */
    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun onReadExternalStorageDenied(){
        Toast.makeText(context,R.string.zanim_cannot_read_external_storage_check_settings,
                Toast.LENGTH_SHORT).show()
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    fun showRecordAudioRationale(request: PermissionRequest) {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.zanim_rationale_record_audio)
                .setPositiveButton(R.string.zanim_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.zanim_deny) { dialog, which -> request.cancel() }
                .show()
    }

    /**
     * Runs only when a camera app can handle the intent. EXTRA_OUTPUT points the camera at the
     * file through a FileProvider URI whose authority is the package name plus
     * ".zanim.fileprovider", for example "a.b.zanim.fileprovider" for package "a.b".
     */
    @NeedsPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun capturePhoto(photoFile: File) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(context!!.packageManager) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(context!!,""+ context!!.applicationInfo.packageName + ".zanim.fileprovider",photoFile))
            // Request code 2 marks a camera capture in onActivityResult.
            startActivityForResult(takePictureIntent, 2)
        } else {
            Toast.makeText(context, R.string.zanim_open_camera_app_failed,
                    Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs only while the microphone permission is held, forwarding the touch to TouchToTalk.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    fun touchToTalk(v: View, event: MotionEvent) {
        touchToTalkExecutor.onTouch(v, event)
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    fun showCameraRationale(request: PermissionRequest) {
        AlertDialog.Builder(context!!)
                .setMessage(R.string.zanim_rationale_camera_for_pick_picture)
                .setPositiveButton(R.string.zanim_allow) { _, _ -> request.proceed() }
                .setNegativeButton(R.string.zanim_deny) { dialog, which -> request.cancel() }
                .show()
    }

    /**
     * Any result other than RESULT_CANCELED is processed. Code 1 takes the picked image's URI from
     * the returned intent, and code 2 rebuilds the FileProvider URI from photoPath, because the
     * camera writes to the file and returns no URI. Both paths send the image as an "image" media
     * message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            return
        }
        when (requestCode) {
            1 -> {
                val uri = data?.data!!
                val size = decodeImageSize(uri)
                presenter.sendMediaMessage(uri,"image")
            }

            2 -> {
                val uri = FileProvider.getUriForFile(context!!,
                        ""+context!!.applicationInfo.packageName + ".zanim.fileprovider", File(photoPath))!!
                val size = decodeImageSize(uri)
                presenter.sendMediaMessage(uri,"image")
            }
        }
    }

    /**
     * Connects the IM client before the presenter is requested. The fragment must be created with
     * arguments, because the presenter factory reads "channel" and "conversationId" from them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val im = Factory.getInstance().getZanIM()
        im.start()
        im.sendConnectRequest()

        if (arguments == null) {
            throw RuntimeException("please init it by # ${javaClass.simpleName}.newInstance(getIntent().argmuments) #")
        }
        // The presenter is taken from the activity's ViewModel store, so it outlives this
        // fragment's views and is created by viewModelProviders only on first use.
        presenter = ViewModelProviders.of(activity!!, viewModelProviders).get(ConversationPresenter::class.java)
    }

    // picks the item view for a message by its type and sender side
    private val messageClassLinker = ClassLinker<MessageEntity> { _, t ->
        when (t.message.messageType) {
            "text" ->
                if (t.message.isSelf) {
                    MessageSelfTextItemView::class.java
                } else {
                    MessageTargetTextItemView::class.java
                }
            "card" ->
                if (t.message.isSelf) {
                    MessageSelfGoodsItemView::class.java
                } else {
                    MessageTargetGoodsItemView::class.java
                }
            "image" ->
                if (t.message.isSelf) {
                    MessageSelfImageItemView::class.java
                } else {
                    MessageTargetImageItemView::class.java
                }

            "voice" ->
                if (t.message.isSelf) {
                    MessageSelfVoiceItemView::class.java
                } else {
                    MessageTargetVoiceItemView::class.java
                }
            "miniprogrampage" ->
                MessageMiniProgramItemView::class.java
            "persistnotice" ->
                MessagePersistNoticeItemView::class.java
            else -> MessageUnknownItemView::class.java
        }
    }

    /**
     * Builds ConversationPresenter from the fragment arguments, where "channel" becomes the mode
     * and "conversationId" the channel id, and both must be Strings. Any other ViewModel class is
     * created through its no-argument constructor.
     */
    private val viewModelProviders = object : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return (if (ConversationPresenter::class.java.isAssignableFrom(modelClass)) {
                val bundle = arguments!!
                val mode = bundle.get("channel") as String
                val channelId = bundle.get("conversationId") as String
                ConversationPresenter(activity!!.application, channelId, mode)
            } else {
                modelClass.newInstance()
            }) as T
        }
    }
    /**
     * Set in onAttach, which runs before onViewCreated uses it.
     */
    private lateinit var presenter: ConversationPresenter
    /**
     * Created in onViewCreated before any observer can submit a list.
     */
    private lateinit var adapter: ConversationAdapter
    private lateinit var messageLive: LiveData<List<MessageEntity>>

    /**
     * Restores the camera file path if the process was recreated while the camera app was open;
     * otherwise the current value is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        photoPath = savedInstanceState?.getString("photoPath") ?: photoPath
        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("photoPath", photoPath)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A granted permission runs the call that waited for it.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Turns TouchToTalk's results into user feedback or a sent voice message.
     */
    private inner class TalkListener : TouchToTalk.TalkEventListener {
        override fun onStartFailed() {
            Toast.makeText(context!!, R.string.zanim_open_mic_failed, Toast.LENGTH_SHORT)
                    .show()
        }

        override fun onRecordingCancelled() {
        }

        /**
         * The recorded file is shared through the same FileProvider authority as photos, and its
         * duration travels in the metadata under "MEDIA_DURATION".
         */
        override fun onRecordingFinished(file: File, duration: Long) {
            val uri = FileProvider.getUriForFile(context!!,
                    ""+context!!.applicationInfo.packageName + ".zanim.fileprovider", file)
            presenter.sendMediaMessage(uri, "voice",
                    mapOf("MEDIA_DURATION" to duration))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_conversation, container, false)!!
    }

    /**
     * Only the up arrow is handled, and it closes the whole activity; all other items return
     * false.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> false
        }
    }

    /**
     * Assigned in onViewCreated and shown by the presenter's error observer.
     */
    private lateinit var miniprogramAlertDialog: AlertDialog
}
