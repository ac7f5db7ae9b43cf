// Stand-in for the loyalty and reservation back end, for tests and local runs: it serves
// /loyalty/ on OloStandIn's server and keeps members, visits, waitlist entries, bookings and
// special events in memory. Members are keyed by the user their bearer token belongs to, as the
// sign-in tenant (SignInStandIn) tells it; without one no token is known. Replies are computed from
// each request and that state; errors are {"num", "message"} with the HTTP status in num.
package com.normerio.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

private typealias Body = Map<String, Any?>

class LoyaltyStandIn(olo: OloStandIn, private val signIn: SignInStandIn? = null) {
    private class Fault(val status: Int, message: String) : Exception(message)
    private class Member(val name: String, val visits: MutableList<Body> = mutableListOf(), var rewards: Int = 0)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val members = mutableMapOf<String, Member>()
    private val claimedChecks = mutableSetOf<String>()
    private val waitlist = linkedMapOf<String, MutableMap<String, Any?>>()
    private val bookings = mutableMapOf<String, Body>()
    private var nextId = 1

    /** Every restaurant holds this event; its 19:00 session a week ahead is full. */
    private val eventStart = LocalDate.now().plusDays(7)
    private val fullSession = LocalDateTime.of(eventStart, LocalTime.of(19, 0)).toString()

    init {
        olo.server.createContext("/loyalty/") { handle(it) }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, reply) = try {
            if (exchange.requestHeaders.getFirst("X-Device-Id").isNullOrEmpty()) throw Fault(401, "Missing device id")
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            val text = exchange.requestBody.readBytes().decodeToString()
            @Suppress("UNCHECKED_CAST")
            val body = (if (text.isBlank()) emptyMap<String, Any?>() else json.fromJson(text)) as Body
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            val path = exchange.requestURI.path.removePrefix("/loyalty/").trim('/').split('/')
            200 to route(exchange.requestMethod, path, query, body, token)
        } catch (e: Fault) {
            e.status to mapOf("num" to e.status, "message" to e.message)
        } catch (e: Exception) {
            400 to mapOf("num" to 400, "message" to "Bad request: $e")
        }
        val bytes = json.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: Body, token: String?): Any? {
        val system = path[0].takeIf { it == "tws" || it == "tms" }
        val rest = if (system != null) path.drop(1) else path
        return when ("$method ${rest.getOrNull(0)} ${rest.size}") {
            "GET history 1" -> history(member(token))
            "POST registration 1" -> register(token, body)
            "POST visits 1" -> claimVisit(member(token), body)
            "GET locations 3" -> location(rest[1], rest[2])
            "GET timeslots 1" -> mapOf(
                "bookingDate" to LocalDate.now().toString(), "partySize" to query.int("partySize"),
                // A restaurant whose unit number the back end does not know has no slots.
                "locationCd" to query.getValue("unitId"),
                "times" to if (query.getValue("unitId").toIntOrNull() == null) emptyList() else times(query.int("partySize"))
            )
            "POST waitlist 1" -> join(system!!, body)
            "POST waitlist 2" -> share(body)
            "PUT waitlist 2" -> entry(rest[1]).apply { putAll(body - "partyKey" - "waitQuote") }
            "DELETE waitlist 2" -> entry(rest[1]).also { waitlist.remove(rest[1]) }
            "GET events 1" -> listOf(mapOf("eventID" to "wine-dinner", "eventName" to "Wine Dinner", "isActive" to true, "eventDescription" to "Four courses, four wines"))
            "GET events 3" -> sessions(rest[1], query)
            "GET reservations 2" -> if (rest[1] == "availability") {
                mapOf("times" to times(query.int("partySize")), "metadata" to mapOf("multipleSeatingArea" to (query.int("partySize") > 4)))
            } else bookings[rest[1]] ?: throw Fault(404, "No reservation ${rest[1]}")
            "POST reservations 1" -> {
                if (body["reservationDate"] == fullSession) throw Fault(409, "This session is sold out")
                body.party("ot").also { bookings[it.getValue("partyKey") as String] = it }
            }
            else -> throw Fault(404, "No route $method ${path.joinToString("/")}")
        }
    }

    private fun member(token: String?) = signIn?.userOf(token)?.let { members[it] } ?: throw Fault(404, "Not a loyalty member")

    private fun register(token: String?, body: Body): Body {
        val user = signIn?.userOf(token) ?: throw Fault(401, "Sign in to join")
        if (user in members) throw Fault(409, "Already a member")
        members[user] = Member("${body["firstName"]} ${body["lastName"]}")
        return mapOf("correlationId" to "reg-${nextId++}")
    }

    /** Each check earns 50 points (a claim without a check number is refused); every 100 points become a 25.0 reward in the wallet. */
    private fun claimVisit(member: Member, body: Body): Body {
        if ((body["checkNumber"] as? String).isNullOrBlank()) throw Fault(400, "Enter the check number from your receipt")
        val check = "${body["conceptId"]}-${body["unitId"]}-${body["checkNumber"]}"
        if (!claimedChecks.add(check)) return mapOf("key" to "already_claimed", "title" to "Visit already claimed")
        member.visits += body
        if (member.visits.size % 2 == 0) member.rewards++
        return mapOf("key" to "qualified", "title" to "Visit claimed", "messageDetail" to "50 points added")
    }

    private fun history(member: Member): Body {
        val points = member.visits.size % 2 * 50
        return mapOf(
            "visitCount" to member.visits.size, "pointsCount" to points, "maximumPointsLimit" to 100,
            "pointsUntilReward" to 100 - points, "totalRewardAmount" to member.rewards * 25.0,
            "rewardsWallets" to (1..member.rewards).map { mapOf("id" to "reward-$it", "name" to "$25 reward", "walletCode" to "REWARD", "rewardValue" to 25.0) },
            "timeLine" to member.visits.map {
                mapOf(
                    "activity" to "Visit", "location" to it["unitId"], "locationCode" to it["unitId"], "transactionDate" to it["visitDate"],
                    "transactions" to listOf(mapOf("accrued" to 50, "transactionType" to "Accrual", "detailMessage" to "Check ${it["checkNumber"]}"))
                )
            }
        )
    }

    /** The wait is 15 minutes for each party already on the restaurant's list. */
    private fun location(conceptId: String, unitId: String): Body {
        if (conceptId.toIntOrNull() == null || unitId.toIntOrNull() == null) throw Fault(404, "No restaurant $conceptId-$unitId")
        val parties = waitlist.values.count { it["conceptId"] == conceptId && it["unitId"] == unitId }
        return mapOf("conceptId" to conceptId, "unitId" to unitId, "name" to "Restaurant $unitId", "hasWaitList" to true, "waitTime" to "${parties * 15} min")
    }

    /** Slots from 17:00 to 21:45; larger parties are seated at longer intervals. Parties over 12 get none. */
    private fun times(partySize: Int): List<String> {
        if (partySize !in 1..12) throw Fault(400, "Party size must be 1 to 12")
        val step = 15L * ((partySize + 1) / 2)
        return generateSequence(LocalTime.of(17, 0)) { it.plusMinutes(step) }.takeWhile { it < LocalTime.of(22, 0) }.map { it.toString() }.toList()
    }

    private fun join(system: String, body: Body) = body.party(system).toMutableMap().also {
        it["waitQuote"] = "${waitlist.values.count { e -> e["unitId"] == body["unitId"] } * 15} min"
        waitlist[it.getValue("partyKey") as String] = it
    }

    private fun share(body: Body): Body {
        val entry = waitlist.values.lastOrNull { it["firstName"] == body["firstName"] && it["lastName"] == body["lastName"] && it["unitId"].toString() == number(body["unitId"]) }
            ?: throw Fault(404, "No waitlist entry for ${body["firstName"]} ${body["lastName"]}")
        return entry.apply { put("shareEmails", body["shareEmails"]); put("shareMessage", body["shareMessage"]) }
    }

    private fun entry(partyKey: String) = waitlist[partyKey] ?: throw Fault(404, "No waitlist entry $partyKey")

    private fun sessions(eventId: String, query: Map<String, String>): Body {
        if (eventId != "wine-dinner") throw Fault(404, "No event $eventId")
        val sessions = listOf(18 to 0, 18 to 30, 19 to 0).map { (h, m) ->
            mapOf("sessionId" to "$eventId-$h$m", "sessionDateTime" to LocalDateTime.of(eventStart, LocalTime.of(h, m)).toString(),
                "hasCapReached" to (h == 19), "isActive" to true,
                "numberOfGuestList" to (2..6).map { mapOf("value" to it, "option" to "$it guests") })
        }
        return mapOf("conceptId" to query["conceptId"], "unitId" to query["unitId"], "eventId" to eventId, "isActive" to true, "source" to "TWS", "sessions" to sessions)
    }

    private fun Body.party(prefix: String) = this + ("partyKey" to "$prefix-${nextId++}")
    private fun Map<String, String>.int(key: String) = getValue(key).toInt()
    private fun number(value: Any?) = (value as? Number)?.toInt()?.toString() ?: value.toString()
}
