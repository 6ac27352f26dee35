/*
 * Builds a new platform Dialog from an ErrorData on each show call, then displays it. The layout
 * must contain a view with id error_dialog_root, because DialogErrorBinding binds to that view.
 * The action button and the close button both dismiss the dialog, and every dismissal runs
 * onDismiss.
 */
package pl.norririo.treespot.componentMap.cumulative.externalRouteMap.errorDialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import pl.norririo.library.view_utils_library.hideView
import pl.norririo.library.view_utils_library.onClick
import pl.norririo.library.view_utils_library.showView
import pl.norririo.treespot.componentMap.R
import pl.norririo.treespot.componentMap.databinding.DialogErrorBinding

class ErrorDialog(@LayoutRes private val layoutRes: Int = R.layout.dialog_error) {

    /**
     * The listener reads this property only when dismissal happens, so a value set after show
     * still takes effect.
     */
    var onDismiss: () -> Unit = {}

    fun show(context: Context, data: ErrorData) {
        val dialog = Dialog(context).apply {
            // Clears the default window background so only the inflated layout is drawn.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(layoutRes)
            setOnDismissListener { onDismiss() }
        }
        val binding = DialogErrorBinding.bind(dialog.findViewById<ViewGroup>(R.id.error_dialog_root))

        data.button?.also { button ->
            binding.dialogButton.apply {
                showView()
                onClick {
                    // Dismisses first and then runs the listener, so onDismiss also fires when the
                    // action button is pressed.
                    dialog.dismiss()
                    button.listener()
                }
            }
        } ?: run {
            binding.dialogButton.hideView()
        }
        binding.closeButton.onClick { dialog.dismiss() }

        binding.errorHeader.text = data.header.getText(context)
        binding.errorMessage.text = data.message.getText(context)
        data.icon.load(context).loadInto(binding.errorIcon)

        dialog.show()
    }
}
