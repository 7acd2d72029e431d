/*
 * Lists the bookmarked commands from the view model's repository. Each row's tap, edit button and
 * delete button pass the row's text to a BookmarkActionListener with mode 0, 2 and 1 respectively.
 * The repository's onChanged callback refills the adapter from its sorted set. The add button
 * opens a dialog whose Done button gives the EditText and the view model to AddBookmarkListener.
 */
package app.sellalor.shell.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.history.AddBookmarkListener
import app.history.BookmarkViewModel
import app.sellalor.shell.R
import callbacks.BookmarkActionListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The saved commands: tap one to open it in the terminal, or edit, delete and add them. */
class BookmarksFragment : Fragment() {

    val viewModel: BookmarkViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bookmarks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = viewModel.repository
        // Rows are recycled, so the listeners are set again for each position to capture the text
        // of that row.
        val adapter = object : ArrayAdapter<String>(requireContext(), R.layout.bookmark_item, R.id.bookmark_text) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                val text = getItem(position)!!
                row.setOnClickListener { BookmarkActionListener(this@BookmarksFragment, 0).invoke(text) }
                row.findViewById<View>(R.id.btn_edit)!!.setOnClickListener { BookmarkActionListener(this@BookmarksFragment, 2).invoke(text) }
                row.findViewById<View>(R.id.btn_delete)!!.setOnClickListener { BookmarkActionListener(this@BookmarksFragment, 1).invoke(text) }
                return row
            }
        }
        view.findViewById<ListView>(R.id.bookmark_list)!!.adapter = adapter
        // Clearing before addAll keeps the list equal to the repository's set, in its sorted
        // order. This replaces any callback set earlier.
        repository.onChanged = {
            adapter.clear()
            adapter.addAll(repository.bookmarks)
        }
        // Called once directly so the list shows what is already stored.
        repository.onChanged()
        view.findViewById<View>(R.id.btn_add_bookmark)!!.setOnClickListener {
            // Each dialog gets a new EditText, which is passed with the view model to
            // AddBookmarkListener.
            val editText = EditText(requireContext())
            MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.add)
                .setView(editText)
                .setPositiveButton(R.string.done, AddBookmarkListener(editText, viewModel))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }
}
