/*
 * Opens a plain dialog with the withdraw-rules string resource and one button that only closes it;
 * requireContext throws when the fragment is not attached.
 */
package com.brivalio.v.show.ui.fragment

import android.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brivalio.v.show.R

/** Shows the withdraw rules. */
fun Fragment.showRule() {
    AlertDialog.Builder(requireContext()).setTitle("提现规则").setMessage(R.string.withdraw_rule).setPositiveButton("知道了", null).show()
}
