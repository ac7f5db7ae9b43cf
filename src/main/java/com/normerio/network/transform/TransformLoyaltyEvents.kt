/*
 * Converts network DTOs for loyalty history, reservations, special events and restaurant locations
 * into domain models, mostly field by field, with defaults substituted for nulls. Loyalty history
 * flows through transformLoyaltyTimeLineEvents, which expands each timeline entry through
 * addReward into TimeLineEvent objects. Event details get a derived error message and a nested
 * date-to-time-to-Session map from groupByDateAndTime, which drops inactive or past sessions and
 * tags full dates and times with a sold-out suffix. The functions keep no shared state, but
 * session filtering reads the current clock on every run.
 */
package com.normerio.network.transform

import com.normerio.domain.logic.dateStringToLocalDateTime
import com.normerio.domain.logic.formatDateAllComplete
import com.normerio.domain.logic.toLocalTimeString
import com.normerio.domain.model.Registration
import com.normerio.domain.model.loyalty.ClaimVisit
import com.normerio.domain.model.loyalty.LoyaltyHistory
import com.normerio.domain.model.loyalty.TimeLineEvent
import com.normerio.domain.model.loyalty.TimeSlots
import com.normerio.domain.model.loyalty.Transaction
import com.normerio.domain.model.loyalty.WalletCode
import com.normerio.domain.model.loyalty.WalletReward
import com.normerio.domain.model.reservation.DayPart
import com.normerio.domain.model.reservation.Hour
import com.normerio.domain.model.reservation.Reservation
import com.normerio.domain.model.reservation.RestaurantLocation
import com.normerio.domain.model.dorveto.Event
import com.normerio.domain.model.dorveto.EventDetails
import com.normerio.domain.model.dorveto.Guests
import com.normerio.domain.model.dorveto.Session
import com.normerio.network.dto.RegistrationDto
import com.normerio.network.dto.loyalty.ClaimVisitDto
import com.normerio.network.dto.loyalty.DayPartDto
import com.normerio.network.dto.loyalty.EventDetailsDto
import com.normerio.network.dto.loyalty.GuestsDto
import com.normerio.network.dto.loyalty.HourDto
import com.normerio.network.dto.loyalty.LoyaltyHistoryDto
import com.normerio.network.dto.loyalty.ReservationDto
import com.normerio.network.dto.loyalty.RestaurantLocationDto
import com.normerio.network.dto.loyalty.RewardsWalletsItem
import com.normerio.network.dto.loyalty.SessionDto
import com.normerio.network.dto.loyalty.SpecialEvent
import com.normerio.network.dto.loyalty.TimeLineDto
import com.normerio.network.dto.loyalty.TimeSlotsDto
import com.normerio.network.dto.loyalty.TransactionDto
import java.time.LocalDateTime
import java.util.Locale

/**
 * Null collections and counters are replaced here: no wallets gives an empty list, and missing
 * visitCount or pointsCount becomes 0. A missing totalRewardAmount becomes 0.0. The other point
 * and reward fields pass through unchanged, so they can stay null.
 */
fun transformLoyaltyHistoryDto(dto: LoyaltyHistoryDto) = LoyaltyHistory(
    walletReward = dto.rewardsWallets?.map { transformWalletRewardItem(it) } ?: emptyList(),
    visitsUntilReward = dto.visitsUntilReward,
    visitCount = dto.visitCount ?: 0,
    timeLineEvents = transformLoyaltyTimeLineEvents(dto.timeLine),
    printedCardNumber = dto.printedCardNumber,
    pointsUntilReward = dto.pointsUntilReward,
    maximumPointsLimit = dto.maximumPointsLimit,
    pointsTrackerDescription = dto.pointsTrackerDescription,
    pointsRewardAmount = dto.pointsRewardAmount,
    totalRewardAmount = dto.totalRewardAmount ?: 0.0,
    pointsCount = dto.pointsCount ?: 0

)

/**
 * Produces one TimeLineEvent per entry in dto.transactions, and each event is built from the same
 * dto. For three transactions the result holds three events, and every one carries only the first
 * transaction. A null dto, null transactions or an empty list returns an empty list.
 */
fun transformSingleTimeLineItemToMultipleEvents(dto: TimeLineDto?): List<TimeLineEvent> {
    val timeLineList = mutableListOf<TimeLineEvent>()
    // The lambda ignores its element and the mapped list is discarded. The loop serves only to
    // call addReward once per transaction.
    dto?.transactions?.map {
        addReward(timeLineList, dto)
    }
    return timeLineList
}

/**
 * Flattens the per-entry lists in input order. A null or empty input list yields an empty list.
 */
fun transformLoyaltyTimeLineEvents(timeLineEvents: List<TimeLineDto>?): List<TimeLineEvent> =
    mutableListOf<TimeLineEvent>().apply {
        timeLineEvents?.forEach {
            addAll(transformSingleTimeLineItemToMultipleEvents(it))
        }
    }


/**
 * Both key and id take dto.id, and offerType is filled from walletCode. A missing rewardValue
 * becomes 0.0.
 */
fun transformWalletRewardItem(dto: RewardsWalletsItem) = WalletReward(
    expirationDate = dto.expirationDate,
    name = dto.name,
    key = dto.id,
    offerType = dto.walletCode,
    id = dto.id,
    description = dto.description,
    details = dto.details,
    frontBody = dto.frontBody,
    backBody = dto.backBody,
    rewardValue = dto.rewardValue ?: 0.0
)

/**
 * Appends exactly one event to eventList per call. The event's transaction list holds at most one
 * item, built from the first DTO transaction, or is empty when there is none.
 */
private fun addReward(eventList: MutableList<TimeLineEvent>, timeLineDto: TimeLineDto) {
    // Null strings become "", hasOfferRedeemed defaults to false and accrued to 0. The fields
    // redeemed and rewardValue keep their nullability. walletCode is computed from the whole
    // transaction DTO.
    val transactions: List<Transaction> =
        timeLineDto.transactions?.firstOrNull()?.let {
            mutableListOf(
                Transaction(
                    creatorType = it.creatorType ?: "",
                    detailMessage = it.detailMessage ?: "",
                    redeemed = it.redeemed,
                    hasOfferRedeemed = it.hasOfferRedeemed ?: false,
                    offerReward = it.reward ?: "",
                    accrued = it.accrued ?: 0,
                    transactionType = it.transactionType ?: "",
                    walletCode = WalletCode.resolve(it),
                    rewardValue = it.rewardValue
                )
            )
        } ?: mutableListOf<Transaction>()

    // conceptCode is filled from the DTO's conceptName. The other timeline fields are copied
    // unchanged.
    eventList.add(
        TimeLineEvent(
            activity = timeLineDto.activity,
            brand = timeLineDto.brand,
            conceptCode = timeLineDto.conceptName,
            expirationDate = timeLineDto.expirationDate,
            formattedDate = timeLineDto.formattedDate,
            location = timeLineDto.location,
            locationCode = timeLineDto.locationCode,
            transactionDate = timeLineDto.transactionDate,
            transactionMonth = timeLineDto.transactionMonth,
            transactions = transactions
        )
    )
}

/**
 * Only the correlation id is carried over.
 */
fun transformRegistration(registrationDto: RegistrationDto) = Registration(
    correlationId = registrationDto.correlationId
)

/**
 * The DTO field locationCd maps to locationCode. The times list is passed through as is.
 */
fun transformTimeSlots(timeSlotsDto: TimeSlotsDto) = TimeSlots(
    bookingDate = timeSlotsDto.bookingDate,
    partySize = timeSlotsDto.partySize,
    locationCode = timeSlotsDto.locationCd,
    times = timeSlotsDto.times
)

fun transformationClaimVisit(claimVisitDto: ClaimVisitDto) = ClaimVisit(
    key = claimVisitDto.key,
    title = claimVisitDto.title,
    messageDetail = claimVisitDto.messageDetail,
    supportPhone = claimVisitDto.supportPhone,
    supportEmail = claimVisitDto.supportEmail
)

/**
 * Missing strings become "", receivePromotions defaults to false and timeSlots to an empty
 * ArrayList. Party size, dates and identity fields are copied without defaults.
 */
fun transformReservation(reservationDto: ReservationDto) = Reservation(
    addReservationNow = reservationDto.addReservationNow,
    conceptId = reservationDto.conceptId,
    email = reservationDto.email,
    errorMessage = reservationDto.errorMessage ?: "",
    firstName = reservationDto.firstName,
    lastName = reservationDto.lastName,
    locationCode = reservationDto.locationCode,
    mobileNumber = reservationDto.mobileNumber,
    occasion = reservationDto.occasion,
    partyKey = reservationDto.partyKey ?: "",
    partySize = reservationDto.partySize,
    postalCode = reservationDto.postalCode ?: "",
    receivePromotions = reservationDto.receivePromotions ?: false,
    reservationDate = reservationDto.reservationDate,
    saveInfo = reservationDto.saveInfo,
    shareEmails = reservationDto.shareEmails ?: "",
    shareMessage = reservationDto.shareMessage ?: "",
    specialOccasion = reservationDto.specialOccasion,
    storePhoneNumber = reservationDto.storePhoneNumber ?: "",
    timeSlots = reservationDto.timeSlots ?: arrayListOf(),
    unitId = reservationDto.unitId,
    waitQuote = reservationDto.waitQuote ?: ""
)

/**
 * errorMessage is chosen as follows. If sessions is empty, or if the DTO message is empty and no
 * session survives grouping, the fixed no-dates text is used. Otherwise, if every session has hit
 * its cap, the DTO message is used, or the first session's message when the DTO message is empty.
 * In every other case the DTO message is returned as given, even if null. transformSessions runs
 * twice here, and each run checks against its own current time.
 */
fun transformEventDetails(dto: EventDetailsDto) =
    EventDetails(
        conceptId = dto.conceptId,
        unitId = dto.unitId,
        eventId = dto.eventId,
        errorMessage = (if ((dto.errorMessage.isNullOrEmpty().not() || transformSessions(dto.sessions).keys.isNullOrEmpty().not()) &&
            dto.sessions.isNullOrEmpty().not()
        )
            if (dto.sessions.all { it.hasCapReached })
                if (dto.errorMessage.isNullOrEmpty()) dto.sessions.first().errorMessage else dto.errorMessage
            else dto.errorMessage
        else
            "There are no available dates for this event yet. Try again later or choose another restaurant."),
        isActive = dto.isActive,
        source = dto.source,
        sessions = transformSessions(dto.sessions)
    )

/**
 * Groups by each session's raw sessionDateTime string. The resulting outer keys are formatted
 * dates and the inner keys are formatted times.
 */
fun transformSessions(sessions: List<SessionDto>) = sessions.groupByDateAndTime {
    it.sessionDateTime
}

/**
 * Keeps active, upcoming sessions and groups them by formatted date, then by formatted time,
 * marking dates and times whose sessions are all full as sold out.
 */
fun <T> List<T>.groupByDateAndTime(dateExtractor: (T) -> String): Map<String, Map<String, Session>> =
    filter {
        // Only SessionDto elements that are active and strictly after now are kept. This is what
        // makes the later casts to SessionDto succeed for any T.
        it is SessionDto && it.isActive && it.sessionDateTime.dateStringToLocalDateTime()
            .isAfter(LocalDateTime.now())
    }.groupBy {
        // Dates keep their first-seen order. A date key gets the "  (Sold Out)" suffix only when
        // all of its upcoming sessions are capped. Inside each date, sessions are keyed by time,
        // and the suffix is added per session, so a full and an open session at the same time
        // produce separate keys. Where several sessions share a time key, only the first one is
        // converted.
        dateExtractor(it).formatDateAllComplete()
    }.mapKeys { entry ->
        entry.key.formatDateSoldOut(entry.value.all { (it as SessionDto).hasCapReached })
    }.mapValues { entry ->
        entry.value.groupBy { session ->
            (session as SessionDto).sessionDateTime.formatTimeSoldOut(session)
        }.mapValues {
            (it.value.first() as SessionDto).toSession()
        }
    }

/**
 * Copies the four event fields, renaming eventID to eventId. The list order is preserved.
 */
fun transformEvent(listEvents: List<SpecialEvent>): List<Event> {
    return listEvents.map {
        Event(
            eventId = it.eventID,
            eventName = it.eventName,
            isActive = it.isActive,
            eventDescription = it.eventDescription,
        )
    }
}

/**
 * Passes the part after 'T' to toLocalTimeString. If the string has no 'T', the whole string is
 * passed. The result is upper-cased with the default locale, and the suffix with two spaces is
 * added for a capped session.
 */
private fun String.formatTimeSoldOut(sessionDto: SessionDto) =
    toLocalTimeString(substringAfter('T')).uppercase(Locale.getDefault()) +
            if (sessionDto.hasCapReached) "  (Sold Out)" else ""

/**
 * Appends the same two-space sold-out suffix as the time keys, so dates and times are marked the
 * same way.
 */
private fun String.formatDateSoldOut(hasCapReached: Boolean) =
    this + if (hasCapReached) "  (Sold Out)" else ""

/**
 * The DTO's value becomes numberOfGuests, and option is copied unchanged.
 */
fun transformGuest(listGuests: List<GuestsDto>): List<Guests> {
    return listGuests.map { guest ->
        Guests(
            numberOfGuests = guest.value,
            option = guest.option
        )
    }
}

/**
 * Copies the session fields and converts numberOfGuestList through transformGuest.
 */
private fun SessionDto.toSession() = Session(
    sessionId = sessionId,
    sessionDateTime = sessionDateTime,
    hasCapReached = hasCapReached,
    isActive = isActive,
    errorMessage = errorMessage,
    guests = transformGuest(numberOfGuestList)
)

/**
 * Keeps the order of the days and converts each day's parts through transformDayPart.
 */
fun transformHours(hoursDto: List<HourDto>) = hoursDto.map { hour ->
    Hour(dayOfWeek = hour.dayOfWeek, dayParts = transformDayPart(hour.dayParts))
}

fun transformDayPart(dayPartDto: List<DayPartDto>) = dayPartDto.map { dayPart ->
    DayPart(
        key = dayPart.key,
        beginsAt = dayPart.beginsAt,
        endsAt = dayPart.endsAt
    )
}

/**
 * Copies every field straight across, and only hours is converted, through transformHours.
 */
fun transformRestaurantLocation(dto: RestaurantLocationDto): RestaurantLocation =
    RestaurantLocation(
        address1 = dto.address1,
        address2 = dto.address2,
        asOf = dto.asOf,
        city = dto.city,
        conceptId = dto.conceptId,
        conceptShortName = dto.conceptShortName,
        direction = dto.direction,
        directions = dto.directions,
        distance = dto.distance,
        hasDineRewards = dto.hasDineRewards,
        hasReservations = dto.hasReservations,
        hasTakeaway = dto.hasTakeaway,
        hasWaitList = dto.hasWaitList,
        hours = transformHours(dto.hours),
        isPosAvailable = dto.isPosAvailable,
        locationCode = dto.locationCode,
        managingPartner = dto.managingPartner,
        name = dto.name,
        phoneNumber = dto.phoneNumber,
        postalCode = dto.postalCode,
        state = dto.state,
        takeAwayVendorUrl = dto.takeAwayVendorUrl,
        waitTime = dto.waitTime,
        latitude = dto.latitude,
        longitude = dto.longitude,
        utcOffset = dto.utcOffset,
        gmtOffset = dto.gmtOffset,
        venueId = dto.venueId,
        status = dto.status,
        health = dto.health,
        unitId = dto.unitId,
        sevenRoomsHasWaitList = dto.sevenRoomsHasWaitList,
        displayName = dto.displayName,
        email = dto.email,
        dinnerMenu = dto.dinnerMenu,
        brunchMenu = dto.brunchMenu,
        cateringName = dto.cateringName,
        cateringEmail = dto.cateringEmail,
        cateringPhone = dto.cateringPhone,
        cateringMenu = dto.cateringMenu,
        comingSoon = dto.comingSoon,
        glutenFreeMenu = dto.glutenFreeMenu,
        greeting = dto.greeting,
        greeting2 = dto.greeting2,
        hasCallAhead = dto.hasCallAhead,
        hasEarlyDining = dto.hasEarlyDining,
        hasGlutenFree = dto.hasGlutenFree,
        hasLunch = dto.hasLunch,
        hasPrivateDining = dto.hasPrivateDining,
        hasWeekendLunch = dto.hasWeekendLunch,
        isFranchise = dto.isFranchise,
        isShownOnWebsite = dto.isShownOnWebsite,
        isTemporarilyClosed = dto.isTemporarilyClosed,
        kidsMenu = dto.kidsMenu,
        lunchMenu = dto.lunchMenu,
        marketingManager = dto.marketingManager,
        plannedOpenDate = dto.plannedOpenDate,
        privateDinningMenu = dto.privateDinningMenu,
        specialFeatures = dto.specialFeatures,
        specialMenu = dto.specialMenu,
        takeawayVendorName = dto.takeawayVendorName,
        temporaryClosureText = dto.temporaryClosureText,
        zip = dto.zip,
        country = dto.country
    )
