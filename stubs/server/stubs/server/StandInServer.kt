// Stand-in for the app's backend: a small in-memory server for the app's API endpoints, bound to 127.0.0.1.
package stubs.server

import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import java.net.InetAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * Keeps one test account (Google id token [TEST_ID_TOKEN], email [TEST_EMAIL]) and its state in memory. Every route
 * but sign-in and tracking links needs `Authorization: Bearer <token>` from sign-in (or [signIn]). Authorised answers
 * carry the stardust balance and discovery-locked headers. Errors use the app's body:
 * `{"success":false,"errors":{"error":..,"ref_code":..,"message":..}}`.
 */
class StandInServer {
    companion object {
        const val TEST_ID_TOKEN = "test-id-token"
        const val TEST_EMAIL = "tester@example.com"
        const val BASE_URL_PROPERTY = "cosmic.baseUrl"
        const val STARDUST_HEADER = "X-CosmicRewards-Player-Stardust"
        const val LOCKED_HEADER = "X-CosmicRewards-Player-Discovery-Locked"
        private const val API = "/api/app/v1"
        private val INSTALLED_AT = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
    }

    private class HttpError(val status: Int, val error: String, override val message: String, val refCode: Int = 0) :
        RuntimeException(message)
    private class Req(val path: List<String>, val query: (String) -> String?, val body: Map<*, *>, val raw: RecordedRequest)
    private class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (Req) -> Any)
    private class Campaign(val id: Int, val name: String, val categoryId: Long, val category: String,
                           val featured: Boolean, val goals: List<Pair<String, Int>>)
    private class Install(val at: LocalDateTime, val attributed: Boolean, val achieved: MutableSet<Int> = mutableSetOf())
    private class Earning(val id: String, val source: String, val amount: Int, val campaignId: Int?, val title: String,
                          val description: String, val at: Instant, val bonusSlug: String? = null)
    private class Item(val id: Int, val value: String, val stardust: Long)
    private class Brand(val id: Int, val name: String, val items: List<Item>)
    private class Redemption(val id: String, val brand: Brand, val item: Item, var status: String, val at: Instant,
                             var readAt: Instant? = null)
    private class Note(val id: String, val text: String, val at: Instant, var readAt: Instant? = null)
    private class Lock(val installs: Int, val goals: Int?, val bonus: Int, val installsBase: Int, val goalsBase: Int,
                       val createdAt: Instant, var updatedAt: Instant, var completedAt: Instant? = null)
    private class Bonus(val slug: String, val title: String, val copy: String, val reward: Int, val progress: () -> Int)

    private val server = MockWebServer()
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val routes = mutableListOf<Route>()
    private val log = mutableListOf<String>()
    private val tokens = mutableSetOf<String>()
    private var seq = 0

    /** The id token sign-in accepts, and the code a sent SMS carries. */
    @Volatile var acceptedIdToken = TEST_ID_TOKEN
    @Volatile var verificationCode = "123456"
    @Volatile var termsText = "Terms and conditions of the stand-in server. Be kind to your fellow players."

    private var accountExists = false; private var name = "Test Tester"; private var birthday: String? = null
    private var gender: String? = null; private var avatarId: Int? = null; private var termsAccepted = false
    private var phone: String? = null; private var phoneVerified = false; private var codeSent = false
    private var balance = 0L; private var discoveryLocked = false; private var lock: Lock? = null
    private var restriction: HttpError? = null; private var hotStreakDays = 0; private var hotStreakRequired = 7
    private val campaigns = mutableListOf<Campaign>(); private val installs = linkedMapOf<Int, Install>()
    private val clicked = mutableSetOf<Int>(); private val earnings = mutableListOf<Earning>()
    private val pending = mutableListOf<Earning>(); private val brands = mutableListOf<Brand>()
    private val redemptions = mutableListOf<Redemption>(); private val sessions = mutableSetOf<String>()
    private val notes = mutableListOf<Note>(); private val pervasive = mutableListOf<Map<String, Any?>>()
    private val paidBonuses = mutableSetOf<String>()
    private val bonuses = listOf(
        Bonus("first-install", "Install your first game", "Install a game from discovery", 200) { if (installs.isEmpty()) 0 else 100 },
        Bonus("first-goal", "Reach your first goal", "Complete any goal in a game", 300) { if (achievedGoals() == 0) 0 else 100 },
        Bonus("three-games", "Try three games", "Install three different games", 500) { minOf(100, installs.size * 100 / 3) },
    )

    init { seed(); routes() }

    // ---- lifecycle and test controls -------------------------------------------------------------------------------

    fun start(): StandInServer = apply {
        server.dispatcher = object : Dispatcher() { override fun dispatch(request: RecordedRequest) = handle(request) }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }
    fun url(): String = "http://127.0.0.1:${server.port}/"
    fun shutdown() = server.shutdown()

    /** Back to the seeded state: account not yet created, balance 6000, catalog, games, two notifications. */
    @Synchronized fun seed() {
        tokens.clear(); accountExists = false; name = "Test Tester"; birthday = null; gender = null; avatarId = null
        termsAccepted = false; phone = null; phoneVerified = false; codeSent = false; discoveryLocked = false; lock = null
        restriction = null; hotStreakDays = 2; hotStreakRequired = 7; installs.clear(); clicked.clear(); earnings.clear(); pending.clear()
        redemptions.clear(); sessions.clear(); notes.clear(); pervasive.clear(); paidBonuses.clear(); balance = 0
        campaigns.clear(); brands.clear()
        val goals = { n: Int -> listOf("Reach level 5" to 100 * n, "Reach level 15" to 300 * n, "Reach level 30" to 900 * n) }
        campaigns += Campaign(1, "Galaxy Miners", 1, "Puzzle", true, goals(1))
        campaigns += Campaign(2, "Star Blocks", 1, "Puzzle", false, goals(1))
        campaigns += Campaign(3, "Comet Racer", 2, "Racing", true, goals(2))
        campaigns += Campaign(4, "Orbit Drift", 2, "Racing", false, goals(2))
        campaigns += Campaign(5, "Nebula Solitaire", 3, "Card", false, goals(1))
        brands += Brand(1, "Star Market", listOf(Item(101, "$1", 1000), Item(105, "$5", 5000), Item(110, "$10", 10000)))
        brands += Brand(2, "Orbit Coffee", listOf(Item(205, "$5", 5000), Item(225, "$25", 25000)))
        credit("bonus", 5000, null, "Welcome bonus", "Thanks for joining")
        credit("bonus", 1000, null, "Daily reward", "Came back today")
        pending += Earning(nextId("e"), "referral", 250, null, "Referral bonus", "A friend joined", Instant.now())
        addNotification("Welcome to Cosmic Rewards!"); addNotification("Install a game to start earning stardust.")
        addPervasiveNotification("Double stardust", "Goals pay twice this weekend")
    }

    /** Issues a token as sign-in would (creating the account if needed), for a test that starts signed in. */
    @Synchronized fun signIn(): String { accountExists = true; return nextId("token").also { tokens += it } }
    @Synchronized fun setBalance(stardust: Long) { balance = stardust }
    @Synchronized fun balance(): Long = balance
    @Synchronized fun setDiscoveryLocked(locked: Boolean) { discoveryLocked = locked }
    @Synchronized fun lockDiscovery(requiredInstalls: Int, requiredGoals: Int?, bonusDollars: Int) {
        discoveryLocked = true; lock = newLock(requiredInstalls, requiredGoals, bonusDollars)
    }
    /** Every authorised call answers [httpStatus] with [refCode] (e.g. 2000 banned, 2100 suspended); null lifts it. */
    @Synchronized fun restrictAccount(refCode: Int?, httpStatus: Int = 403) {
        restriction = refCode?.let { HttpError(httpStatus, "account_restricted", "Account restricted", it) }
    }
    @Synchronized fun completeOnboarding() { accountExists = true; birthday = "2000-01-01"; gender = "other"; avatarId = 1; termsAccepted = true }
    @Synchronized fun setPhoneVerified(number: String?) { phone = number; phoneVerified = number != null }
    @Synchronized fun setHotStreakDays(days: Int) { hotStreakDays = days }
    @Synchronized fun setHotStreakRequiredDays(days: Int) { hotStreakRequired = days }
    @Synchronized fun addNotification(text: String): String = nextId("n").also { notes.add(0, Note(it, text, Instant.now())) }
    @Synchronized fun addPervasiveNotification(title: String, description: String, background: String = "primary") {
        pervasive += mapOf("id" to pervasive.size + 1, "icon_main_text" to "2x", "icon_sub_text" to "stardust",
            "title" to title, "description" to description, "background" to background)
    }
    /** A pending earning to claim; [slug] makes it a bonus's (e.g. "first-time-user", the welcome bonus). */
    @Synchronized fun addPendingEarning(title: String, amount: Int, slug: String? = null): String =
        nextId("e").also { pending += Earning(it, "bonus", amount, null, title, "Waiting for you", Instant.now(), slug) }
    /** An earning credited at once (a bonus): more than three make the profile offer "see all". */
    @Synchronized fun addEarning(title: String, amount: Int) = credit("bonus", amount, null, title, "Thanks for playing")
    /** The game reports a reached goal (ids are campaignId*10+1..3): credits its stardust and advances the lock. */
    @Synchronized fun completeGoal(campaignId: Int, goalId: Int) {
        val c = campaign(campaignId.toString()); val inst = installs[campaignId] ?: throw IllegalStateException("not installed")
        val goal = c.goals.getOrNull(goalId - campaignId * 10 - 1) ?: throw IllegalArgumentException("no goal $goalId")
        if (inst.achieved.add(goalId)) credit("campaign", goal.second, campaignId, c.name, goal.first)
        afterProgress()
    }
    /** The gift-card vendor rejects a redemption: the stardust goes back. */
    @Synchronized fun rejectRedemption(id: String) {
        val r = redemptions.first { it.id == id }
        if (r.status != "REJECTED") { r.status = "REJECTED"; balance += r.item.stardust }
    }
    /** "METHOD /path" of every request served so far. */
    @Synchronized fun requests(): List<String> = log.toList()

    // ---- routes ----------------------------------------------------------------------------------------------------

    private fun routes() {
        on("POST", "/sso/google", auth = false) { r ->
            val idToken = r.str("id_token", "idToken", "token")
            if (idToken != acceptedIdToken) throw HttpError(401, "invalid_token", "Google sign-in failed", 401)
            restriction?.let { throw it }
            val created = !accountExists
            val token = signIn()
            // A new account gets its welcome bonus pending, as the backend gives one on sign-up.
            if (created) addPendingEarning("Sign-up bonus", 500, "first-time-user")
            ok("created" to created, "user" to mapOf("id" to "1", "email" to TEST_EMAIL, "token" to token,
                "accepted_terms" to termsAccepted, "has_avatar" to (avatarId != null)),
                "device_id" to (r.str("device_id", "deviceId") ?: r.raw.getHeader("X-CosmicRewards-DeviceID") ?: "device-1"),
                "name" to name, "email" to TEST_EMAIL, "gender" to gender, "birthday" to birthday)
        }
        on("GET", "/register/avatars") { ok("avatars" to (1..4).map(::avatarJson)) }
        on("POST", "/register/details") { r ->
            birthday = r.str("birthday") ?: invalid("birthday is required"); gender = r.str("gender") ?: invalid("gender is required"); ok()
        }
        on("POST", "/register/avatar") { r ->
            avatarId = r.int("id")?.takeIf { it in 1..4 } ?: invalid("unknown avatar"); ok()
        }
        on("POST", "/register/terms") { termsAccepted = true; ok() }
        on("GET", "/terms") { ok("terms_and_conditions" to termsText) }
        on("GET", "/logout") { r -> tokens -= bearer(r.raw)!!; ok() }
        on("GET", "/profile") { ok("profile" to profileJson()) }
        on("GET", "/account") { ok("account" to accountJson()) }
        on("DELETE", "/account") { seed(); ok() }
        on("POST", "/phone/add") { r ->
            val number = r.str("phone_number", "phone", "number")?.filter { it.isDigit() || it == '+' }
            if (number == null || number.count { it.isDigit() } !in 7..15) invalid("enter a valid phone number")
            phone = number; phoneVerified = false; codeSent = true; ok()
        }
        on("POST", "/phone/send-code") { if (phone == null) invalid("add a phone number first"); codeSent = true; ok() }
        on("POST", "/phone/verify-code") { r ->
            if (!codeSent) invalid("request a code first")
            if (r.str("code") != verificationCode) throw HttpError(422, "invalid_code", "The code is not right")
            phoneVerified = true; ok()
        }
        on("GET", "/earnings") { ok("earnings" to earnings.map(::earningJson)) }
        on("GET", "/earnings/pending") { ok("earnings" to pending.map(::earningJson)) }
        on("POST", "/earnings/pending/{id}") { r ->
            val e = pending.find { it.id == r.path[0] } ?: notFound("earning")
            pending -= e; credit(e.source, e.amount, e.campaignId, e.title, e.description); ok()
        }
        on("GET", "/installed") { r ->
            val onlyAttributed = r.query("attributed") == "true"
            ok("installed" to installs.filter { !onlyAttributed || it.value.attributed }.keys.map { campaignJson(campaign(it.toString())) })
        }
        on("GET", "/home") { ok("home" to mapOf("groups" to groups())) }
        on("GET", "/campaigns/{id}") { r -> ok("campaign" to campaignJson(campaign(r.path[0]))) }
        on("GET", "/groups/{id}") { r -> ok("group" to (groups().find { it["id"] == r.path[0] } ?: notFound("group"))) }
        on("GET", "/prepare_blastoff/{id}") { r -> val c = campaign(r.path[0]); clicked += c.id; ok("campaign" to campaignJson(c)) }
        on("POST", "/app-installs") { r ->
            val c = campaign(r.int("campaign_id")?.toString() ?: invalid("campaign_id is required"))
            val at = r.str("installed_at")?.let { runCatching { LocalDateTime.parse(it, INSTALLED_AT) }.getOrNull() }
            if (c.id !in installs) installs[c.id] = Install(at ?: LocalDateTime.now(ZoneOffset.UTC), c.id in clicked)
            afterProgress(); ok()
        }
        on("POST", "/discovery-lock") { r ->
            val l = lock ?: newLock(r.int("required_installs") ?: invalid("required_installs is required"),
                r.int("required_goals"), r.int("bonus_dollar_amount") ?: 0).also { lock = it; discoveryLocked = true }
            ok("discovery_lock" to lockJson(l))
        }
        on("GET", "/discovery-locked-home") { r ->
            val ids = r.query("group_ids")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ok("home" to mapOf("groups" to groups().filter { ids == null || it["id"] in ids }))
        }
        on("GET", "/card-catalog") {
            ok("catalog" to brands.map { mapOf("brand_name" to it.name, "id" to it.id, "image_set" to images(it), "items" to it.items.map(::itemJson)) },
                "pending_capped" to false, "redemption_capped" to false)
        }
        on("GET", "/card-catalog/{id}") { r ->
            val b = brands.find { it.id.toString() == r.path[0] } ?: notFound("brand")
            ok("brand" to mapOf("brand_name" to b.name, "description" to "${b.name} gift card, delivered by email.",
                "disclaimer" to "${b.name} is not a sponsor of this offer.", "id" to b.id, "image_set" to images(b),
                "items" to b.items.map(::itemJson), "short_description" to "${b.name} gift card", "terms" to "Terms of ${b.name}."))
        }
        on("GET", "/redemptions") {
            ok("redemptions" to redemptions.map(::redemptionJson),
                "how_it_works" to mapOf("header" to "How it works", "copy" to "Pick a card, spend stardust, get the code by email."),
                "contact_support" to mapOf("header" to "Contact support", "copy" to "Write to us if a card does not arrive."),
                "terms_and_conditions" to mapOf("copy" to "The merchants are not sponsors of the rewards."))
        }
        on("GET", "/redemptions/rejected") { ok("redemptions" to redemptions.filter { it.status == "REJECTED" && it.readAt == null }.map(::redemptionJson)) }
        on("POST", "/redemptions/read") { r ->
            val ids = r.list("redemption_ids"); redemptions.filter { it.id in ids }.forEach { it.readAt = Instant.now() }; ok()
        }
        on("GET", "/redemptions/{id}") { r ->
            val x = redemptions.find { it.id == r.path[0] } ?: notFound("redemption")
            ok("redemption" to redemptionJson(x) + mapOf("purchase_date" to x.at.toString().take(10),
                "description" to "${x.item.value} ${x.brand.name} gift card", "terms" to "Terms of ${x.brand.name}."))
        }
        on("POST", "/shopping-sessions") { ok("session_id" to UUID.randomUUID().toString().also { sessions += it }) }
        on("POST", "/shopping-sessions/{id}") { r ->
            if (r.path[0] !in sessions) throw HttpError(422, "invalid_session", "The shopping session has expired")
            val itemId = r.int("catalog_item_id") ?: invalid("catalog_item_id is required")
            val brand = brands.find { b -> b.items.any { it.id == itemId } } ?: notFound("catalog item")
            val item = brand.items.first { it.id == itemId }
            if (!phoneVerified) throw HttpError(403, "phone_not_verified", "Verify your phone number to redeem")
            if (balance < item.stardust) throw HttpError(422, "insufficient_stardust", "You need ${item.stardust - balance} more stardust")
            balance -= item.stardust; sessions -= r.path[0]
            val red = Redemption(nextId("r"), brand, item, "APPROVED", Instant.now()).also { redemptions.add(0, it) }
            addNotification("Your ${item.value} ${brand.name} gift card is ready.")
            ok("message" to "Your ${item.value} ${brand.name} gift card is on its way.", "redemption_id" to red.id)
        }
        on("GET", "/bonuses/hot-streak") {
            val n = hotStreakRequired
            ok("hot_streak" to mapOf("header_copy" to "Hot streak", "caption_copy" to "Play $n days in a row for 500 stardust",
                "stardust" to 500, "required_days" to n, "progress" to minOf(hotStreakDays, n), "completed" to (hotStreakDays >= n),
                "days_until_reset" to 1))
        }
        on("GET", "/bonuses") {
            val all = bonuses.map { it to it.progress() }
            val json = { p: Pair<Bonus, Int> -> mapOf("slug" to p.first.slug, "title" to p.first.title, "copy" to p.first.copy, "progress" to p.second, "reward" to p.first.reward) }
            ok("bonuses" to mapOf("available" to all.filter { it.second == 0 }.map(json),
                "in_progress" to all.filter { it.second in 1..99 }.map(json), "completed" to all.filter { it.second >= 100 }.map(json)))
        }
        on("GET", "/pervasive-notifications") { ok("pervasive_notifications" to pervasive.toList()) }
        on("GET", "/notifications/count") { ok("unread" to notes.count { it.readAt == null }) }
        on("GET", "/notifications") {
            ok("info" to mapOf("notifications" to notes.map { mapOf("id" to it.id, "text" to it.text, "created_at" to "${ChronoUnit.DAYS.between(it.at, Instant.now())}d", "read_at" to it.readAt?.toString()) }))
        }
        on("POST", "/notifications") { r ->
            val ids = r.list("notification_ids", "notificationIds"); notes.filter { it.id in ids && it.readAt == null }.forEach { it.readAt = Instant.now() }; ok()
        }
        on("POST", "/notifications/delete") { r -> val ids = r.list("notification_ids", "notificationIds"); notes.removeAll { it.id in ids }; ok() }
        // A campaign's tracking link: remembers the click (so the install is attributed) and redirects to the store.
        on("GET", "/track/{id}", auth = false, prefix = "") { r ->
            val c = campaign(r.path[0]); clicked += c.id
            MockResponse().setResponseCode(302).setHeader("Location", "https://play.google.com/store/apps/details?id=${bundle(c)}")
        }
    }

    private fun on(method: String, path: String, auth: Boolean = true, prefix: String = API, handle: (Req) -> Any) {
        val pattern = (prefix + path).split('/').joinToString("/") { if (it.startsWith("{")) "([^/]+)" else Regex.escape(it) }
        routes += Route(method, Regex(pattern), auth, handle)
    }

    @Synchronized private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        log += "${request.method} ${url.encodedPath}"
        val candidates = routes.filter { it.pattern.matches(url.encodedPath) }
        val route = candidates.firstOrNull { it.method == request.method }
        return try {
            if (route == null) throw if (candidates.isEmpty()) HttpError(404, "not_found", "No such endpoint")
                                     else HttpError(405, "method_not_allowed", "Method not allowed")
            if (route.auth) {
                // A call without a token is not signed in (no ref code); a token the server no longer knows ended its session.
                if (bearer(request) !in tokens) throw HttpError(401, "unauthenticated", "Sign in again", if (bearer(request) == null) 0 else 401)
                restriction?.let { throw it }
            }
            val text = request.body.readUtf8()
            val body = if (text.isBlank()) emptyMap<String, Any?>()
                else runCatching { json.fromJson(text) as Map<*, *> }.getOrElse { throw HttpError(400, "bad_request", "Body is not a JSON object") }
            val groups = route.pattern.matchEntire(url.encodedPath)!!.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            when (val out = route.handle(Req(groups, url::queryParameter, body, request))) {
                is MockResponse -> out
                else -> jsonResponse(200, out)
            }.also { if (route.auth || bearer(request) in tokens || accountExists) it.setHeader(STARDUST_HEADER, balance).setHeader(LOCKED_HEADER, discoveryLocked) }
        } catch (e: HttpError) {
            jsonResponse(e.status, mapOf("success" to false, "errors" to mapOf("error" to e.error, "ref_code" to e.refCode, "message" to e.message)))
        }
    }

    // ---- helpers ---------------------------------------------------------------------------------------------------

    private fun jsonResponse(status: Int, body: Any) =
        MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json").setBody(json.toJson(body))
    private fun ok(vararg pairs: Pair<String, Any?>) = mapOf("success" to true, *pairs)
    private fun invalid(message: String): Nothing = throw HttpError(422, "validation_failed", message)
    private fun notFound(what: String): Nothing = throw HttpError(404, "not_found", "No such $what")
    private fun bearer(r: RecordedRequest) = r.getHeader("Authorization")?.removePrefix("Bearer ")?.trim()
    private fun nextId(prefix: String) = "$prefix${++seq}"
    private fun img(name: String) = "${url()}img/$name.png"
    private fun bundle(c: Campaign) = "com.example.games." + c.name.lowercase().replace(" ", "")
    private fun Req.str(vararg keys: String) = keys.firstNotNullOfOrNull { body[it]?.toString()?.takeIf(String::isNotBlank) }
    private fun Req.int(key: String) = when (val v = body[key]) { is Number -> v.toInt(); is String -> v.toIntOrNull(); else -> null }
    private fun Req.list(vararg keys: String) = keys.firstNotNullOfOrNull { body[it] as? List<*> }.orEmpty().map { it.toString() }
    private fun campaign(id: String) = campaigns.find { it.id.toString() == id } ?: notFound("campaign")
    private fun achievedGoals() = installs.values.sumOf { it.achieved.size }

    private fun credit(source: String, amount: Int, campaignId: Int?, title: String, description: String, slug: String? = null) {
        earnings.add(0, Earning(nextId("e"), source, amount, campaignId, title, description, Instant.now(), slug)); balance += amount
    }

    /** After an install or a goal: pays finished welcome bonuses and completes the discovery lock (unlocking discovery). */
    private fun afterProgress() {
        bonuses.filter { it.progress() >= 100 && paidBonuses.add(it.slug) }.forEach { credit("bonus", it.reward, null, it.title, it.copy, it.slug) }
        val l = lock ?: return
        l.updatedAt = Instant.now()
        if (l.completedAt == null && progress(l).third >= 100) { l.completedAt = Instant.now(); discoveryLocked = false }
    }

    private fun newLock(installs: Int, goals: Int?, bonus: Int) =
        Lock(installs, goals, bonus, this.installs.size, achievedGoals(), Instant.now(), Instant.now())

    private fun progress(l: Lock): Triple<Int, Int, Int> {
        val pct = { done: Int, need: Int? -> if (need == null || need <= 0) 100 else minOf(100, done * 100 / need) }
        val i = pct(installs.size - l.installsBase, l.installs); val g = pct(achievedGoals() - l.goalsBase, l.goals)
        return Triple(i, g, if (l.goals == null) i else (i + g) / 2)
    }

    private fun lockJson(l: Lock): Map<String, Any?> {
        val (i, g, t) = progress(l)
        return mapOf("required_installs" to l.installs, "completed_installs" to minOf(l.installs, installs.size - l.installsBase),
            "required_goals" to l.goals, "completed_goals" to l.goals?.let { minOf(it, achievedGoals() - l.goalsBase) },
            "install_completion_percentage" to i, "goal_completion_percentage" to g, "total_completion_percentage" to t,
            "bonus_dollar_amount" to l.bonus, "completed_at" to l.completedAt?.toString(),
            "created_at" to l.createdAt.toString(), "updated_at" to l.updatedAt.toString())
    }

    private fun groups(): List<Map<String, Any?>> {
        val group = { id: String, name: String, template: String, cs: List<Campaign> ->
            mapOf("id" to id, "name" to name, "template" to template, "campaigns" to cs.map(::campaignJson)) }
        return listOf(group("featured", "Featured", "maximum", campaigns.filter { it.featured })) +
            (if (installs.isEmpty()) emptyList() else listOf(group("recent", "Recently played", "minimal", campaigns.filter { it.id in installs }))) +
            campaigns.groupBy { it.categoryId }.map { (id, cs) -> group("category-$id", cs[0].category, "standard", cs) }
    }

    private fun campaignJson(c: Campaign): Map<String, Any?> {
        val inst = installs[c.id]
        val goals = c.goals.mapIndexed { i, (copy, stardust) ->
            mapOf("id" to c.id * 10 + i + 1, "copy" to copy, "stardust" to stardust, "achieved" to (inst?.achieved?.contains(c.id * 10 + i + 1) == true)) }
        return mapOf("id" to c.id.toString(), "tracking_link" to "${url()}track/${c.id}",
            "prepare_blastoff" to "${url()}api/app/v1/prepare_blastoff/${c.id}",
            "app" to mapOf("id" to 100 + c.id, "bundle_id" to bundle(c), "name" to c.name, "description" to "${c.name}, a ${c.category.lowercase()} game.",
                "icon" to img("icon-${c.id}"), "header_image" to img("header-${c.id}"), "category" to mapOf("id" to c.categoryId, "name" to c.category),
                "screenshots" to listOf(mapOf("url" to img("shot-${c.id}")))),
            "gate_flow" to mapOf("id" to 1, "name" to "Standard", "slug" to "standard", "is_custom" to false, "speed" to 1),
            "install" to inst?.let { installJson(c, it) }, "goals" to goals, "repeatable_goals" to emptyList<Any>(),
            "goals_value_plus" to c.goals.sumOf { it.second }.toString(), "store" to "google", "tile_flag" to c.featured,
            "subheader_goals_copy" to "Earn up to ${c.goals.sumOf { it.second }} stardust", "description" to "Play ${c.name} and reach goals for stardust.",
            "revenue" to 0, "length_in_days" to 30)
    }

    private fun installJson(c: Campaign, inst: Install): Map<String, Any?> {
        val done = inst.achieved.size; val next = c.goals.getOrNull(done); val all = done >= c.goals.size
        return mapOf("id" to "install-${c.id}", "channel" to "private-install.${c.id}", "minutes_played" to done * 30,
            "last_played_at" to inst.at.toString(), "current_gate" to minOf(done + 1, c.goals.size), "current_progress_xp" to 0,
            "current_target_xp" to 100, "current_gate_completion_percentage" to done * 100 / c.goals.size,
            "current_stardust_reward" to (next?.second ?: 0), "all_gates_complete" to all,
            "days_since_install" to ChronoUnit.DAYS.between(inst.at, LocalDateTime.now(ZoneOffset.UTC)).toInt(), "is_attributed" to inst.attributed,
            "status" to mapOf("state" to if (all) "completed" else "pending", "copy" to if (all) "All goals reached" else "Keep playing"))
    }

    private fun earningJson(e: Earning): Map<String, Any?> {
        val bonus = e.bonusSlug?.let { slug -> mapOf("id" to slug, "slug" to slug, "title" to e.title, "copy" to e.description, "progress" to 100) }
        return mapOf("id" to e.id, "source" to e.source, "amount" to e.amount, "campaign_id" to e.campaignId, "title" to e.title,
            "image" to img("earning-${e.source}"), "description" to e.description,
            "created_at" to "${ChronoUnit.DAYS.between(e.at, Instant.now())}d", "bonus" to bonus)
    }

    private fun profileJson(): Map<String, Any?> {
        val earned = earnings.sumOf { it.amount.toLong() }
        val tier = when { earned >= 50_000 -> Triple(3, "Gold", 3); earned >= 10_000 -> Triple(2, "Silver", 2); else -> Triple(1, "Bronze", 1) }
        return mapOf("xp" to earned.toInt(), "xp_level" to (earned / 1000 + 1).toString(), "play_time" to installs.values.sumOf { it.achieved.size * 30 },
            "games_played" to installs.size, "credits_earned" to earned.toInt(), "rewards" to redemptions.size, "apps_played" to installs.size,
            "stardust_earned" to earned, "stardust_balance" to balance, "rewards_redeemed" to redemptions.count { it.status != "REJECTED" },
            "earnings" to earnings.take(3).map(::earningJson), "has_more_earnings" to (earnings.size > 3),
            "stellar_society_tier" to mapOf("id" to tier.first, "name" to tier.second, "rings" to tier.third))
    }

    private fun accountJson() = mapOf("username" to name, "birthday" to birthday, "gender" to gender, "email" to TEST_EMAIL,
        "google" to TEST_EMAIL, "accepted_terms" to termsAccepted, "avatar" to avatarId?.let(::avatarJson),
        "phone_number" to phoneVerified, "phone_number_last_digits" to phone?.takeIf { phoneVerified }?.takeLast(4))

    private fun avatarJson(id: Int) = mapOf("id" to id, "order" to id, "name" to listOf("Astronaut", "Comet", "Nebula", "Rocket")[id - 1],
        "imgSet" to listOf("small", "medium", "large", "full").associateWith { img("avatar-$id-$it") })

    private fun images(b: Brand) = listOf("300w-326ppi", "1200w-326ppi").associateWith { img("brand-${b.id}-$it") }
    private fun itemJson(i: Item) = mapOf("id" to i.id, "value" to i.value, "value_in_stardust" to i.stardust)
    private fun redemptionJson(r: Redemption) = mapOf("id" to r.id, "value" to r.item.value, "status" to r.status,
        "brand_name" to r.brand.name, "amount_in_stardust" to r.item.stardust, "gift_card_image" to images(r.brand)["1200w-326ppi"],
        "read_at" to r.readAt?.toString())
}

/** JUnit rule: starts the stand-in server and sets [StandInServer.BASE_URL_PROPERTY] to its URL; clears both after. */
class StandInServerRule(val server: StandInServer = StandInServer()) : ExternalResource() {
    override fun before() {
        server.start()
        System.setProperty(StandInServer.BASE_URL_PROPERTY, server.url())
    }

    override fun after() {
        System.clearProperty(StandInServer.BASE_URL_PROPERTY)
        // A call the app still has in flight when the test ends may hold a connection open; it fails once closed.
        try { server.shutdown() } catch (e: java.io.IOException) { System.err.println("stand-in server: ${e.message}") }
    }
}
