/*
 * Routes values from observers or direct calls into the UI of a FirstFragment, picking one of
 * three behaviours from the kind fixed at construction. Kind 0 treats the value as a Boolean
 * dimming flag, kind 1 as log text for the status view, and any other kind as an integer
 * connection state. Connection states 0 through 3 set up and show the waiting dialog and then
 * reach the shared keyboard call at the end, while state 4 and the toast states return early. All
 * work touches views, so calls belong on the main thread while the fragment's binding is alive.
 */
package callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.lifecycle.Observer
import app.sellalor.shell.R
import app.sellalor.shell.views.FirstFragment
import com.google.android.gms.ads.AdRequest

/**
 * Implements both a function type and a LiveData Observer, so one instance can be passed as a
 * plain callback or registered with observe; kind stays fixed for the instance's life.
 */
class FirstFragmentUpdater(
    val fragment: FirstFragment,
    val kind: Int
) : (Any?) -> Unit, Observer<Any?> {

    /**
     * Delegates to invoke so both entry points share the same dispatch.
     */
    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        // kind is not range checked, so any value other than 0 or 1, such as 2 or -1, selects the
        // connection-state branch.
        when (kind) {
            0 -> {
                val dimmed = value as Boolean
                // A Boolean of true dims the button to 40% opacity, and false restores it fully.
                // The binding must exist, or the getter throws.
                fragment.binding.fabLastCommand.alpha = if (dimmed) 0.4f else 1f
            }

            1 -> {
                // A null value is allowed here and clears the status text.
                val log = value as String?
                fragment.binding.statusText.text = log
                // Posting defers the scroll until the new text has been laid out, so the view
                // scrolls to the real bottom rather than the old one.
                fragment.binding.scrollView.let { it.post { it.fullScroll(View.FOCUS_DOWN) } }
            }

            else -> {
                // A null or unmatched state falls to the final else and returns without touching
                // the UI.
                val state = value as Int?
                // 0..3 update the waiting dialog steps, 4 means connected, 6 and 7 only show a toast
                when (state) {
                    1 -> {
                        fragment.viewModel.logDebug("Msg: DEVICE_FOUND")
                        // Exactly one of the four step rows is made visible; for state 1 that is
                        // the USB debugging row, and a missing row is skipped through the safe
                        // calls.
                        fragment.waitingDialog?.let { dialog ->
                            val s1 = dialog.findViewById<LinearLayout>(R.id.step_otg_connect)
                            val s2 = dialog.findViewById<LinearLayout>(R.id.step_usb_debugging)
                            val s3 = dialog.findViewById<LinearLayout>(R.id.step_this_prompt)
                            val s4 = dialog.findViewById<LinearLayout>(R.id.step_remote_prompt)
                            s1?.visibility = View.GONE
                            s2?.visibility = View.VISIBLE
                            s3?.visibility = View.GONE
                            s4?.visibility = View.GONE
                        }
                        // Showing after the rows are set means the dialog appears already on the
                        // matching step.
                        fragment.waitingDialog?.show()
                    }

                    0 -> {
                        fragment.viewModel.logDebug("Msg: DEVICE_NOT_FOUND")
                        // Unlike states 1 to 3, the step rows for state 0 are chosen by the
                        // fragment's own method rather than set here.
                        fragment.updateConnectionSteps()
                        fragment.waitingDialog?.show()
                    }

                    2 -> {
                        fragment.viewModel.logDebug("Msg: DEVICE_USB_DEBUGGING_ENABLED")
                        fragment.waitingDialog?.let { dialog ->
                            val s1 = dialog.findViewById<LinearLayout>(R.id.step_otg_connect)
                            val s2 = dialog.findViewById<LinearLayout>(R.id.step_usb_debugging)
                            val s3 = dialog.findViewById<LinearLayout>(R.id.step_this_prompt)
                            val s4 = dialog.findViewById<LinearLayout>(R.id.step_remote_prompt)
                            s1?.visibility = View.GONE
                            s2?.visibility = View.GONE
                            s3?.visibility = View.VISIBLE
                            s4?.visibility = View.GONE
                        }
                        fragment.waitingDialog?.show()
                    }
                    3 -> {
                        fragment.viewModel.logDebug("Msg: DEVICE_HAS_PERMISSION")
                        fragment.waitingDialog?.let { dialog ->
                            val s1 = dialog.findViewById<LinearLayout>(R.id.step_otg_connect)
                            val s2 = dialog.findViewById<LinearLayout>(R.id.step_usb_debugging)
                            val s3 = dialog.findViewById<LinearLayout>(R.id.step_this_prompt)
                            val s4 = dialog.findViewById<LinearLayout>(R.id.step_remote_prompt)
                            s1?.visibility = View.GONE
                            s2?.visibility = View.GONE
                            s3?.visibility = View.GONE
                            s4?.visibility = View.VISIBLE
                        }
                        fragment.waitingDialog?.show()
                    }
                    4 -> {
                        fragment.viewModel.logDebug("Msg: DEVICE_CONNECTED")
                        // On connect the dialog is dismissed, an ad is requested, and focus moves
                        // to the command field before the soft keyboard is requested.
                        fragment.waitingDialog?.dismiss()
                        fragment.binding.adView.loadAd(AdRequest.Builder().build())
                        fragment.binding.command.requestFocus()
                        val inputManager =
                            fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputManager.showSoftInput(fragment.binding.command, InputMethodManager.SHOW_IMPLICIT)
                        // Returning here keeps the keyboard just requested from reaching the hide
                        // call after the when.
                        return
                    }
                    7 -> {
                        Toast.makeText(
                            fragment.activity,
                            "Progress",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    6 -> {
                        Toast.makeText(
                            fragment.activity,
                            "Flashing",
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    else -> return
                }
                // Reached only for states 0 to 3, after the dialog has been shown.
                FirstFragment.hideKeyboard(fragment)
            }
        }
    }


}
