// Stand-ins for the messaging back ends, on OloStandIn's server: the messaging hub (under
// messaging/, schedules Braze messages such as reservation reminders) and Braze's REST API (under
// braze/, deletes users). State in memory; replies computed from each request.
package com.normerio.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.time.OffsetDateTime

private class MessagingFault(val status: Int, message: String) : Exception(message)

private val messagingJson = Moshi.Builder().build().adapter(Any::class.java)

/** Answers a request with route's reply, or the fault's status and {"message"}, when the key header is present. */
private fun HttpServer.serve(context: String, keyHeader: String, route: (String, Map<String, Any?>) -> Any) =
    createContext(context) { exchange: HttpExchange ->
        val (status, reply) = synchronized(this) {
            try {
                if (exchange.requestHeaders.getFirst(keyHeader).isNullOrBlank()) throw MessagingFault(401, "Missing API key")
                @Suppress("UNCHECKED_CAST")
                val body = messagingJson.fromJson(exchange.requestBody.readBytes().decodeToString()) as Map<String, Any?>
                200 to route(exchange.requestURI.path.removePrefix(context), body)
            } catch (e: MessagingFault) {
                e.status to mapOf("message" to e.message)
            } catch (e: Exception) {
                400 to mapOf("message" to "Bad request: $e")
            }
        }
        val bytes = messagingJson.toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

class MessagingHubStandIn(server: HttpServer) {
    /** Scheduled messages by id: the create request's fields. */
    val schedules = mutableMapOf<String, Map<String, Any?>>()
    private var nextId = 1

    init {
        server.serve("/messaging/", "X-Api-Key") { path, body ->
            when (path) {
                "schedules/create" -> {
                    val sendAt = OffsetDateTime.parse(body["sendAt"] as String)
                    if (sendAt.isBefore(OffsetDateTime.now())) throw MessagingFault(422, "sendAt is in the past")
                    val id = "sch-${nextId++}"
                    schedules[id] = body
                    mapOf("scheduleId" to id, "sendAt" to sendAt.toString())
                }
                "schedules/delete" -> {
                    val id = body["scheduleId"] as String
                    schedules.remove(id) ?: throw MessagingFault(404, "No schedule $id")
                    mapOf("scheduleId" to id, "message" to "deleted")
                }
                else -> throw MessagingFault(404, "No route $path")
            }
        }
    }
}

class BrazeRestStandIn(server: HttpServer) {
    /** External ids of the users Braze knows. */
    val users = mutableSetOf<String>()

    init {
        server.serve("/braze/", "Authorization") { path, body ->
            if (path != "users/delete") throw MessagingFault(404, "No route $path")
            val deleted = (body["externalIds"] as List<*>).count { users.remove(it) }
            mapOf("deleted" to deleted, "message" to "success")
        }
    }
}
