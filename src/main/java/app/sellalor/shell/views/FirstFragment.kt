/*
 * Runs a command screen that sends typed lines over the connection MainActivity holds in
 * adbCommand, records them in history and shows a non-cancelable wait dialog. onViewCreated reads
 * Settings to pick single- or multi-line input, wires the click, key and LiveData listeners, and
 * then builds the dialog. The binding is only valid between onCreateView and onDestroyView, and
 * each new view builds its own waitingDialog. putCommand acts only when the field is non-empty and
 * adbCommand exists and is not closed.
 */
package app.sellalor.shell.views

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.sellalor.shell.R
import app.sellalor.shell.databinding.FragmentFirstBinding
import settings.Settings
import callbacks.BackKeyListener
import callbacks.EnterKeyListener
import callbacks.FirstFragmentUpdater
import callbacks.HistoryClickListener
import callbacks.WaitDialogDismissListener
import callbacks.WaitDialogShowListener
import app.history.HistoryViewModel
import app.history.LogsViewModel
import java.io.IOException
import java.nio.charset.Charset

class FirstFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: FragmentFirstBinding? = null
    var waitingDialog: AlertDialog? = null
    private lateinit var settings: Settings

    val binding get() = _binding!!
    /**
     * Scoped to the activity, so other fragments of the same activity get the same instance. It is
     * assigned in onViewCreated before createWaitingDialog, which calls viewModel.logDebug.
     */
    lateinit var viewModel: LogsViewModel
    @JvmField
    val viewModelLazy = viewModels<HistoryViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFirstBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(requireActivity()).get(LogsViewModel::class.java)
        Log.d("LOG_SELLALOR", "Fragment ViewModel Init $viewModel")
        // Back finishes the whole activity. The callback is bound to the view lifecycle, so it is
        // removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { requireActivity().finish() }
        settings = Settings.get(requireContext())
        // Prefilled from the bookmark argument. Missing arguments or a missing key both give an
        // empty field.
        val selectedPrompt = arguments?.getString(getString(R.string.selected_bookmark_key), "") ?: ""
        binding.command.setText(selectedPrompt)
        // The multiline preference defaults to false, which gives a single-line field. When it is
        // true the field shows up to three lines and scrolls.
        binding.command.setSingleLine(!settings.prefs.getBoolean(settings.keyMultiline, false))
        if (settings.prefs.getBoolean(settings.keyMultiline, false)) {
            binding.command.maxLines = 3
            binding.command.isVerticalScrollBarEnabled = true
        }

        val historyViewModel = viewModelLazy.value
        historyViewModel.isHistoryEmpty.observe(viewLifecycleOwner, FirstFragmentUpdater(this, 0))
        binding.fabLastCommand.setOnClickListener(HistoryClickListener(this, 0))
        binding.btnRun.setOnClickListener(HistoryClickListener(this, 1))
        // The Enter-key listener is attached only in single-line mode.
        if (!settings.prefs.getBoolean(settings.keyMultiline, false)) binding.command.setOnKeyListener(EnterKeyListener(this))
        // The last-command button is shown unless the preference is explicitly false.
        binding.fabLastCommand.visibility = if (settings.prefs.getBoolean(settings.keyFabVisible, true)) View.VISIBLE else View.GONE

        createWaitingDialog()
        viewModel.logs.observe(viewLifecycleOwner, FirstFragmentUpdater(this, 1))
        // Assumes the host is MainActivity; any other host makes this cast throw.
        val mainActivity = activity as MainActivity
        mainActivity.connectionStatus.observe(viewLifecycleOwner, FirstFragmentUpdater(this, 2))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog belongs to this view; the next view makes its own. Its dismiss listener
        // needs the binding, so it is removed first.
        waitingDialog?.setOnDismissListener(null)
        waitingDialog?.dismiss()
        _binding = null
        Log.d("LOG_SELLALOR", "onDestroy FirstFragment")
    }

    fun putCommand() {
        val activity = this.activity as MainActivity
        if (binding.command.text.toString().isNotEmpty() && activity.adbCommand != null && !activity.adbCommand!!.isClosed) {
            try {
                val line = binding.command.text.toString()
                // Trimming is used only to match the keywords. Other lines are stored and sent
                // with their original spacing, and "clear" and "exit" are never sent or recorded.
                when (line.trim()) {
                    "clear" -> viewModel.keepLastLine()
                    "exit" -> {
                        onDestroy()
                        activity.finish()
                    }
                    else -> {
                        viewModelLazy.value.addToHistory(line)
                        // The appended newline ends the line for the remote side. For example,
                        // "ls" is sent as the three bytes l, s and newline, encoded as UTF-8.
                        activity.adbCommand!!.write((line + "\n").toByteArray(Charset.forName("UTF-8")))
                    }
                }
                // Runs only if the branch above did not throw. After a failed write the text stays
                // in the field.
                binding.command.setText("")
            } catch (e: IOException) {
                Log.e("LOG_SELLALOR", "putCommand: writing:stream ", e)
            } catch (e: InterruptedException) {
                Log.e("LOG_SELLALOR", "putCommand: writing:stream ", e)
            }
        } else {
            val message = "Unable to execute command"
            val duration = Toast.LENGTH_SHORT
            val toast = Toast.makeText(activity, message, duration)
            toast.show()
        }
    }

    fun createWaitingDialog() {
        viewModel.logDebug("------- createWaitingDialog  ------")

        val builder: AlertDialog.Builder = MaterialAlertDialogBuilder(requireContext())
        // Back presses are passed to BackKeyListener rather than closing the dialog.
        builder.setCancelable(false)

        builder.setView(R.layout.connection_info_new)
        waitingDialog = builder.create()
        // The transparent window lets the dialog layout's own background show.
        waitingDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        waitingDialog?.setOnKeyListener(BackKeyListener(this))

        waitingDialog?.setOnShowListener(WaitDialogShowListener(this))
        waitingDialog?.setOnDismissListener(WaitDialogDismissListener(this))

        waitingDialog?.show()

        val mainActivity = activity as MainActivity
        val result = mainActivity.connectionStatus.value
        viewModel.logDebug(result.toString())

        // findViewById runs after show, once the dialog's content exists. If the ad view is not
        // found, the ad is simply not loaded.
        val adView = waitingDialog?.findViewById<AdView>(R.id.adView_dialog)
        val adRequest: AdRequest = AdRequest.Builder().build()
        adView?.loadAd(adRequest)

        updateConnectionSteps()
    }

    /**
     * Resets the dialog to its first stage: only the OTG-connect step is visible and the other
     * three are hidden.
     */
    fun updateConnectionSteps() {
        val stepOtgConnect = waitingDialog?.findViewById<LinearLayout>(R.id.step_otg_connect)
        val stepUsbDebugging = waitingDialog?.findViewById<LinearLayout>(R.id.step_usb_debugging)
        val stepThisPrompt = waitingDialog?.findViewById<LinearLayout>(R.id.step_this_prompt)
        val stepRemotePrompt = waitingDialog?.findViewById<LinearLayout>(R.id.step_remote_prompt)
        stepOtgConnect?.visibility = View.VISIBLE
        stepUsbDebugging?.visibility = View.GONE
        stepThisPrompt?.visibility = View.GONE
        stepRemotePrompt?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun hideKeyboard(fragment: FirstFragment) {
            val view = fragment.activity?.currentFocus
            if (view != null) {
                val imm = fragment.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        const val REQUEST_CODE = 0
    }
}
