/*
 * Shows a content fragment in a borderless, undimmed dialog placed under an anchor view, with a
 * triangle pointer tinted in the same color as the content. newInstance stores the content class
 * name, its arguments and the color in the fragment's arguments. onCreate builds the content by
 * reflection and puts it in content_container, and onViewCreated tints the container and the
 * triangle. showAt stores the anchor point and shows the dialog. After the first global layout,
 * updateLayout moves the window and shifts the triangle so that it points at that spot.
 */
package yz.rqg.ppdf

import android.app.Dialog
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.RotateDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout

class PPDialogFragment : DialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {
    private var contentFragment: Fragment? = null
    private var backgroundColor: Int = 0
    /**
     * Both are pixel sizes read in onActivityCreated and are 0 until then. updateLayout uses them
     * to offset the window vertically and to keep the triangle inside the edges.
     */
    private var triangleSize: Int = 0
    private var shadowMargin: Int = 0
    private var onContentReady: ((content: Fragment) -> Unit)? = null

    companion object {
        /**
         * All settings travel in the argument Bundle, so a recreated dialog rebuilds the same
         * content. The content class needs a public no-argument constructor, because onCreate
         * calls newInstance on it.
         */
        fun newInstance(contentClazz: Class<out Fragment>,
                        arguments: Bundle, backgroundColor: Int): PPDialogFragment {
            return PPDialogFragment().apply {
                this.arguments = Bundle().also {
                    it.putString(PP_CONTENT_CLAZZ, contentClazz.name)
                    it.putBundle(PP_CONTENT_ARGS, arguments)
                    it.putInt(PP_BACKGROUND_COLOR, backgroundColor)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        triangleSize = context!!.resources.getDimensionPixelSize(R.dimen.pp_triangle_size)
        shadowMargin = context!!.resources.getDimensionPixelSize(R.dimen.pp_shadow_margin)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        val contentClazz = args?.getString(PP_CONTENT_CLAZZ)

        try {
            // Any exception here is logged and the dialog is dismissed without saving state. This
            // includes the !! when creation yields null.
            if (contentFragment == null) {
                contentFragment = (javaClass.classLoader.loadClass(contentClazz)
                        as? Class<Fragment>)?.newInstance()
                contentFragment!!.arguments = args?.getBundle(PP_CONTENT_ARGS)
            }
            backgroundColor = args!!.getInt(PP_BACKGROUND_COLOR)
            childFragmentManager.beginTransaction()
                    .replace(R.id.content_container, contentFragment)
                    .commit()

            onContentReady?.invoke(contentFragment!!)
        } catch (e: Exception) {
            Log.e("PPDialogFragment", "onCreate ", e)
            dismissAllowingStateLoss()
        }
    }

    /**
     * The dialog has no title, no dim and a transparent background, and it is anchored top-left at
     * wrapped size. The x and y set in updateLayout are therefore offsets from the top-left.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(activity).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            with(window!!) {
                val layoutParams = attributes
                clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                setBackgroundDrawable(ColorDrawable(0x0))
                layoutParams.dimAmount = 0f
                layoutParams.gravity = Gravity.LEFT or Gravity.TOP
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attributes = layoutParams
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pp_dialog, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs once, after the first layout, when the root and triangle widths are known. Removing the
     * listener stops later layouts from repositioning the dialog.
     */
    override fun onGlobalLayout() {
        updateLayout()
        requireView().findViewById<FrameLayout>(R.id.content_container)
                .viewTreeObserver
                .removeOnGlobalLayoutListener(this)
    }

    override fun onStart() {
        super.onStart()
        view?.let { wrapContentWidth(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<FrameLayout>(R.id.content_container)
                .viewTreeObserver
                .addOnGlobalLayoutListener(this)
        val contentContainer = view.findViewById<FrameLayout>(R.id.content_container)
        val gradientDrawable = contentContainer.background as? GradientDrawable
        gradientDrawable?.setColor(backgroundColor)

        // Triangle
        val triangle = view.findViewById<View>(R.id.pp_triangle)
        val triangleDrawable = triangle.background as? LayerDrawable
        val triangleGradient = (triangleDrawable
                ?.findDrawableByLayerId(R.id.shape_triangle) as? RotateDrawable)
                ?.drawable as? GradientDrawable
        triangleGradient?.setColor(backgroundColor)
    }

    private fun updateLayout() {
        val attachX = arguments?.getInt("PP_ATTACH_X") ?: 0
        val attachY = arguments?.getInt("PP_ATTACH_Y") ?: 0

        // Centers the window on attachX and clamps it to the screen. With root width 300 and
        // screen width 1080, attachX 100 gives -50, which becomes 0. attachX 1000 gives 850, and
        // since 850+300 is over 1080 it becomes 780.
        val windowX = attachX - requireView().findViewById<FrameLayout>(R.id.pp_root_view).width / 2
        // attachY is in window coordinates, so the status bar height and half the triangle size
        // are subtracted.
        val windowY = attachY - statusBarHeight - triangleSize / 2

        val windowXAdjusted = if (windowX < 0)
            0
        else if ((windowX + requireView().findViewById<FrameLayout>(R.id.pp_root_view).width)
                > Resources.getSystem().displayMetrics.widthPixels)
            Resources.getSystem().displayMetrics.widthPixels - requireView().findViewById<FrameLayout>(R.id.pp_root_view).width
        else
            windowX

        dialog!!.window!!.let { window ->
            window.attributes = window.attributes.apply {
                this.x = windowXAdjusted
                this.y = windowY
            }
        }

        // The left margin puts the triangle's center at attachX, clamped to stay shadowMargin
        // inside the root. With attachX 100, window x 0, triangle width 40 and shadowMargin 8, it
        // is 80.
        var trianglePosition = attachX - (windowXAdjusted
                + requireView().findViewById<View>(R.id.pp_triangle).width / 2)

        if (trianglePosition < shadowMargin) {
            trianglePosition = shadowMargin
        } else if (trianglePosition + requireView().findViewById<View>(R.id.pp_triangle).width
                > requireView().findViewById<FrameLayout>(R.id.pp_root_view).width - shadowMargin) {
            trianglePosition = requireView().findViewById<FrameLayout>(R.id.pp_root_view).width - shadowMargin -
                    requireView().findViewById<View>(R.id.pp_triangle).width
        }

        (requireView().findViewById<View>(R.id.pp_triangle).layoutParams
                as FrameLayout.LayoutParams).leftMargin = trianglePosition
    }

    // Support library 27's Fragment has no requireView
    private fun requireView(): View = view ?: throw IllegalStateException("Fragment $this has no view")

    /**
     * The top of the dialog window's visible display frame. The dialog must exist, because its
     * window is dereferenced with !!.
     */
    private val statusBarHeight: Int
        get() {
            val r = Rect()
            val window = dialog?.window!!
            window.decorView.getWindowVisibleDisplayFrame(r)
            return r.top
        }

    /**
     * Sets WRAP_CONTENT width on the view and on each ancestor that is a View, then requests
     * layout. A null view changes nothing.
     */
    protected fun wrapContentWidth(view: View?) {
        var current: View? = view
        while (current != null) {
            current.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            val parent = current.parent
            current = if (parent is View) parent else null
        }
        view?.requestLayout()
    }

    /**
     * The anchor point is the horizontal center and bottom edge of attachView, plus the paddings.
     * It is merged into the existing arguments, so the content settings from newInstance are kept.
     */
    fun showAt(attachView: View, manager: FragmentManager, tag: String?, xPadding: Int, yPadding: Int) {
        val pos = IntArray(2)
        attachView.getLocationInWindow(pos)
        val attachX = pos[0] + attachView.width / 2 + xPadding
        val attachY = pos[1] + attachView.height + yPadding

        arguments = (arguments ?: Bundle()).also {
            it.putInt(PP_ATTACH_X, attachX)
            it.putInt(PP_ATTACH_Y, attachY)
        }
        show(manager, tag)
    }
}

private const val PP_CONTENT_CLAZZ = "PP_CONTENT_CLAZZ"
private const val PP_CONTENT_ARGS = "PP_CONTENT_ARGS"
private const val PP_BACKGROUND_COLOR = "PP_BACKGROUND_COLOR"
private const val PP_ATTACH_X = "PP_ATTACH_X"
private const val PP_ATTACH_Y = "PP_ATTACH_Y"
