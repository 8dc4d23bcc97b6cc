// Stand-in for the app's backend, written for runs and tests on this machine: the in-memory state
// and the answers of BackendStub, computed from that state. Never part of the app.
package br.com.galsanix.financas.stubs

import java.time.LocalDate
import java.time.YearMonth
import java.util.Base64
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class ApiException(val status: Int, message: String) : Exception(message)

/** A body of null is sent as an empty 204-style answer. */
internal class Reply(val status: Int, val body: JsonElement?)

internal class Request(
    val method: String,
    val segments: List<String>,
    val query: Map<String, String>,
    val authorization: String?,
    val workspaceId: String?,
    val body: String,
) {
    /** Path parts matched by "*" in the last successful [on]. */
    val params = mutableListOf<String>()

    fun on(method: String, pattern: String): Boolean {
        val parts = pattern.split('/')
        if (method != this.method || parts.size != segments.size) return false
        params.clear()
        parts.forEachIndexed { i, part ->
            if (part == "*") params += segments[i] else if (part != segments[i]) return false
        }
        return true
    }

    fun json(): JsonObject = runCatching { Json.parseToJsonElement(body) as JsonObject }
        .getOrElse { throw ApiException(400, "Requisição inválida") }
}

internal class BackendState(@Volatile var accessTokenTtlMillis: Long) {
    private class User(val id: String, val name: String, val email: String, val password: String?)
    private class Access(val userId: String, val expiresAt: Long)
    private class Refresh(val userId: String, var revoked: Boolean = false)
    private class Invite(val id: String, val email: String, val role: String, val invitedBy: String)
    private class Tx(
        val id: String, var kind: String, var description: String, var amountCents: Long,
        var category: String?, var occurredOn: LocalDate, val authorName: String, val seq: Long,
    )

    /** isDefault: the owner's default workspace, created with the account. */
    private class Space(val id: String, var name: String, val ownerId: String, val isDefault: Boolean) {
        val members = LinkedHashMap<String, String>() // user id -> role
        val invites = mutableListOf<Invite>()
        val transactions = mutableListOf<Tx>()
    }

    private val users = LinkedHashMap<String, User>()
    private val accessTokens = HashMap<String, Access>()
    private val refreshTokens = HashMap<String, Refresh>()
    private val spaces = LinkedHashMap<String, Space>()
    private val devices = HashMap<String, MutableList<String>>() // user id -> push tokens
    private val resets = HashMap<String, Int>() // lowercase email -> requests
    private var seq = 0L

    @Synchronized
    fun devicesOf(email: String): List<String> = userByEmail(email)?.let { devices[it.id]?.toList() }.orEmpty()

    @Synchronized
    fun passwordResetsFor(email: String): Int = resets[email.trim().lowercase()] ?: 0

    @Synchronized
    fun handle(r: Request): Reply = try {
        route(r)
    } catch (e: ApiException) {
        Reply(e.status, error(e.message.orEmpty()))
    } catch (e: Exception) {
        Reply(500, error("Erro no servidor"))
    }

    private fun route(r: Request): Reply = when {
        r.on("POST", "api/auth/register") -> register(r.json())
        r.on("POST", "api/auth/login") -> login(r.json())
        r.on("POST", "api/auth/google") -> google(r.json())
        r.on("POST", "api/auth/refresh") -> refresh(r.json())
        r.on("POST", "api/auth/logout") -> {
            r.json().str("refresh_token")?.let { refreshTokens[it] }?.revoked = true
            NO_CONTENT
        }
        r.on("POST", "api/auth/forgot-password") -> forgotPassword(r.json())
        r.on("GET", "api/summary") -> summary(scope(r).second, month(r))
        r.on("GET", "api/transactions") -> {
            val space = scope(r).second
            val month = month(r)
            ok(JsonArray(newestFirst(space).filter { YearMonth.from(it.occurredOn) == month }.map { it.json() }))
        }
        r.on("GET", "api/transactions/*") -> ok(tx(scope(r).second, r.params[0]).json())
        r.on("POST", "api/transactions") -> {
            val (user, space) = writable(r)
            val tx = Tx(uuid(), "", "", 0, null, LocalDate.MIN, user.name, ++seq).apply { fill(r.json()) }
            space.transactions += tx
            ok(tx.json())
        }
        r.on("PUT", "api/transactions/*") -> {
            val space = writable(r).second
            ok(tx(space, r.params[0]).apply { fill(r.json()) }.json())
        }
        r.on("DELETE", "api/transactions/*") -> {
            val space = writable(r).second
            space.transactions.remove(tx(space, r.params[0]))
            NO_CONTENT
        }
        r.on("GET", "api/descriptions") -> {
            val q = r.query["q"].orEmpty().trim()
            ok(JsonArray(newestFirst(scope(r).second).map { it.description.trim() }
                .filter { it.isNotEmpty() && it.contains(q, ignoreCase = true) }
                .distinctBy { it.lowercase() }.take(5).map(::JsonPrimitive)))
        }
        r.on("GET", "api/workspaces") -> {
            val user = caller(r)
            ok(JsonArray(spaces.values.filter { user.id in it.members }
                .sortedByDescending { it.isDefault && it.ownerId == user.id }.map { it.json(user) }))
        }
        r.on("POST", "api/workspaces") -> {
            val user = caller(r)
            val space = newSpace(name(r.json()), user, isDefault = false)
            ok(space.json(user))
        }
        r.on("PATCH", "api/workspaces/*") -> {
            val space = owned(r)
            space.name = name(r.json())
            NO_CONTENT
        }
        r.on("DELETE", "api/workspaces/*") -> {
            val space = owned(r)
            if (space.isDefault) throw ApiException(400, "O perfil padrão não pode ser excluído")
            spaces.remove(space.id)
            NO_CONTENT
        }
        r.on("GET", "api/workspaces/*/members") -> members(member(caller(r), r.params[0]))
        r.on("PATCH", "api/workspaces/*/members/*") -> changeRole(owned(r), r.params[1], r.json())
        r.on("DELETE", "api/workspaces/*/members/*") -> removeMember(caller(r), r.params[0], r.params[1])
        r.on("POST", "api/workspaces/*/invites") -> invite(caller(r), owned(r), r.json())
        r.on("DELETE", "api/workspaces/*/invites/*") -> {
            val inviteId = r.params[1]
            if (!owned(r).invites.removeIf { it.id == inviteId }) throw ApiException(404, "Convite não encontrado")
            NO_CONTENT
        }
        r.on("GET", "api/invites") -> {
            val user = caller(r)
            ok(JsonArray(received(user).map { (space, invite) ->
                buildJsonObject {
                    put("id", invite.id)
                    put("workspace_id", space.id)
                    put("workspace_name", space.name)
                    put("invited_by", users[invite.invitedBy]?.name.orEmpty())
                    put("role", invite.role)
                }
            }))
        }
        r.on("POST", "api/invites/*/accept") -> answerInvite(caller(r), r.params[0], accept = true)
        r.on("POST", "api/invites/*/decline") -> answerInvite(caller(r), r.params[0], accept = false)
        r.on("POST", "api/devices") -> {
            val user = caller(r)
            val token = r.json().str("token")?.trim().orEmpty()
            if (token.isEmpty()) throw ApiException(400, "Requisição inválida")
            val tokens = devices.getOrPut(user.id) { mutableListOf() }
            if (token !in tokens) tokens += token
            NO_CONTENT
        }
        r.on("DELETE", "api/devices") -> {
            val user = caller(r)
            val token = r.json().str("token")?.trim()
            devices[user.id]?.remove(token)
            NO_CONTENT
        }
        else -> throw ApiException(404, "Não encontrado")
    }

    // Auth.

    private fun register(body: JsonObject): Reply {
        val name = body.str("name")?.trim().orEmpty()
        val email = body.str("email")?.trim().orEmpty()
        val password = body.str("password").orEmpty()
        if (name.isEmpty() || email.isEmpty() || password.isBlank()) {
            throw ApiException(400, "Preencha nome, email e senha")
        }
        if (password.length < 8) throw ApiException(400, "A senha precisa ter pelo menos 8 caracteres")
        if (userByEmail(email) != null) throw ApiException(409, "Esse email já está em uso")
        return session(newUser(name, email, password))
    }

    private fun login(body: JsonObject): Reply {
        val user = userByEmail(body.str("email")?.trim().orEmpty())
        if (user?.password == null || user.password != body.str("password")) {
            throw ApiException(401, "Email ou senha incorretos")
        }
        return session(user)
    }

    /** The ID token is an unsigned JWT; only its payload (email, name) is read. */
    private fun google(body: JsonObject): Reply {
        // No signature, audience, issuer or expiry is checked, as verifying a real Google ID token
        // requires. Any payload with an email signs in, and it creates the account when none
        // exists.
        val claims = runCatching {
            val payload = body.str("id_token")!!.split('.')[1].trimEnd('=').replace('+', '-').replace('/', '_')
            Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(payload), Charsets.UTF_8)) as JsonObject
        }.getOrNull()
        val email = claims?.str("email")?.trim()
        if (claims == null || email.isNullOrEmpty()) throw ApiException(401, "Não foi possível entrar com o Google")
        val name = claims.str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: email.substringBefore('@')
        return session(userByEmail(email) ?: newUser(name, email, password = null))
    }

    /** The old refresh token is revoked: each one works once. */
    private fun refresh(body: JsonObject): Reply {
        val token = body.str("refresh_token")?.let { refreshTokens[it] }
        if (token == null || token.revoked) throw ApiException(401, "Sessão expirada")
        token.revoked = true
        return session(users.getValue(token.userId))
    }

    /**
     * No message is sent here, though the app tells the user a link was sent. The request is only
     * counted under the account's lowercased email, and passwordResetsFor reads that count back.
     */
    private fun forgotPassword(body: JsonObject): Reply {
        val email = body.str("email")?.trim().orEmpty()
        if (email.isEmpty()) throw ApiException(400, "Digite seu email")
        val user = userByEmail(email) ?: throw ApiException(404, "Não há conta com esse email")
        resets.merge(user.email.lowercase(), 1, Int::plus)
        return NO_CONTENT
    }

    private fun session(user: User): Reply {
        val access = uuid()
        val refresh = uuid()
        accessTokens[access] = Access(user.id, System.currentTimeMillis() + accessTokenTtlMillis)
        refreshTokens[refresh] = Refresh(user.id)
        return ok(buildJsonObject {
            put("access_token", access)
            put("refresh_token", refresh)
            putJsonObject("user") {
                put("id", user.id)
                put("name", user.name)
                put("email", user.email)
            }
        })
    }

    /** A new account comes with its own default workspace. */
    private fun newUser(name: String, email: String, password: String?): User {
        val user = User(uuid(), name, email, password)
        users[user.id] = user
        newSpace("Meu caixa", user, isDefault = true)
        return user
    }

    private fun caller(r: Request): User {
        val header = r.authorization?.takeIf { it.startsWith("Bearer ") }
            ?: throw ApiException(401, "Faça login para continuar")
        val access = accessTokens[header.removePrefix("Bearer ").trim()]
        if (access == null || System.currentTimeMillis() >= access.expiresAt) {
            throw ApiException(401, "Sessão expirada")
        }
        return users.getValue(access.userId)
    }

    // Workspaces.

    /** The caller and the workspace of X-Workspace-Id, or their default one when it is absent. */
    private fun scope(r: Request): Pair<User, Space> {
        val user = caller(r)
        val id = r.workspaceId?.trim()?.takeIf { it.isNotEmpty() }
        val space = if (id == null) spaces.values.first { it.isDefault && it.ownerId == user.id } else spaces[id]
        if (space == null || user.id !in space.members) throw ApiException(403, "Sem acesso a este perfil")
        return user to space
    }

    private fun writable(r: Request): Pair<User, Space> = scope(r).also { (user, space) ->
        if (space.members[user.id] == "viewer") throw ApiException(403, "Você só pode ver este perfil")
    }

    private fun member(user: User, id: String): Space =
        spaces[id]?.takeIf { user.id in it.members } ?: throw ApiException(403, "Sem acesso a este perfil")

    /** The workspace of the first path id, when the caller owns it. */
    private fun owned(r: Request): Space {
        val user = caller(r)
        val space = member(user, r.params[0])
        if (space.ownerId != user.id) throw ApiException(403, "Só o dono pode fazer isso")
        return space
    }

    private fun newSpace(name: String, owner: User, isDefault: Boolean): Space {
        val space = Space(uuid(), name, owner.id, isDefault)
        space.members[owner.id] = "owner"
        spaces[space.id] = space
        return space
    }

    private fun name(body: JsonObject): String =
        body.str("name")?.trim()?.takeIf { it.isNotEmpty() } ?: throw ApiException(400, "Digite um nome")

    private fun members(space: Space): Reply = ok(buildJsonObject {
        putJsonArray("members") {
            space.members.forEach { (id, role) ->
                val user = users.getValue(id)
                addJsonObject {
                    put("user_id", id)
                    put("name", user.name)
                    put("email", user.email)
                    put("role", role)
                }
            }
        }
        putJsonArray("invites") { space.invites.forEach { add(it.json()) } }
    })

    private fun changeRole(space: Space, userId: String, body: JsonObject): Reply {
        val role = role(body)
        if (userId !in space.members) throw ApiException(404, "Membro não encontrado")
        if (userId == space.ownerId) throw ApiException(400, "O dono não pode ser alterado")
        space.members[userId] = role
        return NO_CONTENT
    }

    /** The owner removes anyone but themself; any other member may remove themself (leave). */
    private fun removeMember(user: User, spaceId: String, userId: String): Reply {
        val space = member(user, spaceId)
        if (userId != user.id && space.ownerId != user.id) throw ApiException(403, "Só o dono pode fazer isso")
        if (userId !in space.members) throw ApiException(404, "Membro não encontrado")
        if (userId == space.ownerId) throw ApiException(400, "O dono não pode sair do perfil")
        space.members.remove(userId)
        return NO_CONTENT
    }

    private fun invite(user: User, space: Space, body: JsonObject): Reply {
        val email = body.str("email")?.trim().orEmpty()
        if (email.isEmpty()) throw ApiException(400, "Digite um email")
        val role = role(body)
        if (space.members.keys.any { users.getValue(it).email.equals(email, ignoreCase = true) }) {
            throw ApiException(409, "Essa pessoa já participa deste perfil")
        }
        if (space.invites.any { it.email.equals(email, ignoreCase = true) }) {
            throw ApiException(409, "Já existe um convite para esse email")
        }
        val invite = Invite(uuid(), email, role, user.id)
        space.invites += invite
        return ok(invite.json())
    }

    /** Only editor or viewer can be given; there is one owner. */
    private fun role(body: JsonObject): String =
        body.str("role")?.takeIf { it == "editor" || it == "viewer" } ?: throw ApiException(400, "Papel inválido")

    private fun received(user: User): List<Pair<Space, Invite>> = spaces.values.flatMap { space ->
        space.invites.filter { it.email.equals(user.email, ignoreCase = true) }.map { space to it }
    }

    private fun answerInvite(user: User, inviteId: String, accept: Boolean): Reply {
        val (space, invite) = received(user).firstOrNull { it.second.id == inviteId }
            ?: throw ApiException(404, "Convite não encontrado")
        if (accept) space.members.putIfAbsent(user.id, invite.role)
        space.invites.remove(invite)
        return NO_CONTENT
    }

    private fun Space.json(user: User) = buildJsonObject {
        put("id", id)
        put("name", name)
        put("role", members.getValue(user.id))
        put("owner_name", users.getValue(ownerId).name)
        put("member_count", members.size)
        put("is_default", isDefault && ownerId == user.id)
    }

    private fun Invite.json() = buildJsonObject {
        put("id", id)
        put("email", email)
        put("role", role)
    }

    // Transactions.

    private fun month(r: Request): YearMonth = r.query["month"]?.takeIf { MONTH.matches(it) }
        ?.let { runCatching { YearMonth.parse(it) }.getOrNull() } ?: throw ApiException(400, "Mês inválido")

    private fun tx(space: Space, id: String): Tx =
        space.transactions.firstOrNull { it.id == id } ?: throw ApiException(404, "Lançamento não encontrado")

    private fun newestFirst(space: Space): List<Tx> =
        space.transactions.sortedWith(compareByDescending<Tx> { it.occurredOn }.thenByDescending { it.seq })

    private fun summary(space: Space, month: YearMonth): Reply {
        val txs = space.transactions.filter { YearMonth.from(it.occurredOn) == month }
        val income = txs.filter { it.kind == "income" }.sumOf { it.amountCents }
        val expense = txs.filter { it.kind == "expense" }.sumOf { it.amountCents }
        val groups = txs.groupBy { it.category to it.kind }.entries
            .sortedWith(compareBy({ KINDS.indexOf(it.key.second) }, { CATEGORIES.indexOf(it.key.first) }))
        return ok(buildJsonObject {
            put("month", month.toString())
            put("income_cents", income)
            put("expense_cents", expense)
            put("balance_cents", income - expense)
            putJsonArray("by_category") {
                groups.forEach { (key, list) ->
                    addJsonObject {
                        put("category", key.first)
                        put("kind", key.second)
                        put("total_cents", list.sumOf { it.amountCents })
                    }
                }
            }
        })
    }

    /** Validates a TransactionInput body and copies it in; author and creation order stay. */
    private fun Tx.fill(body: JsonObject) {
        val kind = body.str("kind")?.takeIf { it in KINDS } ?: throw ApiException(400, "Tipo inválido")
        val amount = (body["amount_cents"] as? JsonPrimitive)?.takeIf { !it.isString }?.longOrNull
        if (amount == null || amount <= 0) throw ApiException(400, "Digite um valor maior que zero")
        val category = body.str("category")
        if (category !in CATEGORIES) throw ApiException(400, "Categoria inválida")
        val date = runCatching { LocalDate.parse(body.str("occurred_on")) }.getOrNull()
            ?: throw ApiException(400, "Data inválida")
        this.kind = kind
        this.description = body.str("description")?.trim().orEmpty()
        this.amountCents = amount
        this.category = category
        this.occurredOn = date
    }

    private fun Tx.json() = buildJsonObject {
        put("id", id)
        put("kind", kind)
        put("description", description)
        put("amount_cents", amountCents)
        put("category", category)
        put("occurred_on", occurredOn.toString())
        put("author_name", authorName)
    }

    private fun userByEmail(email: String): User? =
        users.values.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }

    private companion object {
        val NO_CONTENT = Reply(204, null)
        val MONTH = Regex("""\d{4}-\d{2}""")
        val KINDS = listOf("income", "expense")
        val CATEGORIES = listOf("person", "company", "service", null)

        fun ok(body: JsonElement) = Reply(200, body)
        fun error(message: String) = buildJsonObject { put("error", message) }
        fun uuid() = UUID.randomUUID().toString()

        /** The string at key, or null when absent, null or not a string. */
        fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it.isString }?.content
    }
}
