/*
 * Cents become yuan by exact BigDecimal steps; toPlainString makes 1000 cents "10", not "1E+1".
 */
package unnamed

import java.math.BigDecimal

object MoneyUtils {
    /** Cents as a yuan amount without trailing zeros, e.g. 250 gives "2.5". */
    fun centToYuan(cent: Int): String = BigDecimal(cent).movePointLeft(2).stripTrailingZeros().toPlainString()
}
