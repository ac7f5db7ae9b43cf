package com.normerio.domain.logic

import com.normerio.domain.model.Balance
import com.normerio.domain.util.formatMoney
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.YearMonth

/** Dollars as whole cents, rounded half up: 12.5 gives 1250. */
fun Float.toPennies(): Long = BigDecimal(toString()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toLong()

/** Cents as a currency text: 1250 gives "$12.50". */
fun Long.penniesToDollarsCurrency(): String = formatMoney(BigDecimal(this).movePointLeft(2))

/** [percent] % of [pennies], in dollars rounded to the cent: 20 % of 4250 gives 8.50. */
fun percentToDollars(pennies: Long, percent: Long): BigDecimal? =
    BigDecimal(pennies * percent).movePointLeft(4).setScale(2, RoundingMode.HALF_UP)

/** A card number of 13 to 19 digits (spaces allowed between them) that passes the Luhn check. */
fun String?.isCardInfoValid(): Boolean {
    val digits = this?.filterNot { it.isWhitespace() } ?: return false
    if (digits.length !in 13..19 || !digits.all { it.isDigit() }) return false
    return digits.reversed().mapIndexed { i, c ->
        val d = c.digitToInt()
        if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
    }.sum() % 10 == 0
}

fun String?.isCvcValid(): Boolean = this != null && length in 3..4 && all { it.isDigit() }

/** "MM/YY": a month 1 to 12 whose end is not past. */
fun String?.isExpDateValid(): Boolean {
    val month = this?.substringBefore("/")?.toIntOrNull() ?: return false
    val year = substringAfter("/", "").toIntOrNull() ?: return false
    return month in 1..12 && !YearMonth.of(2000 + year, month).isBefore(YearMonth.now())
}

fun String?.isExpDateLengthValid(): Boolean = this?.length == 5

fun String?.isZipCodeValid(): Boolean = this != null && length == 5 && all { it.isDigit() }

/** A gift card number is 16 to 19 digits. */
fun String?.isGiftCardLengthValid(): Boolean = this != null && length in 16..19 && all { it.isDigit() }

/** A gift card PIN is 4 to 8 digits. */
fun String?.isPinLengthValid(): Boolean = this != null && length in 4..8 && all { it.isDigit() }

/** A balance is worth adding when something is left on the card. */
fun Balance.isValidGiftCardBalance(): Boolean = (balance ?: 0.0) > 0.0
