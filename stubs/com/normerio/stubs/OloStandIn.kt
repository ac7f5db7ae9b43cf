// Stand-in for the ordering (Olo-style) back end, for tests and local runs: an HTTP server on
// 127.0.0.1 that keeps baskets and orders in memory and reads restaurants and the menu from
// olo-seed.json next to this file. Replies are computed from each request and that state. The menu's
// product images are served under images/, from the files in images/ next to this one.
package com.normerio.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

private typealias Json = Map<String, Any?>

class OloStandIn(seedFile: File = File("stubs/com/normerio/stubs/olo-seed.json")) : Closeable {
    private class Fault(val status: Int, val num: Int, message: String) : Exception(message)

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    @Suppress("UNCHECKED_CAST")
    private val seed = json.fromJson(seedFile.readText()) as Json
    private val restaurants = seed.list("restaurants")
    private val products = seed.list("categories").flatMap { it.list("products") }
    private val baskets = mutableMapOf<String, MutableMap<String, Any?>>()
    /** Products a run or test takes off the menu: a basket made from an order or favorite leaves them out. */
    val unavailableProducts = products.filter { it["unavailable"] == true }.map { it.long("id") }.toMutableSet()
    private val orders = mutableMapOf<String, Json>()
    /** The orders placed so far, by id. */
    val placedOrders: Map<String, Map<String, Any?>> get() = orders
    /** The users' saved cards, seeded, then made default or removed by their users. */
    private val cards = seed.list("savedcards").map { it.toMutableMap() }.toMutableList()
    private val userOrders = mutableMapOf<String, MutableList<String>>()
    private val faves = mutableMapOf<String, MutableList<Json>>()
    private val users = mutableMapOf<String, String>()
    private val userEmails = mutableMapOf<String, String?>()
    private var nextId = 1L
    /** The one back-end server: the other back ends' stand-ins add their contexts to it. */
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { handle(it) }
        server.createContext("/images/") { serveImage(it) }
        server.start()
    }

    override fun close() = server.stop(0)

    /** A product image file the menu names, as PNG; 404 for any other name. */
    private fun serveImage(exchange: HttpExchange) {
        val name = exchange.requestURI.path.substringAfterLast('/')
        val named = products.any { p -> p.list("images").any { it["filename"] == name } }
        val bytes = if (named) File("stubs/com/normerio/stubs/images", name).readBytes() else null
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(if (bytes != null) 200 else 404, bytes?.size?.toLong() ?: -1)
        exchange.responseBody.use { bytes?.let(it::write) }
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        val (status, reply) = try {
            // Any value after "OloKey " passes this check, whereas the real ordering service
            // accepts only an API key it has issued.
            if (exchange.requestHeaders.getFirst("Authorization")?.startsWith("OloKey ") != true) {
                throw Fault(401, 1, "Missing API key")
            }
            val text = exchange.requestBody.readBytes().decodeToString()
            @Suppress("UNCHECKED_CAST")
            val body = (if (text.isBlank()) null else json.fromJson(text)) as Json?
            val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
            200 to route(exchange.requestMethod, exchange.requestURI.path.trim('/').split('/'), query, body)
        } catch (e: Fault) {
            e.status to mapOf("num" to e.num, "message" to e.message, "code" to e.status)
        } catch (e: Exception) {
            400 to mapOf("num" to 400, "message" to "Bad request: $e", "code" to 400)
        }
        val bytes = json.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: List<String>, query: Map<String, String>, body: Json?): Any? {
        val route = "$method ${path.mapIndexed { i, part -> if (i % 2 == 1) "*" else part }.joinToString("/")}"
        return when (if (path.getOrNull(1) in setOf("near", "create", "createfromorder", "createfromfave", "getorcreate")) "$method ${path.joinToString("/")}" else route) {
            "GET restaurants/near" -> near(query)
            "GET restaurants/*" -> restaurantReply(restaurant(path[1]), null, null)
            "GET restaurants/*/menu" -> restaurant(path[1]).let {
                mapOf("imagepath" to "${baseUrl}images/", "categories" to menu(it.long("id")).map { c ->
                    c + ("products" to c.list("products").map { p -> p - "optiongroups" })
                })
            }
            "GET restaurants/*/calendars" -> calendars(restaurant(path[1]), query.getValue("from"), query.getValue("to"))
            "GET products/*/modifiers" -> product(path[1]).let {
                if (it.long("id") in unavailableProducts) throw Fault(400, 250, "${it["name"]} is not available at this restaurant")
                mapOf("optiongroups" to it.list("optiongroups"))
            }
            "POST baskets/create" -> createBasket(body!!.long("vendorid"))
            "GET orders/*" -> orders[path[1]] ?: throw Fault(404, 404, "No order ${path[1]}")
            "GET users/*/recentorders" -> mapOf("orders" to userOrders[path[1]].orEmpty().reversed().map { orders.getValue(it) })
            "POST baskets/createfromorder" -> {
                val order = body!!["id"] as String
                if (order !in userOrders[query["authtoken"]].orEmpty()) throw Fault(404, 404, "No order $order for this user")
                basketFrom(orders.getValue(order))
            }
            "POST users/getorcreate" -> {
                val providerToken = body!!["providertoken"] as? String ?: throw Fault(400, 240, "A provider token is required")
                // One user for each e-mail address the sign-in profile gives, whichever sign-in's token comes with it.
                val authToken = users.getOrPut(body["emailaddress"] as String? ?: providerToken) { "user${nextId++}" }.also { userEmails[it] = body["emailaddress"] as String? }
                mapOf("authtoken" to authToken, "emailaddress" to body["emailaddress"],
                    "firstname" to body["firstname"], "lastname" to body["lastname"])
            }
            "GET users/*/qualifyingrewards" -> {
                if (path[1] !in users.values) throw Fault(404, 404, "No user ${path[1]}")
                val vendorId = restaurant(query.getValue("vendorid")).long("id")
                val applied = baskets.values.filter { it.long("vendorid") == vendorId }.flatMap { it.list("appliedrewards") }.map { it["reference"] }
                mapOf("rewards" to seed.list("rewards").map { it + ("applied" to (it["reference"] in applied)) })
            }
            "GET users/*/billingaccounts" -> {
                if (path[1] !in users.values) throw Fault(404, 404, "No user ${path[1]}")
                mapOf("billingaccounts" to savedCards(path[1]))
            }
            // A card made the default is the user's only default one.
            "PUT users/*/creditcards/*" -> {
                val card = userCard(path[1], path[3])
                val isDefault = body?.get("isdefault") as? Boolean ?: throw Fault(400, 220, "isdefault is required")
                if (isDefault) cards.filter { it["emailaddress"] == card["emailaddress"] }.forEach { it["isdefault"] = false }
                card["isdefault"] = isDefault
                emptyMap<String, Any?>()
            }
            "DELETE users/*/billingaccounts/*" -> {
                cards.remove(userCard(path[1], path[3]))
                emptyMap<String, Any?>()
            }
            "GET users/*/faves" -> mapOf("faves" to faves[path[1]].orEmpty())
            "POST users/*/faves" -> {
                val from = basketReply(basket(body!!["basketid"] as String))
                faves.getOrPut(path[1]) { mutableListOf() } += mapOf("id" to nextId++, "name" to body["description"],
                    "vendorid" to from["vendorid"], "vendorname" to restaurant(from["vendorid"].toString())["name"], "products" to from.list("products").toList())
                mapOf("faves" to faves.getValue(path[1]))
            }
            "DELETE users/*/faves/*" -> {
                if (faves[path[1]]?.removeIf { it.long("id").toString() == path[3] } != true) throw Fault(404, 404, "No favorite ${path[3]}")
                emptyMap<String, Any?>()
            }
            "POST baskets/createfromfave" -> basketFrom(
                faves[query["authtoken"]].orEmpty().firstOrNull { it.long("id") == body!!.long("faveid") }
                    ?: throw Fault(404, 404, "No favorite ${body!!["faveid"]} for this user")
            )
            else -> if (path[0] == "baskets" && path.size > 1) basketRoute(route, basket(path[1]), path, body)
            else throw Fault(404, 404, "No endpoint $method /${path.joinToString("/")}")
        }
    }

    private fun basketRoute(route: String, basket: MutableMap<String, Any?>, path: List<String>, body: Json?): Any? {
        @Suppress("UNCHECKED_CAST")
        val lines = basket["products"] as MutableList<Json>
        fun changed(): Json = basketReply(basket.apply { this["validated"] = false })
        return when (route) {
            "GET baskets/*" -> basketReply(basket)
            "POST baskets/*/products" -> {
                if (body!!.long("productid") in unavailableProducts) throw Fault(400, 250, "${product(body.long("productid").toString())["name"]} is not available at this restaurant")
                lines += basketProduct(nextId++, body)
                changed()
            }
            "PUT baskets/*/products/*" -> {
                val index = lines.indexOfFirst { it.long("id").toString() == path[3] }
                if (index < 0) throw Fault(404, 404, "No basket product ${path[3]}")
                lines[index] = basketProduct(lines[index].long("id"), body!!)
                changed()
            }
            "DELETE baskets/*/products/*" -> {
                if (!lines.removeIf { it.long("id").toString() == path[3] }) throw Fault(404, 404, "No basket product ${path[3]}")
                changed()
            }
            "PUT baskets/*/tip" -> {
                val amount = body!!.double("amount")
                if (restaurant(basket["vendorid"].toString())["supportstip"] != true) throw Fault(400, 207, "This restaurant does not accept tips")
                if (amount < 0) throw Fault(400, 208, "The tip cannot be negative")
                basket["tip"] = amount
                changed()
            }
            "PUT baskets/*/deliverymode" -> {
                val mode = body!!["deliverymode"] as String
                val allowed = restaurant(basket["vendorid"].toString()).let {
                    listOfNotNull("pickup".takeIf { _ -> it["canpickup"] == true }, "dinein".takeIf { _ -> it["canpickup"] == true },
                        "curbside".takeIf { _ -> it["supportscurbside"] == true }, "delivery".takeIf { _ -> it["candeliver"] == true })
                }
                if (mode !in allowed) throw Fault(400, 209, "Hand-off mode $mode is not offered here")
                basket["deliverymode"] = mode
                changed()
            }
            "PUT baskets/*/timewanted" -> {
                val b = body!!
                val wanted = "%04d%02d%02d %02d:%02d".format(b.long("year"), b.long("month"), b.long("day"), b.long("hour"), b.long("minute"))
                val hours = restaurant(basket["vendorid"].toString())
                if (wanted.substring(9) !in hours["open"] as String..hours["close"] as String) throw Fault(400, 213, "The restaurant is closed at $wanted")
                basket += mapOf("timewanted" to wanted, "timemode" to "advance")
                changed()
            }
            "DELETE baskets/*/timewanted" -> {
                basket += mapOf("timewanted" to null, "timemode" to "asap")
                changed()
            }
            "PUT baskets/*/loyaltyrewards/*" -> {
                basket["appliedrewards"] = (body!!["references"] as List<*>).map { reference ->
                    val reward = seed.list("rewards").firstOrNull { it["reference"] == reference && it.long("membershipid") == body.long("membershipid") }
                        ?: throw Fault(400, 240, "Reward $reference is not available to membership ${body["membershipid"]}")
                    reward - "membershipid" + ("rewardid" to nextId++)
                }
                changed()
            }
            "DELETE baskets/*/loyaltyrewards/*" -> {
                val kept = basket.list("appliedrewards").filter { it.long("rewardid").toString() != path[3] }
                if (kept.size == basket.list("appliedrewards").size) throw Fault(404, 404, "No applied reward ${path[3]}")
                basket["appliedrewards"] = kept
                changed()
            }
            "PUT baskets/*/coupon" -> {
                val code = body!!["couponcode"] as String
                basket["coupon"] = seed.list("coupons").firstOrNull { it["couponcode"].toString().equals(code, true) }
                    ?: throw Fault(400, 220, "Coupon $code is not valid")
                changed()
            }
            "DELETE baskets/*/coupon" -> {
                basket["coupon"] = null
                changed()
            }
            "GET baskets/*/upsell" -> mapOf("groups" to menu(basket.long("vendorid")).map { category ->
                mapOf("title" to category["name"], "items" to category.list("products")
                    .filter { p -> p.long("id") !in unavailableProducts && lines.none { it.long("productid") == p.long("id") } }
                    .map { mapOf("id" to it["id"], "name" to it["name"], "cost" to "%.2f".format(Locale.US, it.double("cost")),
                        "shortdescription" to (it["description"] ?: ""), "minquantity" to 1, "maxquantity" to 10) })
            }.filter { it.list("items").isNotEmpty() })
            "PUT baskets/*/customfields" -> {
                val id = body!!.long("id")
                if (basket.list("customfields").none { it.long("id") == id }) throw Fault(400, 217, "No custom field $id on this basket")
                basket["customfields"] = basket.list("customfields").map { if (it.long("id") == id) it + ("value" to body["value"]) else it }
                changed()
            }
            "GET baskets/*/billingschemes" -> mapOf("billingschemes" to seed.list("billingschemes").map { it + ("accounts" to emptyList<Any>()) })
            "POST baskets/*/billingschemes/*/retrievebalance" -> {
                if (seed.list("billingschemes").none { it.long("id").toString() == path[3] && it["type"] == "giftcard" }) {
                    throw Fault(400, 230, "Billing scheme ${path[3]} has no balance")
                }
                val card = seed.list("giftcards").firstOrNull { it["cardnumber"] == body!!["cardnumber"] && it["pin"] == body["pin"] }
                    ?: throw Fault(400, 231, "The card number or PIN is not right")
                // What stored value can pay on this basket: the cards whose balance was asked for on it.
                @Suppress("UNCHECKED_CAST")
                (basket.getOrPut("giftbalances") { mutableMapOf<Any?, Double>() } as MutableMap<Any?, Double>)[card["cardnumber"]] = card.double("balance")
                mapOf("balance" to card["balance"], "success" to true, "message" to "Balance as of now")
            }
            "POST baskets/*/validate" -> {
                if (lines.isEmpty()) throw Fault(400, 210, "The basket is empty")
                val subtotal = basketReply(basket).double("subtotal")
                basket.list("appliedrewards").firstOrNull { it.double("minimumsubtotal") > subtotal }
                    ?.let { throw Fault(400, 214, "The basket does not qualify for ${it["label"]}") }
                basket["validated"] = true
                basketReply(basket).let {
                    mapOf("basketid" to it["id"], "subtotal" to it["subtotal"], "tax" to it["salestax"], "tip" to it["tip"], "total" to it["total"])
                }
            }
            "POST baskets/*/submit", "POST baskets/*/submit/*" -> {
                if (basket["validated"] != true) throw Fault(400, 211, "The basket must be validated before it is submitted")
                val reply = basketReply(basket)
                // One payment pays the whole; several must add up to the total and their tip portions to the tip.
                @Suppress("UNCHECKED_CAST")
                val payments = body?.get("billingaccounts") as? List<Json> ?: listOf(mapOf("billingmethod" to body?.get("billingmethod"),
                    "amount" to reply["total"], "tipportion" to reply["tip"], "token" to body?.get("token"), "billingaccountid" to body?.get("billingaccountid")))
                if (payments.isEmpty() || payments.any { (it["billingmethod"] as? String).isNullOrBlank() }) throw Fault(400, 212, "A billing method is required")
                if (payments.any { it["billingmethod"] == "creditcard" && (it["token"] as? String).isNullOrBlank() }) throw Fault(400, 218, "A card payment needs the card's token")
                val user = body?.get("authtoken") as? String
                if (body?.get("usertype") == "user" && user !in users.values) throw Fault(401, 219, "No user $user")
                val saved = savedCards(user).map { it.long("accountid") }
                if (payments.any { it["billingmethod"] == "billingaccount" && (it["billingaccountid"] as? Number)?.toLong() !in saved }) {
                    throw Fault(400, 219, "The saved card is not this user's")
                }
                fun cents(value: Any?) = Math.round((value as Number).toDouble() * 100)
                if (payments.sumOf { cents(it["amount"]) } != cents(reply["total"]) || payments.sumOf { cents(it["tipportion"]) } != cents(reply["tip"]) ||
                    payments.any { cents(it["tipportion"]) > cents(it["amount"]) }) throw Fault(400, 215, "The payments do not add up to the order's total and tip")
                if (payments.filter { it["billingmethod"] == "storedvalue" }.sumOf { cents(it["amount"]) } > cents(basket["giftbalances"].let { it as? Map<*, *> }?.values?.sumOf { it as Double } ?: 0.0)) {
                    throw Fault(400, 216, "The gift cards' balance does not cover what they pay")
                }
                val order = mapOf(
                    "id" to "order-${nextId++}", "vendorid" to basket["vendorid"],
                    "vendorname" to restaurant(basket["vendorid"].toString())["name"], "status" to "In Progress", "payments" to payments,
                    "customer" to body?.filterKeys { it in setOf("usertype", "authtoken", "firstname", "lastname", "emailaddress", "contactnumber") },
                    "timeplaced" to java.time.LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")),
                    // The wanted time, or as soon as possible: a quarter of an hour from now.
                    "readytime" to (basket["timewanted"] ?: java.time.LocalDateTime.now().plusMinutes(15).format(DateTimeFormatter.ofPattern("yyyyMMdd HH:mm")))
                ) + reply.filterKeys { it in setOf("subtotal", "salestax", "tip", "total", "deliverymode", "products", "customfields") }
                baskets.remove(basket["id"])
                orders[order["id"] as String] = order
                (body?.get("authtoken") as? String)?.let { userOrders.getOrPut(it) { mutableListOf() } += order["id"] as String }
                order
            }
            else -> throw Fault(404, 404, "No endpoint $route")
        }
    }

    private fun createBasket(vendorId: Long): Json {
        restaurant(vendorId.toString())
        val id = "basket-${nextId++}"
        baskets[id] = mutableMapOf("id" to id, "vendorid" to vendorId, "products" to mutableListOf<Json>(),
            "tip" to 0.0, "deliverymode" to "pickup", "timemode" to "asap", "validated" to false,
            "appliedrewards" to emptyList<Json>(), "customfields" to seed.list("customfields").map { it + ("value" to null) })
        return basketReply(baskets.getValue(id))
    }

    /** A new basket at the vendor of an order or favorite holding its products, priced afresh. */
    private fun basketFrom(source: Json): Json {
        val basket = baskets.getValue(createBasket(source.long("vendorid"))["id"] as String)
        @Suppress("UNCHECKED_CAST")
        (basket["products"] as MutableList<Json>) += source.list("products").filter { it.long("productid") !in unavailableProducts }.map { line ->
            basketProduct(nextId++, line + ("options" to line.list("choices").joinToString(",") { it.long("optionid").toString() }))
        }
        return basketReply(basket)
    }

    /** Prices a basket line from the menu: (product cost + chosen options' costs) x quantity. */
    private fun basketProduct(id: Long, body: Json): Json {
        val product = product(body.long("productid").toString())
        val quantity = body.long("quantity").toInt()
        if (quantity < 1) throw Fault(400, 201, "Quantity must be at least 1")
        val groups = product.list("optiongroups")
        // Options carry their own groups (sub-options) under "modifiers".
        fun Json.subGroups() = this["modifiers"] as List<Json>? ?: emptyList()
        fun offered(groups: List<Json>): List<Json> = groups.flatMap { it.list("options") }.flatMap { listOf(it) + offered(it.subGroups()) }
        val chosen = (body["options"] as String? ?: "").split(',').filter { it.isNotBlank() }.map { optionId ->
            offered(groups).firstOrNull { it.long("id").toString() == optionId.trim() }
                ?: throw Fault(400, 202, "Option $optionId is not offered for ${product["name"]}")
        }
        // A chosen option's groups are checked too.
        fun check(groups: List<Json>): Unit = groups.forEach { group ->
            val count = group.list("options").count { it in chosen }
            if (count < group.long("minselects") || count > group.long("maxselects")) {
                throw Fault(400, 203, "Choose ${group.long("minselects")} to ${group.long("maxselects")} of ${group["description"]}")
            }
            group.list("options").filter { it in chosen }.forEach { check(it.subGroups()) }
        }
        check(groups)
        val unit = product.double("cost") + chosen.sumOf { it.double("cost") }
        return mapOf("id" to id, "productid" to product["id"], "name" to product["name"], "quantity" to quantity,
            "basecost" to product["cost"], "totalcost" to money(unit * quantity),
            "specialinstructions" to body["specialinstructions"],
            "choices" to chosen.map { mapOf("optionid" to it["id"], "name" to it["name"], "cost" to it["cost"]) })
    }

    private fun basketReply(basket: Map<String, Any?>): Json {
        val lines = basket.list("products")
        val subtotal = money(lines.sumOf { it.double("totalcost") })
        @Suppress("UNCHECKED_CAST")
        val coupon = basket["coupon"] as Json?
        val rewards = basket.list("appliedrewards").sumOf { it.double("amount") }
        val discount = money(minOf(subtotal, subtotal * (coupon?.double("percent") ?: 0.0) / 100 + rewards))
        val tax = money((subtotal - discount) * restaurant(basket["vendorid"].toString()).double("taxrate"))
        return basket - "validated" + mapOf(
            "subtotal" to subtotal, "discount" to discount, "salestax" to tax, "coupon" to coupon?.minus("percent"),
            "total" to money(subtotal - discount + tax + basket.double("tip"))
        )
    }

    private fun near(query: Map<String, String>): Json {
        val lat = query.getValue("lat").toDouble()
        val long = query.getValue("long").toDouble()
        val found = restaurants.map { it to miles(lat, long, it.double("latitude"), it.double("longitude")) }
            .filter { it.second <= query.getValue("radius").toDouble() }
            .sortedBy { it.second }
            .take(query.getValue("limit").toInt())
        return mapOf("restaurants" to found.map { (restaurant, distance) ->
            restaurantReply(restaurant, distance, calendars(restaurant, query.getValue("calendarstart"), query.getValue("calendarend")))
        })
    }

    private fun restaurantReply(restaurant: Json, distance: Double?, calendars: Json?): Json =
        restaurant - setOf("open", "close", "taxrate") + mapOf("distance" to distance?.let(::money), "calendars" to calendars,
            "iscurrentlyopen" to (java.time.LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm")) in restaurant["open"] as String..restaurant["close"] as String))

    /** One business-hours range a day from from to to (dates "yyyyMMdd", extra text ignored). */
    private fun calendars(restaurant: Json, from: String, to: String): Json {
        val format = DateTimeFormatter.ofPattern("yyyyMMdd")
        val start = LocalDate.parse(from.take(8), format)
        val end = LocalDate.parse(to.take(8), format)
        val ranges = generateSequence(start) { it.plusDays(1) }.takeWhile { !it.isAfter(end) }.map { day ->
            val date = day.format(format)
            mapOf("start" to "$date ${restaurant["open"]}", "end" to "$date ${restaurant["close"]}",
                "weekday" to day.dayOfWeek.getDisplayName(java.time.format.TextStyle.SHORT, Locale.US))
        }.toList()
        return mapOf("calendar" to listOf(mapOf("type" to "business", "from" to start.format(format), "to" to end.format(format), "ranges" to ranges)))
    }

    /** The categories served at the vendor: those naming no restaurants, and those naming it. */
    private fun menu(vendorId: Long) = seed.list("categories").filter { c ->
        (c["restaurants"] as List<*>?)?.any { (it as Number).toLong() == vendorId } != false
    }

    /** The saved cards of the user with this authtoken, by the e-mail address the user was made with. */
    private fun savedCards(authToken: String?) = cards.filter { it["emailaddress"] == userEmails[authToken] && authToken != null }
        .map { it - "emailaddress" }

    private fun userCard(authToken: String, accountId: String) = cards.firstOrNull {
        it["emailaddress"] == userEmails[authToken] && it.long("accountid").toString() == accountId
    } ?: throw Fault(404, 404, "No saved card $accountId for this user")

    private fun restaurant(id: String) = restaurants.firstOrNull { it.long("id").toString() == id }
        ?: throw Fault(404, 100, "No restaurant $id")

    private fun product(id: String) = products.firstOrNull { it.long("id").toString() == id }
        ?: throw Fault(400, 200, "Product $id is not on the menu")

    private fun basket(id: String) = baskets[id] ?: throw Fault(404, 300, "No basket $id")

    private fun miles(lat1: Double, long1: Double, lat2: Double, long2: Double): Double {
        val rad = Math.PI / 180
        val a = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((long2 - long1) * rad / 2).pow(2)
        return 2 * 3958.8 * asin(sqrt(a))
    }

    private fun money(value: Double) = (value * 100).roundToLong() / 100.0

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.list(key: String) = this[key] as List<Json>
    private fun Map<String, Any?>.long(key: String) = (this[key] as Number).toLong()
    private fun Map<String, Any?>.double(key: String) = (this[key] as Number).toDouble()
}
