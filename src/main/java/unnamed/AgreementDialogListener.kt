/*
 * UserAgreementDialog calls one of these per button tap, after it dismisses.
 */
package unnamed

/** The user's answer in the agreement dialog. */
interface AgreementDialogListener {
    fun onAgree()

    fun onDisagree()
}
