/*
 * Base class for dialogs that inflates a layout supplied by the subclass, with no title bar, and
 * calls initView once that view exists. On each resume it passes the dialog window to initWindow.
 * show does not use the usual path: it sets two private DialogFragment flags by reflection, then
 * adds the fragment in a transaction committed with state loss allowed.
 */
package com.melbelix.smartparking.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.melbelix.smartparking.R

abstract class BaseDialogFragment : DialogFragment() {

    /**
     * 布局view实例
     */
    protected var mLayoutView: View? = null
    /**
     * Set in onAttach; reading it before the fragment is attached throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var mContext: Context

    /**
     * 获取布局资源id
     * @return
     */
    abstract fun getLayoutResource(): Int

    /**
     * 初始化一些view
     */
    open fun initView() {

    }

    open fun initWindow(window: Window) {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onResume() {
        super.onResume()
        // onResume runs each time the dialog returns to the foreground, so initWindow can run many
        // times and must tolerate repeats; it is skipped when there is no dialog or window.
        dialog?.let {
            val window = it.window
            if (window != null) {
                initWindow(window)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Inflated with attachToRoot false, so the view is returned unattached and the fragment
        // adds it itself.
        mLayoutView = inflater.inflate(getLayoutResource(), container, false)
        val parent = mLayoutView?.getParent()
        if (parent != null) {
            (parent as ViewGroup).removeView(mLayoutView)
        }
        return mLayoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate so the style and the MyDialog theme are in place before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog)
    }

    override fun show(manager: FragmentManager,
             tag: String?) {
        try {
            // Private fields are looked up by name; if a lookup or write fails, the exception is
            // printed and the dialog is still added below.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            dismissed.isAccessible = true
            dismissed.setBoolean(this, false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            val shownByMe = DialogFragment::class.java.getDeclaredField("mShownByMe")
            shownByMe.isAccessible = true
            shownByMe.setBoolean(this, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val ft = manager.beginTransaction()
        // Add this fragment to the transaction
        ft.add(this, tag)
        // Does not throw when the activity has already saved its state, but this add can then be
        // lost on restore.
        ft.commitAllowingStateLoss()
    }


}
