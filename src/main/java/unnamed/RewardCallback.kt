/*
 * Empty default bodies make every method optional; showError may receive null.
 */
package unnamed

/**
 * What a reward flow tells its screen: gold added, an error, or the button a reward dialog acted
 * on. Each screen implements the ones it shows.
 */
interface RewardCallback {
    fun addGold(gold: Int, type: String) {}

    fun showError(msg: String?) {}

    fun onAction(action: Int) {}
}
